/*
 * Declares a resource store that takes a name and a stream in and addresses content by string
 * identifier, so it can be written, read, located, tested for existence or removed.
 */
package org.elbetor.core.resources.store;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.HashMap;

public interface ResourcesStore {

    String store(String resourceName, InputStream inputStream) throws IOException;

    String newResourceIdentifier(String resourceName);

    OutputStream getOutputStream(String resourceIdentifier) throws IOException;

    void remove(String resourceIdentifier) throws IOException;

    boolean exists(String resourceIdentifier);

    InputStream getResourceInputStream(String resourceIdentifier) throws IOException;

    URI getResourceURI(String resourceIdentifier);

    /**
     * Item mínimo que usa el identificador como ID y como nombre.
     */
    default ResourceStoreItem get(String resourceIdentifier) throws IOException {
        // Each getProperties call builds a new map that holds only ID and NAME, both set to the
        // identifier. As a result, getSize and getLastModified return empty, and the store is not
        // consulted.
        return () -> {
            HashMap<ResourceStoreItem.Property, Object> properties = new HashMap<>();
            properties.put(ResourceStoreItem.Property.ID, resourceIdentifier);
            properties.put(ResourceStoreItem.Property.NAME, resourceIdentifier);
            return properties;
        };
    }
}
