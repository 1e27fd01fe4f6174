/*
 * Builds a file-system resource store in a temporary folder, whose listener makes a thumbnail for
 * each stored file, and stores one PNG in it. Checks the thumbnail service, which finds thumbnails
 * through a proxied attachment URI, and two decorators that change only how the thumbnail URI is
 * built. Spring.autowire fills the services' injected fields from the objects handed to it.
 */
package org.elbetor.core.thumbnail.impl;

import static org.elbetor.test.Images.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.elbetor.core.resources.store.impl.ResourceThumbnailGeneratorImpl;
import org.elbetor.core.resources.store.impl.SimpleResourceRelativeUrlResolver;
import org.elbetor.core.resources.store.impl.filesystem.FileSystemResourceStore;
import org.elbetor.core.resources.store.impl.filesystem.FileSystemResourceStoreThumbnailGenerator;
import org.elbetor.core.resources.store.impl.filesystem.unique.SequentialUniqueFilePathGenerator;
import org.elbetor.core.resources.store.impl.proxy.ProxiedAttachmentGetResourceURI;
import org.elbetor.test.Spring;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ThumbnailServiceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ThumbnailServiceResourceStore thumbnails;

    /**
     * Kept as a field so the second test can change the prefix of the same resolver after setUp
     * has wired it.
     */
    private SimpleResourceRelativeUrlResolver resolver = new SimpleResourceRelativeUrlResolver();

    /**
     * JUnit runs this before each test with a fresh temporary folder, so every test starts from a
     * store that holds only photo.png.
     */
    @Before
    public void setUp() throws IOException {
        ResourceThumbnailGeneratorImpl generator = new ResourceThumbnailGeneratorImpl();
        // Prefix and file type name each thumbnail: photo.png is expected to become
        // thumb_photo.jpg, with the base name, without its extension, between them.
        generator.setFilePrefix("thumb_");
        generator.setFileType(".jpg");
        FileSystemResourceStoreThumbnailGenerator listener = new FileSystemResourceStoreThumbnailGenerator();
        listener.setResourceThumbnailGenerator(generator);
        FileSystemResourceStore store = new FileSystemResourceStore();
        store.setBaseFolder(folder.getRoot().getPath());
        store.setFilepathGenerator(new SequentialUniqueFilePathGenerator());
        // The listener is attached before store is called, because the thumbnail assertions rely
        // on the store having reported photo.png to it.
        store.setListener(listener);
        store.store("photo.png", png(20, 10));

        resolver.setPrefix("https://app.example/");
        ProxiedAttachmentGetResourceURI proxied = Spring.autowire(new ProxiedAttachmentGetResourceURI(), resolver);
        proxied.setResourceStoreImpl(store);
        // The thumbnail URI is expected to join the resolver prefix, this attachments path and the
        // thumbnail identifier, as the first test asserts.
        proxied.setAttachmentsURL("files");
        thumbnails = Spring.autowire(new ThumbnailServiceResourceStore(), proxied, generator);
    }

    @Test
    public void findsTheThumbnailOfAStoredResource() throws IOException {
        assertTrue(thumbnails.existsThumbnail("photo.png"));
        // other.png was never stored, so it has no thumbnail.
        assertFalse(thumbnails.existsThumbnail("other.png"));
        assertEquals("thumb_photo.jpg", thumbnails.getThumbnailIdentifier("photo.png"));
        assertEquals("https://app.example/files/thumb_photo.jpg", thumbnails.getThumbnailResourceURI("photo.png"));
        // Decoding the stream as an image checks that real image bytes were written, not just a
        // name; try-with-resources closes the stream.
        try (InputStream thumbnail = thumbnails.getThumbnailInputStream("photo.png")) {
            assertNotNull(ImageIO.read(thumbnail));
        }
    }

    @Test
    public void decoratorsBuildTheUriAndDelegateTheRest() {
        ProxiedThumbnailService proxied = new ProxiedThumbnailService();
        proxied.setThumbnailServiceImpl(thumbnails);
        // This decorator builds the URI from its own base and the identifier and does not use the
        // resolver prefix.
        proxied.setThumbnailsURL("http://thumbs.example/t/");
        assertEquals("http://thumbs.example/t/thumb_photo.jpg", proxied.getThumbnailResourceURI("photo.png"));
        assertTrue(proxied.existsThumbnail("photo.png"));

        // This changes the shared resolver, so the proxied attachment URI now sees the new prefix
        // too; relative joins this prefix and the identifier, with no attachments path.
        resolver.setPrefix("https://cdn.example/");
        ResourceRelativeUrlThumbnailService relative = Spring.autowire(new ResourceRelativeUrlThumbnailService(), resolver);
        relative.setThumbnailServiceImpl(thumbnails);
        assertEquals("https://cdn.example/thumb_photo.jpg", relative.getThumbnailResourceURI("photo.png"));
        assertEquals("thumb_photo.jpg", relative.getThumbnailIdentifier("photo.png"));
    }
}
