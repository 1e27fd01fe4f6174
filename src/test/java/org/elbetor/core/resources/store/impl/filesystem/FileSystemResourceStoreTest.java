/*
 * Tests the filesystem resource store end to end. It stores resources under unique names chosen by
 * sequential or random path generators, then reads, describes, writes through output streams and
 * removes them. It also covers the rule that identifiers stay inside the base folder, the
 * navigator's filtering, sorting and paging, and per-tenant folders. A listener writes a scaled
 * thumbnail next to each stored image and removes it with that image. Every store is rooted in the
 * test's temporary folder.
 */
package org.elbetor.core.resources.store.impl.filesystem;

import static org.elbetor.test.Images.png;
import static org.elbetor.test.Images.read;
import static org.elbetor.test.Images.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.FileAlreadyExistsException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.elbetor.core.resources.store.ResourceStoreItem;
import org.elbetor.core.resources.store.ResourcesStoreIterable;
import org.elbetor.core.resources.store.ResourcesStoreNavigator;
import org.elbetor.core.resources.store.impl.ResourceThumbnailGeneratorImpl;
import org.elbetor.core.resources.store.impl.filesystem.unique.RandomUniqueFilePathGenerator;
import org.elbetor.core.resources.store.impl.filesystem.unique.SequentialUniqueFilePathGenerator;
import org.elbetor.core.resources.store.unique.IUniqueFilePathGenerator;
import org.elbetor.test.Spring;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileSystemResourceStoreTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The generator decides which name a store call gets when the wanted one is already taken.
     */
    private FileSystemResourceStore store(IUniqueFilePathGenerator generator) {
        FileSystemResourceStore store = new FileSystemResourceStore();
        store.setBaseFolder(folder.getRoot().getPath());
        store.setFilepathGenerator(generator);
        return store;
    }

    @Test
    public void storesReadsDescribesAndRemovesResources() throws IOException {
        FileSystemResourceStore store = store(new SequentialUniqueFilePathGenerator());

        String id = store.store("uploads/notes.txt", text("hello"));
        // Only the file name of the given path is kept, so the uploads folder is dropped.
        assertEquals("notes.txt", id);
        // The sequential generator puts _1 before the extension of a name that is taken.
        assertEquals("notes_1.txt", store.store("notes.txt", text("again")));
        assertTrue(store.exists(id));
        assertEquals("hello", read(store.getResourceInputStream(id)));

        ResourceStoreItem item = store.get(id);
        assertEquals("notes.txt", item.getIdentifier());
        assertEquals("notes.txt", item.getName());
        // The size is the byte count of hello, which is 5.
        assertEquals(Optional.of(5L), item.getSize());
        assertTrue(item.getLastModified().isPresent());

        String newId = store.newResourceIdentifier("notes.txt");
        // With notes.txt and notes_1.txt taken, the next free name is notes_2.txt. The file only
        // appears once it is written through the output stream.
        assertEquals("notes_2.txt", newId);
        try (OutputStream out = store.getOutputStream(newId)) {
            out.write("written".getBytes());
        }
        assertEquals("written", read(store.getResourceInputStream(newId)));
        // getOutputStream only creates new files, so a second stream for an identifier whose file
        // exists fails.
        assertThrows(FileAlreadyExistsException.class, () -> store.getOutputStream(newId));

        store.remove(id);
        assertFalse(store.exists(id));
        // Removing a resource that no longer exists throws.
        assertThrows(IOException.class, () -> store.remove(id));
    }

    @Test
    public void randomGeneratorStoresInRandomSubfolders() throws IOException {
        RandomUniqueFilePathGenerator generator = new RandomUniqueFilePathGenerator();
        // With x as the only character, depth 1 and length 3, xxx is the only folder the generator
        // can pick.
        generator.setValidChars("x");
        generator.setFolderDepth(1);
        generator.setFolderNameLength(3);
        FileSystemResourceStore store = store(generator);

        String id = store.store("notes.txt", text("hello"));
        assertEquals("xxx/notes.txt", id);
        assertEquals("hello", read(store.getResourceInputStream(id)));

        // the only folder holds a file of that name already, and no other can be made
        generator.setMaxAttempts(3);
        // Every attempt can only produce xxx/notes.txt, so the store gives up after three attempts
        // with an IOException.
        assertThrows(IOException.class, () -> store.store("notes.txt", text("again")));
        // A folder depth below 1 is refused.
        assertThrows(IllegalArgumentException.class, () -> generator.setFolderDepth(0));
    }

    @Test
    public void sequentialGeneratorRules() throws IOException {
        SequentialUniqueFilePathGenerator generator = new SequentialUniqueFilePathGenerator();
        FileSystemResourceStore store = store(generator);
        // For a name without an extension the formatted number is appended at the end, so the
        // second README becomes README(1).
        generator.setFormat("(%d)");
        store.store("README", text("a"));
        assertEquals("README(1)", store.store("README", text("b")));

        generator.setMaxAttempts(2);
        // Two attempts do not reach the free README(2), so the third store fails.
        assertThrows(IOException.class, () -> store.store("README", text("c")));
        // The name passed to getUniquePath must not contain a folder.
        assertThrows(IllegalArgumentException.class, () -> generator.getUniquePath(folder.getRoot().getPath(), "a/b.txt"));
        // A format such as - with no %d for the number is refused.
        assertThrows(IllegalArgumentException.class, () -> generator.setFormat("-"));
    }

    @Test
    public void identifiersCannotLeaveTheRootFolder() {
        FileSystemResourceStore store = store(new SequentialUniqueFilePathGenerator());
        // An identifier that climbs out of the base folder with .. is refused, even by exists.
        assertThrows(IllegalArgumentException.class, () -> store.exists("../outside.txt"));
    }

    @Test
    public void navigatorFiltersSortsAndPages() throws IOException {
        FileSystemResourceStore store = store(new SequentialUniqueFilePathGenerator());
        // The sizes are b 2, a 3, c 1 and d 4 bytes.
        store.store("b.txt", text("bb"));
        store.store("a.txt", text("aaa"));
        store.store("c.txt", text("c"));
        store.store("d.csv", text("dddd"));

        ResourcesStoreNavigator navigator = store.navigator(item -> item.getName().endsWith(".txt"),
                ResourcesStoreIterable.SORT_BY_SIZE);
        // The filter keeps the three .txt items and leaves d.csv out.
        assertEquals(3, navigator.count());
        // Sorted by size ascending the order is c, b, a, so starting at offset 1 and taking 2
        // gives b then a.
        assertEquals(List.of("b.txt", "a.txt"), names(navigator.iterator(1, 2)));
        // With no filter or sort all four items come back in name order.
        assertEquals(List.of("a.txt", "b.txt", "c.txt", "d.csv"), names(store.navigator().iterator(0, 10)));

        // an item without size or date goes last
        ResourceStoreItem bare = () -> Map.of(ResourceStoreItem.Property.ID, "e.txt");
        // The bare item's name comes from its ID property alone. It is first in the stream, so the
        // result shows that both comparators move it behind a.txt.
        for (Comparator<ResourceStoreItem> sort : List.of(ResourcesStoreIterable.SORT_BY_SIZE, ResourcesStoreIterable.SORT_BY_LAST_MODIFIED)) {
            assertEquals(List.of("a.txt", "e.txt"), names(Stream.of(bare, store.get("a.txt")).sorted(sort).iterator()));
        }
    }

    /**
     * Collects item names in iteration order so they can be compared with expected lists.
     */
    private static List<String> names(Iterator<ResourceStoreItem> iterator) {
        List<String> names = new ArrayList<>();
        iterator.forEachRemaining(item -> names.add(item.getName()));
        return names;
    }

    @Test
    public void tenantStoreKeepsEachTenantInItsOwnFolder() throws IOException {
        // A one-element array lets the test change, after the store is built, the tenant that the
        // resolver lambda returns.
        String[] tenant = { "acme" };
        FileSystemTenantResourceStore store = Spring.autowire(new FileSystemTenantResourceStore(),
                (org.elbetor.commons.tenancy.context.CurrentTenantIdentifierResolver) () -> tenant[0]);
        store.setBaseFolder(folder.getRoot().getPath());
        store.setFilepathGenerator(new SequentialUniqueFilePathGenerator());

        String id = store.store("notes.txt", text("acme"));
        // A tenant's files go into a subfolder named after the tenant identifier.
        assertTrue(new File(folder.getRoot(), "acme/notes.txt").isFile());

        tenant[0] = null;
        // With no tenant the store uses the base folder itself, which does not hold notes.txt yet.
        assertFalse(store.exists(id));
        // Uniqueness is checked per folder, so the name stays notes.txt even though the tenant
        // folder holds one.
        assertEquals("notes.txt", store.store("notes.txt", text("none")));
        // The same identifier now reads the file in the base folder, not the tenant's file.
        assertEquals("none", read(store.getResourceInputStream(id)));
        assertTrue(new File(folder.getRoot(), "notes.txt").isFile());
    }

    /**
     * Thumbnails are named with the prefix thumb_ and the type .jpg. The listener attached to the
     * store makes them for stored images.
     */
    private FileSystemResourceStore thumbnailStore() {
        ResourceThumbnailGeneratorImpl generator = new ResourceThumbnailGeneratorImpl();
        generator.setFilePrefix("thumb_");
        generator.setFileType(".jpg");
        FileSystemResourceStoreThumbnailGenerator listener = new FileSystemResourceStoreThumbnailGenerator();
        listener.setResourceThumbnailGenerator(generator);
        FileSystemResourceStore store = store(new SequentialUniqueFilePathGenerator());
        store.setListener(listener);
        return store;
    }

    @Test
    public void storedImagesGetScaledThumbnailsThatGoWithThem() throws IOException {
        FileSystemResourceStore store = thumbnailStore();

        assertEquals("photo.jpg", store.store("photo.jpg", png(400, 100)));
        // The content is PNG although the names end in .jpg. The second store of photo.jpg becomes
        // photo_1.jpg.
        assertEquals("photo_1.jpg", store.store("photo.jpg", png(50, 300)));

        BufferedImage thumbnail = ImageIO.read(new File(folder.getRoot(), "thumb_photo_1.jpg"));
        // The thumbnail keeps the aspect ratio within 200 pixels: for 50 by 300 the height becomes
        // 200 and the width 50·200/300 = 33.3, which ends up as 33.
        assertEquals(33, thumbnail.getWidth());
        assertEquals(200, thumbnail.getHeight());
        // The 400 by 100 image is scaled down to a width of 200.
        assertEquals(200, ImageIO.read(new File(folder.getRoot(), "thumb_photo.jpg")).getWidth());

        store.remove("photo_1.jpg");
        // Removing a resource also removes its thumbnail, and the other image's thumbnail stays.
        assertFalse(store.exists("thumb_photo_1.jpg"));
        assertTrue(store.exists("thumb_photo.jpg"));
    }

    @Test
    public void resourcesThatAreNoImagesAreStoredWithoutThumbnail() throws IOException {
        FileSystemResourceStore store = thumbnailStore();
        // A new identifier plus an output stream stores text, which is no image, so no thumbnail
        // is made.
        try (OutputStream out = store.getOutputStream(store.newResourceIdentifier("notes.txt"))) {
            out.write("no image".getBytes());
        }
        assertTrue(store.exists("notes.txt"));
        assertFalse(store.exists("thumb_notes.jpg"));
        // the listener finds no thumbnail to remove with it
        assertThrows(IOException.class, () -> store.remove("notes.txt"));
        // The file is gone even though remove threw.
        assertFalse(store.exists("notes.txt"));
    }
}
