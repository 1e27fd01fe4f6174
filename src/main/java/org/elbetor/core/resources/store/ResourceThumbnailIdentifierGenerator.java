/*
 * Maps a resource URL to an identifier for its thumbnail.
 */
package org.elbetor.core.resources.store;

public interface ResourceThumbnailIdentifierGenerator {

    String getThumbnailIdentifier(String resourceUrl);
}
