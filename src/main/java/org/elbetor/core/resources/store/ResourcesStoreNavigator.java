package org.elbetor.core.resources.store;

import java.io.IOException;
import java.util.Iterator;

/**
 * Iterador de una colección de recursos de un almacén de recursos.
 */
public interface ResourcesStoreNavigator {

    /**
     * Navigate through the resources in the range given by {@code first} and {@code count}.
     *
     * @param first start of the range
     * @param count number of resources in the range
     * @return iterator over resources-range
     */
    Iterator<ResourceStoreItem> iterator(int first, int count) throws IOException;

    /**
     * Total number of resources the navigator covers. Together with iterator(first, count) it
     * allows paging, e.g. first 20, count 10 for the third page of ten.
     */
    int count() throws IOException;
}
