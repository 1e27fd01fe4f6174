/*
 * Tests the helpers that work around a filesystem resource store. It covers thumbnail identifier
 * generators built from naming rules, prefix maps, matchers and chains, and a store that routes
 * identifiers to other stores through matchers. It also covers prefixing of relative URLs and a
 * proxied store that builds download URIs from an attachments URL. The store helper gives each
 * store its own subfolder of the temporary root and sequential unique names.
 */
package org.elbetor.core.resources.store.impl;

import static org.elbetor.test.Images.read;
import static org.elbetor.test.Images.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.Map;

import org.elbetor.core.resources.store.ResourceThumbnailIdentifierGenerator;
import org.elbetor.core.resources.store.impl.filesystem.FileSystemResourceStore;
import org.elbetor.core.resources.store.impl.filesystem.unique.SequentialUniqueFilePathGenerator;
import org.elbetor.core.resources.store.impl.proxy.ProxiedAttachmentGetResourceURI;
import org.elbetor.test.Spring;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResourcesStoreImplTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each store lives in a named subfolder, so two stores in one test never see each other's
     * files.
     */
    private FileSystemResourceStore store(String name) {
        FileSystemResourceStore store = new FileSystemResourceStore();
        store.setBaseFolder(folder.getRoot().getPath() + "/" + name);
        store.setFilepathGenerator(new SequentialUniqueFilePathGenerator());
        return store;
    }

    @Test
    public void thumbnailIdentifiersByPrefixAndTypeOrByFormat() {
        ResourceThumbnailGeneratorImpl generator = new ResourceThumbnailGeneratorImpl();
        generator.setFilePrefix("thumb_");
        generator.setFileType(".jpg");
        // The folder is kept, the prefix goes before the base name, and the extension .png is
        // replaced by the file type, so a/b/photo.png becomes a/b/thumb_photo.jpg.
        assertEquals("a/b/thumb_photo.jpg", generator.getThumbnailIdentifier("a/b/photo.png"));

        // A name format takes over from prefix and type. {filename} is the base name and
        // {extension} the extension without its dot, so photo.png gives photo-png.small.jpg in the
        // same folder.
        generator.setThumbnailNameFormat("{filename}-{extension}.small.jpg");
        assertEquals("a/photo-png.small.jpg", generator.getThumbnailIdentifier("a/photo.png"));
    }

    @Test
    public void thumbnailIdentifiersByMatchersAndChain() {
        PrefixedResourceThumbnailIdentifierGeneratorImpl prefixed = new PrefixedResourceThumbnailIdentifierGeneratorImpl();
        // An identifier that begins with a map key gets that key's value; any other identifier
        // gets null.
        prefixed.setMap(Map.of("https://video.example/", "video.png"));
        assertEquals("video.png", prefixed.getThumbnailIdentifier("https://video.example/42"));
        assertNull(prefixed.getThumbnailIdentifier("https://other.example/42"));

        ResourceThumbnailIdentifierGenerator fixed = resourceIdentifier -> "fixed.png";
        ResourceThumbnailIdentifierGenerator byRegex = new MatcherResourceThumbnailIdentifierGenerator(
                new ResourcesIdentifierMatcher.RegexMatcher(".*\\.pdf"), resourceIdentifier -> "pdf.png");
        ResourceThumbnailIdentifierGenerator byPrefix = new MatcherResourceThumbnailIdentifierGenerator(
                new ResourcesIdentifierMatcher.PrefixMatcher("img/"), resourceIdentifier -> "img.png");
        assertEquals("pdf.png", byRegex.getThumbnailIdentifier("doc.pdf"));
        // The regex has to match the whole identifier, so the trailing x defeats it.
        assertNull(byRegex.getThumbnailIdentifier("doc.pdfx"));
        assertEquals("img.png", byPrefix.getThumbnailIdentifier("img/a"));
        // The bare prefix with nothing after it does not match, and an empty identifier throws
        // instead of returning null.
        assertNull(byPrefix.getThumbnailIdentifier("img/"));
        assertThrows(IllegalArgumentException.class, () -> byPrefix.getThumbnailIdentifier(""));

        ChainResourceThumbnailIdentifierGeneratorImpl chain = new ChainResourceThumbnailIdentifierGeneratorImpl(
                List.of(byRegex, byPrefix));
        // The chain returns the first non-null answer of its generators. When all answer null so
        // does the chain, and a generator that always answers works as the fallback.
        assertEquals("img.png", chain.getThumbnailIdentifier("img/a"));
        assertNull(chain.getThumbnailIdentifier("doc.txt"));
        assertEquals("fixed.png", new ChainResourceThumbnailIdentifierGeneratorImpl(List.of(byRegex, fixed))
                .getThumbnailIdentifier("doc.txt"));
    }

    @Test
    public void matchStoreRoutesEachIdentifierToTheStoreThatTakesIt() throws IOException {
        FileSystemResourceStore documents = store("documents");
        FileSystemResourceStore pdfs = store("pdfs");
        documents.store("a.txt", text("text"));
        pdfs.store("a.pdf", text("pdf"));

        // With no matchers every identifier goes to the default store, which holds no a.pdf.
        MatchResourcesStoreImpl store = new MatchResourcesStoreImpl(documents);
        assertFalse(store.exists("a.pdf"));

        store.setResourcesStoreMatchers(List.of(
                new ResourcesStoreMatcher(new ResourcesIdentifierMatcher.RegexMatcher(".*\\.pdf"), pdfs)));
        assertTrue(store.exists("a.pdf"));
        // Reads go to the store whose matcher takes the identifier, and a.txt still reads from the
        // default store.
        assertEquals("pdf", read(store.getResourceInputStream("a.pdf")));
        assertEquals("text", read(store.getResourceInputStream("a.txt")));

        // As asserted here, storing b.pdf returns its identifier and writes it into the default
        // documents store. Removal follows the matcher and deletes a.pdf from the pdf store.
        assertEquals("b.pdf", store.store("b.pdf", text("new")));
        assertTrue(documents.exists("b.pdf"));
        store.remove("a.pdf");
        assertFalse(pdfs.exists("a.pdf"));
    }

    @Test
    public void relativeUrlsGetThePrefix() {
        SimpleResourceRelativeUrlResolver resolver = new SimpleResourceRelativeUrlResolver();
        // Without a prefix the path comes back unchanged.
        assertEquals("img/a.png", resolver.convertRelativeToAbsolute("img/a.png"));
        resolver.setPrefix("https://app.example/ctx/");
        assertEquals("https://app.example/ctx/img/a.png", resolver.convertRelativeToAbsolute("img/a.png"));
        // Only a relative path gets the prefix; a path starting with a slash or a full URL stays
        // as it is.
        assertEquals("/img/a.png", resolver.convertRelativeToAbsolute("/img/a.png"));
        assertEquals("http://cdn.example/a.png", resolver.convertRelativeToAbsolute("http://cdn.example/a.png"));
    }

    @Test
    public void proxiedStoreFallsBackToTheAttachmentsUrl() throws IOException {
        SimpleResourceRelativeUrlResolver resolver = new SimpleResourceRelativeUrlResolver();
        resolver.setPrefix("https://app.example/ctx/");
        // Spring.autowire hands the resolver to the proxied store, which uses it for a relative
        // attachments URL.
        ProxiedAttachmentGetResourceURI proxied = Spring.autowire(new ProxiedAttachmentGetResourceURI(), resolver);
        proxied.setResourceStoreImpl(store("files"));
        // Storing goes through to the filesystem store and keeps the space in the name.
        assertEquals("my notes.txt", proxied.store("my notes.txt", text("notes")));

        proxied.setAttachmentsURL("http://files.example/attachments");
        // An absolute attachments URL is joined to the identifier with a slash, and the space is
        // percent-encoded as %20.
        assertEquals(URI.create("http://files.example/attachments/my%20notes.txt"), proxied.getResourceURI("my notes.txt"));

        proxied.setAttachmentsURL("attachments");
        // A relative attachments URL first gets the resolver's prefix and then the identifier. An
        // empty identifier throws.
        assertEquals(URI.create("https://app.example/ctx/attachments/a.txt"), proxied.getResourceURI("a.txt"));
        assertThrows(RuntimeException.class, () -> proxied.getResourceURI(""));
    }
}
