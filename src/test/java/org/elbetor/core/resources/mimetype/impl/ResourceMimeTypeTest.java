/*
 * Checks MIME type lookup in two ways: a chain of resolvers tried in order, with a default for
 * names none of them know, and the MimeType lookups by key, by file extension and by type.
 */
package org.elbetor.core.resources.mimetype.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;
import java.util.Set;
import java.util.HashSet;

import org.elbetor.core.resources.mimetype.MimeType;
import org.junit.Test;

public class ResourceMimeTypeTest {

    @Test
    public void chainTellsByExtensionThenByUrlThenDefault() {
        // The extension resolver answers first. A web page with no extension falls through to the
        // URL resolver.
        ChainedResourceMimeType chain = new ChainedResourceMimeType(
                List.of(new ResourceMimeTypeByExtension(), new UrlResourceMimeType()));

        // The extension match ignores case, so .JPG gives the JPEG type.
        assertEquals(MimeType.IMAGE_JPEG, chain.getMimeType("photos/Holiday.JPG"));
        assertEquals(MimeType.TEXT_HTML, chain.getMimeType("https://example.org/page"));
        // Neither resolver knows this extension, so the chain's default, octet-stream, comes back.
        assertEquals(MimeType.APPLICATION_OCTET_STREAM, chain.getMimeType("archive.unknown"));

        ChainedResourceMimeType byExtension = new ChainedResourceMimeType(List.of(new ResourceMimeTypeByExtension()));
        byExtension.setDefaultMimeType(MimeType.TEXT_PLAIN);
        // A name with no extension gets the default set just before.
        assertEquals(MimeType.TEXT_PLAIN, byExtension.getMimeType("README"));
    }

    @Test
    public void mimeTypeByKeyExtensionAndExtensionsByType() {
        assertEquals(MimeType.APPLICATION_PDF, MimeType.getMimeTypeByKey("application/pdf"));
        assertNull(MimeType.getMimeTypeByKey("application/x-none"));
        // Extension lookup ignores case here too. The extension set merges the extensions of both
        // types given.
        assertEquals(MimeType.VIDEO_MPEG, MimeType.getMimeTypeByFileExtension("MPG"));
        assertEquals(Set.of("tiff", "tif", "gif"),
                new HashSet<>(MimeType.getExtensionsByMimeType(MimeType.IMAGE_TIFF, MimeType.IMAGE_GIF)));
    }
}
