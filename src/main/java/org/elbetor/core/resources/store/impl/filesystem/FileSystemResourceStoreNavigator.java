/*
 * Lists a store's resources by walking every regular file below a root folder. Each file becomes
 * an identifier relative to that root, and its item is built through the store's get. Items the
 * matcher rejects are dropped; iterator sorts the rest with the comparator and returns one page,
 * while count counts them. Each call walks the whole tree again.
 */
package org.elbetor.core.resources.store.impl.filesystem;

import java.io.IOException;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Comparator;
import java.util.Iterator;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.elbetor.core.resources.store.ResourceStoreItem;
import org.elbetor.core.resources.store.ResourcesStore;
import org.elbetor.core.resources.store.ResourcesStoreNavigator;

class FileSystemResourceStoreNavigator implements ResourcesStoreNavigator {

    private final Path resourceStoreRootPath;
    private final ResourcesStore resourcesStore;
    private final Predicate<ResourceStoreItem> matcher;
    private final Comparator<ResourceStoreItem> comparator;

    public FileSystemResourceStoreNavigator(
            Path resourceStoreRootPath,
            ResourcesStore resourcesStore,
            Predicate<ResourceStoreItem> matcher,
            Comparator<ResourceStoreItem> comparator) {
        this.resourceStoreRootPath = resourceStoreRootPath;
        this.resourcesStore = resourcesStore;
        this.matcher = matcher;
        this.comparator = comparator;
    }

    /**
     * The page is copied into a list before the stream is closed, so the iterator stays usable
     * afterwards. With first 20 and count 10 it holds the 21st to 30th items in sort order.
     * Negative values make skip or limit throw IllegalArgumentException.
     */
    public Iterator<ResourceStoreItem> iterator(int first, int count) throws IOException {
        try (Stream<ResourceStoreItem> stream = findResourceIdentifiers()) {
            return stream
                    .sorted(comparator)
                    .skip(first)
                    .limit(count)
                    .collect(Collectors.toList())
                    .iterator();
        }
    }

    public int count() throws IOException {
        try (Stream<ResourceStoreItem> stream = findResourceIdentifiers()) {
            return (int)stream.count();
        }
    }

    /**
     * The returned stream holds open directory handles, so callers must close it, as both public
     * methods do with try-with-resources. A file at '/data/a/b.png' under root '/data' becomes the
     * identifier 'a/b.png'.
     */
    private Stream<ResourceStoreItem> findResourceIdentifiers() throws IOException {
        return Files.find(
                resourceStoreRootPath,
                Integer.MAX_VALUE,
                this::isRegularFile,
                FileVisitOption.FOLLOW_LINKS)
                .map(resourceStoreRootPath::relativize)
                .map(Path::toString)
                .map(resourceIdentifier -> {
                    try {
                        return resourcesStore.get(resourceIdentifier);
                    } catch (IOException e) {
                        // The lambda cannot throw IOException, so a failure reading one file's
                        // attributes ends the whole walk as an unchecked exception.
                        throw new RuntimeException(e);
                    }
                })
                .filter(matcher);
    }

    /**
     * Because links are followed, these are the attributes of a link's target, so a link to a
     * regular file is listed too.
     */
    private boolean isRegularFile(Path path, BasicFileAttributes basicFileAttributes) {
        return basicFileAttributes.isRegularFile();
    }
}
