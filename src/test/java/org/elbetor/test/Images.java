/*
 * Builds test input streams in memory: a blank PNG of a given size and the bytes of a text, plus a
 * reader that drains and closes a stream into a string.
 */
package org.elbetor.test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public final class Images {

    private Images() {
    }

    public static InputStream png(int width, int height) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // TYPE_INT_RGB starts all black, so png(20, 10) encodes a plain 20 x 10 picture.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", bytes);
        return new ByteArrayInputStream(bytes.toByteArray());
    }

    public static InputStream text(String text) {
        // text and read both use the platform default charset, so a round trip gives back the same
        // text.
        return new ByteArrayInputStream(text.getBytes());
    }

    public static String read(InputStream inputStream) throws IOException {
        try (InputStream in = inputStream) {
            return new String(in.readAllBytes());
        }
    }
}
