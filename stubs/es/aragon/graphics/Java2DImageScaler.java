package es.aragon.graphics;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stand-in for {@code es.aragon.graphics.Java2DImageScaler} of the es.aragon library, which no registry serves:
 * scales images with Java2D, read and written by ImageIO.
 */
public class Java2DImageScaler {

    /**
     * Writes into {@code target} a copy of the {@code source} image, in the given format, scaled down to fit
     * {@code maxWidth} x {@code maxHeight}.
     *
     * @throws IOException when the source is no image or the format has no writer
     */
    public void scale(File source, File target, String format, int maxWidth, int maxHeight, boolean higherQuality)
            throws IOException {
        BufferedImage image = ImageIO.read(source);
        if (image == null) {
            throw new IOException("Not a readable image: " + source);
        }
        double ratio = Math.min(1d, Math.min((double) maxWidth / image.getWidth(), (double) maxHeight / image.getHeight()));
        int width = Math.max(1, (int) Math.round(image.getWidth() * ratio));
        int height = Math.max(1, (int) Math.round(image.getHeight() * ratio));

        BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = scaled.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, higherQuality
                ? RenderingHints.VALUE_INTERPOLATION_BICUBIC : RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.drawImage(image, 0, 0, width, height, null);
        graphics.dispose();

        if (!ImageIO.write(scaled, format, target)) {
            throw new IOException("No image writer for format " + format);
        }
    }
}
