package org.elbetor.core.resources.store;

import java.io.IOException;
import java.util.Iterator;

/**
 * Iterador de una colección de recursos de un almacén de recursos.
 */
public interface ResourcesStoreNavigator {

    /**
     * Navigate through the resources in the range given by {@code from} and {@code to}.
     *
     * @param from start of the range
     * @param to   end of the range
     * @return iterator over resources-range
     */
    Iterator<ResourceStoreItem> iterator(int from, int to) throws IOException;

    int count() throws IOException;
}
