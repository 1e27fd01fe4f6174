/*
 * Declares operations for finding, checking and reading thumbnails, each looked up by a resource
 * identifier string.
 */
package org.elbetor.core.thumbnail;

import java.io.IOException;
import java.io.InputStream;

public interface ThumbnailService {

    String getThumbnailResourceURI(String resourceIdentifier);

    /**
     * Callers must handle IOException when opening the stream.
     */
    InputStream getThumbnailInputStream(String resourceIdentifier) throws IOException;

    boolean existsThumbnail(String resourceIdentifier);

    String getThumbnailIdentifier(String resourceIdentifier);
}
