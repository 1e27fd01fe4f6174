/*
 * Builds a Spring context from example-context.xml and takes four beans from it: a store, a
 * navigable view named fileSystemStore, a thumbnail service and a MIME type lookup. Command-line
 * files are streamed into the store first, then the view is read back in name order and one line
 * is printed per item.
 */
package org.elbetor.example;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;

import org.elbetor.core.resources.mimetype.ResourceMimeType;
import org.elbetor.core.resources.store.ResourceStoreItem;
import org.elbetor.core.resources.store.ResourcesStore;
import org.elbetor.core.resources.store.ResourcesStoreIterable;
import org.elbetor.core.resources.store.ResourcesStoreNavigator;
import org.elbetor.core.thumbnail.ThumbnailService;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Stores each file named on the command line, then lists the store sorted by name.
 */
public class ResourcesExample {

    public static void main(String[] args) throws IOException {
        // The context is closed when this block ends, after the listing has printed.
        try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("example-context.xml")) {
            ResourcesStore store = context.getBean("resourcesStore", ResourcesStore.class);
            ResourcesStoreIterable iterable = context.getBean("fileSystemStore", ResourcesStoreIterable.class);
            ThumbnailService thumbnailService = context.getBean(ThumbnailService.class);
            ResourceMimeType mimeType = context.getBean(ResourceMimeType.class);

            for (String file : args) {
                // Each stream closes before the next file opens; an unreadable path throws out of
                // main, so later files are not stored.
                try (InputStream inputStream = Files.newInputStream(Paths.get(file))) {
                    System.out.println("stored " + file + " as " + store.store(file, inputStream));
                }
            }

            ResourcesStoreNavigator navigator = iterable.navigator(ResourcesStoreIterable.SORT_BY_NAME);
            // The count is read once, so the range runs from index 0 over the items counted at
            // this point.
            Iterator<ResourceStoreItem> items = navigator.iterator(0, navigator.count());
            while (items.hasNext()) {
                ResourceStoreItem item = items.next();
                String id = item.getIdentifier();
                boolean hasThumbnail = thumbnailService.existsThumbnail(id);
                // An empty size prints as -1, and an item without a thumbnail prints none, since
                // the thumbnail URI is only asked for when one exists.
                System.out.printf("%s  %d bytes  %s  %s  thumbnail: %s%n", id, item.getSize().orElse(-1L),
                        mimeType.getMimeType(id), store.getResourceURI(id),
                        hasThumbnail ? thumbnailService.getThumbnailResourceURI(id) : "none");
            }
        }
    }
}
