/*
 * Resolves a resource's MIME type by asking a list of resolvers in order and returning the first
 * non-null answer. If none answers, it returns a settable default, which starts as
 * application/octet-stream.
 */
package org.elbetor.core.resources.mimetype.impl;

import java.util.List;

import org.elbetor.core.resources.mimetype.MimeType;
import org.elbetor.core.resources.mimetype.ResourceMimeType;

public class ChainedResourceMimeType implements ResourceMimeType {
    private final List<ResourceMimeType> resolvers;
    private MimeType defaultMimeType;

    public ChainedResourceMimeType(List<ResourceMimeType> resolvers) {
        this.defaultMimeType = MimeType.APPLICATION_OCTET_STREAM;
        this.resolvers = resolvers;
    }

    @Override
    public MimeType getMimeType(String resourceIdentifier) {
        // Resolver order decides ties, because an earlier non-null answer ends the loop. An empty
        // list returns the default at once.
        for (ResourceMimeType resolver : resolvers) {
            MimeType mimeType = resolver.getMimeType(resourceIdentifier);
            if (null != mimeType) {
                return mimeType;
            }
        }
        return defaultMimeType;
    }

    public void setDefaultMimeType(MimeType defaultMimeType) {
        this.defaultMimeType = defaultMimeType;
    }
}
