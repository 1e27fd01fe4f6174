/*
 * Keeps resources as files below a root folder that each subclass supplies through
 * resourcesStoreRootFolder(), and uses the path relative to that root as the resource identifier.
 * New identifiers come from the IUniqueFilePathGenerator, which receives the current root and the
 * file name taken from the given name. Every operation maps an identifier to a file through
 * fullPathForResourceId, which refuses identifiers that normalize to a place outside the root.
 * Once a resource is written, either by store or by closing the stream from getOutputStream, the
 * optional listener receives onAfterStore, and remove sends onAfterRemove.
 * FileSystemResourceStoreNavigator does the listing and builds each item back through get.
 */
package org.elbetor.core.resources.store.impl.filesystem;

import es.aragon.utils.Args;
import es.aragon.utils.Files;
import es.aragon.utils.Streams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import org.elbetor.core.resources.store.ResourceStoreItem;
import org.elbetor.core.resources.store.ResourcesStore;
import org.elbetor.core.resources.store.ResourcesStoreIterable;
import org.elbetor.core.resources.store.ResourcesStoreNavigator;
import org.elbetor.core.resources.store.unique.IUniqueFilePathGenerator;
import org.slf4j.Logger;

/**
 * <p>
 * Es el componente que gestiona el almacenamiento de los recursos. Se delega al componente
 * {@link IUniqueFilePathGenerator} la obtención del path único para almacenar un recurso.
 * </p>
 * <p>
 * Además tiene la responsabilidad de permitir notificar de ciertos eventos mediante
 * {@link FileSystemResourceStoreListener}, lo que permite cosas como crear thumbnails de las imágenes.
 * </p>
 */
abstract class AbstractFileSystemResourceStore implements ResourcesStore, ResourcesStoreIterable {

    /**
     * May stay null; store, the stream from getOutputStream and remove then write or delete the
     * file without notifying anyone.
     */
    private FileSystemResourceStoreListener listener;

    /**
     * Must be set before newResourceIdentifier or store is called, since both call it without a
     * null check.
     */
    private IUniqueFilePathGenerator filepathGenerator;

    public IUniqueFilePathGenerator getFilepathGenerator() {
        return filepathGenerator;
    }


    public void setFilepathGenerator(IUniqueFilePathGenerator filepathGenerator) {
        this.filepathGenerator = filepathGenerator;
    }

    public void setListener(FileSystemResourceStoreListener listener) {
        this.listener = listener;

        log().debug("setListener() - {}", listener.getClass());
    }




    /**
     * Only null is rejected here, while store also rejects an empty name. The generator is asked
     * with the root as resolved at this moment. Its IOException is rethrown unchecked because this
     * method declares no checked exception.
     */
    @Override
    public String newResourceIdentifier(String name) {

        Args.requireNonNull(name, "name");

        try {
            String filename = Files.getFileNameFromPath(name);
            return this.filepathGenerator.getUniquePath(resourcesStoreRootFolder(), filename);
        }
        catch(IOException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * The file is opened with CREATE_NEW, so writing to an identifier whose file already exists
     * fails with FileAlreadyExistsException. Missing parent folders are not created here. The
     * listener is notified not when the stream is opened but when the caller closes it.
     */
    @Override
    public OutputStream getOutputStream(String resourceIdentifier) throws IOException {

        log().debug("getOutputStream() - start - resourceIdentifier: {}", resourceIdentifier);

        String fullPathForResourceId = fullPathForResourceId(resourceIdentifier);

        Path fullPath = new File(fullPathForResourceId).toPath();

        log().debug("getOutputStream() - end - fullPath: {}", fullPathForResourceId);

        OutputStream fileOutputStream = java.nio.file.Files.newOutputStream(fullPath, StandardOpenOption.CREATE_NEW);

        return new Streams.WrappedOutputStream(fileOutputStream) {

            @Override
            public void close() throws IOException {
                // The underlying stream is closed first so that the file is complete on disk
                // before the listener reads it.
                super.close();

                String filename = Files.getFileNameFromPath(resourceIdentifier);

                // The root is resolved again here, so for a tenant store the tenant current at
                // close time decides which path the listener receives.
                String fullPath = fullPathForResourceId(resourceIdentifier);

                onAfterStoreListener(filename, new File(fullPath));
            }
        };
    }


    /**
     * With root '/data' and a generated path 'a/photo.png', the content is written to the
     * concatenation of both, and 'a/photo.png' is returned as the identifier.
     */
    @Override
    public String store(String name, InputStream resourceInputStream) throws IOException {
        log().debug("store() - start - name: {}", name);

        Args.requireNonNull(resourceInputStream, "resourceInputStream");
        Args.requireNotEmpty(name, "name");

        String filename = Files.getFileNameFromPath(name);
        String uniquePath = this.filepathGenerator.getUniquePath(resourcesStoreRootFolder(), filename);

        log().debug("store() - uniquePath {}", uniquePath);

        String fullPath = fullPathForResourceId(uniquePath);

        log().debug("store() - storing resource on {}", fullPath);


        File file = new File(fullPath);

        try {
            // If the write or the listener throws, the exception propagates after the input stream
            // is closed and no identifier is returned; when only the listener fails, the written
            // file stays in place.
            Files.writeTo(resourceInputStream, file);

            // ejecuta el listener después del almacenamiento
            onAfterStoreListener(Files.getFileNameFromPath(uniquePath), file);
        }
        finally {
            resourceInputStream.close();
        }

        log().debug("store() - end - resourceId: {}", uniquePath);

        return uniquePath;
    }

    /**
     * Shared by store and by the stream from getOutputStream; the listener receives the absolute
     * form of the file path.
     */
    private void onAfterStoreListener(String filename, File file) throws IOException {

        if(listener != null) {

            log().debug("store() - calling listener: {}", listener.getClass());

            listener.onAfterStore(filename, file.getAbsolutePath());
        }
        else
        {
            log().debug("store() - there aren't listener");
        }
    }


    /**
     * Existence is checked before deleting so that a missing resource and one that cannot be
     * deleted give different messages. The listener is told only after a successful delete.
     */
    @Override
    public void remove(String resourceIdentifier) throws IOException {

        log().debug("remove() - start - baseFolder: {}, resourceIdentifier: {}", resourcesStoreRootFolder(), resourceIdentifier);

        String fullPath = fullPathForResourceId(resourceIdentifier);

        File file = new File(fullPath);

        if(!file.exists()) {
            throw new IOException("resource " + file.getPath() + " don't exists");
        }

        if( ! file.delete() ) {
            throw new IOException("resource " + file.getPath() + " can't be deleted");
        }

        if(listener != null) {
            // Unlike onAfterStore, this path is the string built by fullPathForResourceId, which
            // is absolute only when the root folder is. An IOException from the listener reaches
            // the caller although the file is already gone.
            listener.onAfterRemove(fullPath);
        }

        log().debug("remove() - end");
    }


    /**
     * An identifier that leaves the root makes fullPathForResourceId throw
     * IllegalArgumentException instead of this method returning false.
     */
    @Override
    public boolean exists(String resourceIdentifier) {

        log().debug("exists() - start - baseFolder: {}, resourceIdentifier: {}", resourcesStoreRootFolder(), resourceIdentifier);

        String fullPath = fullPathForResourceId(resourceIdentifier);

        File file = new File(fullPath);

        return file.exists();
    }



    /**
     * A missing file makes newInputStream throw NoSuchFileException; the caller owns the returned
     * stream and must close it.
     */
    @Override
    public InputStream getResourceInputStream(String resourceIdentifier) throws IOException {

        log().debug("getResourceInputStream() - start - baseFolder: {}, resourceIdentifier: {}",
                resourcesStoreRootFolder(), resourceIdentifier);


        String fullPath = fullPathForResourceId(resourceIdentifier);

        File file = new File(fullPath);

        return java.nio.file.Files.newInputStream(file.toPath());
    }


    /**
     * Obtenemos el logger de trabajo para la implementación actual.
     */
    protected abstract Logger log();


    /**
     * Called at least once per operation, often several times; the subclasses shown also create
     * the folder from here.
     */
    protected abstract String resourcesStoreRootFolder();


    /**
     * A path that exists is accepted even if it is not a directory. A failed mkdirs is only
     * logged, so the error surfaces later in the operation that reads or writes below it.
     */
    protected void checkAndCreate(String resourcesRootFolder) {

        File file = new File(resourcesRootFolder);

        if (file.exists()) {

            log().debug("Root resources folder '{}' exists.", resourcesRootFolder);
            return;
        }

        log().debug("Root resources folder '{}' doesn't exists.", resourcesRootFolder);

        boolean created = file.mkdirs();
        if (!created) {
            log().warn("Root resources folder '{}' cannot be created", resourcesRootFolder);
        } else {
            log().info("Created root resources folder '{}'", resourcesRootFolder);
        }
    }


    /**
     * Both paths are made absolute and normalized before comparing, and Path.startsWith compares
     * whole name elements. With root '/data', 'a/../b.png' becomes '/data/b.png' and passes, while
     * '../etc/x' becomes '/etc/x' and is rejected. '/data2/x' is rejected because 'data2' is not
     * the element 'data'. The returned string joins the raw root and identifier, not the
     * normalized path.
     */
    private String fullPathForResourceId(String resourceIdentifier) {
        String rootFolder = resourcesStoreRootFolder();

        Path rootPath = Paths.get(rootFolder).toAbsolutePath().normalize();
        Path resourcePath = rootPath.resolve(resourceIdentifier).normalize();

        if (!resourcePath.startsWith(rootPath)) {
            throw new IllegalArgumentException("resource identifier '" + resourceIdentifier
                    + "' is outside the resources root folder");
        }

        return Files.concatenate(rootFolder, resourceIdentifier);
    }

    @Override
    public URI getResourceURI(String resourceIdentifier) {
        return null;
    }





    /**
     * Attributes are read right away, so a missing resource fails here with NoSuchFileException.
     */
    @Override
    public ResourceStoreItem get(String resourceIdentifier) throws IOException {
        Path resourceStoreItemPath = Paths.get(fullPathForResourceId(resourceIdentifier));

        return new FileSystemResourceStoreItem(resourceIdentifier, resourceStoreItemPath);
    }

    /**
     * The root is resolved once, at creation, so the navigator keeps listing the folder that was
     * current then.
     */
    public ResourcesStoreNavigator navigator(Predicate<ResourceStoreItem> matcher, Comparator<ResourceStoreItem> comparator) {
        return new FileSystemResourceStoreNavigator(Paths.get(resourcesStoreRootFolder()), this, matcher, comparator);
    }

    private static class FileSystemResourceStoreItem implements ResourceStoreItem {

        private final Map<Property, Object> properties = new HashMap<>();

        public FileSystemResourceStoreItem(String resourceIdentifier, Path resourceItemPath) throws IOException {
            properties.put(Property.ID, resourceIdentifier);
            // NAME is the last element of the full path, so identifier 'a/photo.png' gives
            // 'photo.png'.
            properties.put(Property.NAME, resourceItemPath.getFileName().toString());

            BasicFileAttributes attributes = java.nio.file.Files.readAttributes(resourceItemPath, BasicFileAttributes.class);

            properties.put(Property.SIZE, attributes.size());

            properties.put(Property.CREATED, zonedDateTimeOf(attributes.creationTime()));
            properties.put(Property.MODIFIED, zonedDateTimeOf(attributes.lastModifiedTime()));
        }

        /**
         * Converts to the JVM default zone. An instant of 12:00 UTC with a default zone of UTC+1
         * becomes 13:00+01:00, which is the same moment.
         */
        private static ZonedDateTime zonedDateTimeOf(FileTime fileTime) {
            Instant instant = fileTime.toInstant();
            ZoneId zone = ZoneId.systemDefault();
            return ZonedDateTime.ofInstant(instant, zone);
        }

        /**
         * The live map is returned, so a caller that changes it changes this item.
         */
        public Map<Property, Object> getProperties() {
            return properties;
        }
    }
}
