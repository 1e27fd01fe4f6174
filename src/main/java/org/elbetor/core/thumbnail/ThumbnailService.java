package org.elbetor.core.thumbnail;

import java.io.IOException;
import java.io.InputStream;

public interface ThumbnailService {

    String getThumbnailResourceURI(String title);

    InputStream getThumbnailInputStream(String identifier) throws IOException;

    boolean existsThumbnail(String name);

    String getThumbnailIdentifier(String documentId);
}
