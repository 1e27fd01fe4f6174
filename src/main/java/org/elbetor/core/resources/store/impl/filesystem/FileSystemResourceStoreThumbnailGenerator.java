/*
 * Acts as the store listener that writes a scaled image beside each stored resource and deletes
 * that image when the resource is removed. Both actions find the image through getThumbnailPath,
 * which joins the folder of the resource path with the name the
 * ResourceThumbnailIdentifierGenerator gives for the resource's file name. That generator must
 * therefore be set before the first event. Failures while creating are logged and swallowed, so
 * storing still succeeds. On removal, a missing or undeletable image is thrown as an IOException.
 */
package org.elbetor.core.resources.store.impl.filesystem;

import es.aragon.graphics.Java2DImageScaler;
import es.aragon.utils.Files;

import java.io.File;
import java.io.IOException;

import org.elbetor.core.resources.store.ResourceThumbnailIdentifierGenerator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Generador de crear miniaturas de imágenes cuando el servicio {@link ResourcesStore} tiene como
 * implementación {@link FileSystemResourceStore}.
 * </p>
 *
 */
public class FileSystemResourceStoreThumbnailGenerator implements FileSystemResourceStoreListener {

    private static final Logger log = LoggerFactory.getLogger(FileSystemResourceStoreThumbnailGenerator.class);

    /**
     * Upper bounds handed to the scaler as maximum width and height.
     */
    private int thumbnailMaxWidth = 200;
    private int thumbnailMaxHeight = 200;

    /**
     * Kept without a leading dot; setThumbnailImageFormat strips one.
     */
    private String thumbnailImageFormat = "jpg";
    private ResourceThumbnailIdentifierGenerator resourceThumbnailGenerator;

    private boolean thumbnailsHigherQuality = false;


    /**
     * Catches every Exception, runtime ones included, so neither a scaling error nor an unset
     * identifier generator stops the store call that triggered this.
     */
    @Override
    public void onAfterStore(String name, String path) {

        log.debug("onAfterStore() - start - path: {}, name: {}", path, name);

        String thumbnailFolder = Files.getFolderFromPath(path);

        log.debug("onAfterStore() - thumbnailFolder: {}", thumbnailFolder);

        try {

            createThumbnail(path, thumbnailFolder, name);
        }
        catch (Exception e) {

            // No queremos interrumpir el flujo de ejecución
            log.warn("No se ha podido crear la miniatura asociada al recurso {} en la carpeta {}. Exception: {}",
                    name, thumbnailFolder, e);
        }

        log.debug("onAfterStore() - end");
    }


    /**
     * The name is taken from the removed file's path, so it must match the name given to
     * onAfterStore for both to reach the same image. The IOException for a missing image reaches
     * the caller of remove after the resource file has already been deleted.
     */
    @Override
    public void onAfterRemove(String path) throws IOException {

        log.debug("onAfterRemove(String) - start");

        String thumbnailFolder = Files.getFolderFromPath(path);
        String name = Files.getFileNameFromPath(path);

        String thumbnailPath = getThumbnailPath(thumbnailFolder, name);

        File file = new File(thumbnailPath);

        if( ! file.exists() ) {
            throw new IOException("Thumbnail " + thumbnailPath + " don't exists");
        }

        if( ! file.delete() ) {
            throw new IOException("Thumbnail " + thumbnailPath + " can't be deleted");
        }

        log.debug("onAfterRemove(String) - end");
    }


    private void createThumbnail(String source, String folder, String fileName) throws IOException {

        log.debug("createThumbnail() - source: {}", source);
        log.debug("createThumbnail() - folder: {}", folder);
        log.debug("createThumbnail() - fileName: {}", fileName);

        // A new scaler is created per call, so no state is shared between thumbnails.
        Java2DImageScaler imageScaler = new Java2DImageScaler();

        String thumbnailPath = getThumbnailPath(folder, fileName);

        log.debug("createThumbnail() - thumbnailPath: {}", thumbnailPath);


        imageScaler.scale(
                new File(source),
                new File(thumbnailPath),
                thumbnailImageFormat,
                thumbnailMaxWidth,
                thumbnailMaxHeight,
                thumbnailsHigherQuality
        );
    }


    /**
     * Receives a file name, not a full identifier; the generator's result is joined to the folder.
     */
    private String getThumbnailPath(String thumbnailFolder, String resourceIdentifier) {
        String thumbnailName = resourceThumbnailGenerator.getThumbnailIdentifier(resourceIdentifier);

        return Files.concatenate(thumbnailFolder, thumbnailName);
    }

    /**
     * Asignamos el ancho máximo que tiene que tener la miniatura.
     * @param thumbnailMaxWidth
     */
    public void setThumbnailMaxWidth(int thumbnailMaxWidth) {
        this.thumbnailMaxWidth = thumbnailMaxWidth;
    }


    /**
     * Asignamos la altura máxima que tiene que tener la miniatura.
     * @param thumbnailMaxHeight
     */
    public void setThumbnailMaxHeight(int thumbnailMaxHeight) {
        this.thumbnailMaxHeight = thumbnailMaxHeight;
    }


    /**
     * Asignamos el formato de imagen que tiene que tener la miniatura.
     *
     * @param thumbnailImageFormat
     */
    public void setThumbnailImageFormat(String thumbnailImageFormat) {

        // Only one dot is removed, so '.png' becomes 'png' and '..png' becomes '.png'. An empty
        // string makes charAt throw StringIndexOutOfBoundsException.
        if(thumbnailImageFormat.charAt(0) == '.') {
            this.thumbnailImageFormat = thumbnailImageFormat.substring(1);
        }
        else {
            this.thumbnailImageFormat = thumbnailImageFormat;
        }
    }


    public void setResourceThumbnailGenerator(ResourceThumbnailIdentifierGenerator resourceThumbnailGenerator) {
        this.resourceThumbnailGenerator = resourceThumbnailGenerator;
    }

    public void setThumbnailsHigherQuality(boolean thumbnailsHigherQuality) {
        this.thumbnailsHigherQuality = thumbnailsHigherQuality;
    }



}
