/*
 * Maps a resource identifier to a MIME type by taking the file extension from its path and looking
 * that extension up through MimeType.
 */
package org.elbetor.core.resources.mimetype.impl;

import es.aragon.utils.Files;

import org.elbetor.core.resources.mimetype.MimeType;
import org.elbetor.core.resources.mimetype.ResourceMimeType;

public class ResourceMimeTypeByExtension implements ResourceMimeType {

    @Override
    public MimeType getMimeType(String resourceIdentifier) {
        String resourceIdentifierFileExtension = Files.getExtensionFromPath(resourceIdentifier);
        return MimeType.getMimeTypeByFileExtension(resourceIdentifierFileExtension);
    }
}
