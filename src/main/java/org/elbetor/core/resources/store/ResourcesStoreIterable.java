package org.elbetor.core.resources.store;

import java.util.Comparator;
import java.util.function.Predicate;

/**
 * Iterador de los elementos de un almacén de recursos.
 */
public interface ResourcesStoreIterable {

    Comparator<ResourceStoreItem> SORT_BY_ID = Comparator.comparing(ResourceStoreItem::getIdentifier);
    Comparator<ResourceStoreItem> SORT_BY_NAME = Comparator.comparing(ResourceStoreItem::getName);
    /**
     * Items without a size go last, and the outer nullsLast also puts null items last. For
     * example, sizes 5, empty and 2 sort as 2, 5, empty.
     */
    Comparator<ResourceStoreItem> SORT_BY_SIZE = Comparator.nullsLast(Comparator.comparing(resourceStoreItem -> resourceStoreItem.getSize().orElse(null), Comparator.nullsLast(Comparator.naturalOrder())));
    Comparator<ResourceStoreItem> SORT_BY_LAST_MODIFIED = Comparator.nullsLast(Comparator.comparing(resourceStoreItem -> resourceStoreItem.getLastModified().orElse(null), Comparator.nullsLast(Comparator.naturalOrder())));
    Comparator<ResourceStoreItem> DEFAULT_COMPARATOR = SORT_BY_ID;
    /**
     * Accepts every item, so the overloads without a filter list the whole store.
     */
    Predicate<ResourceStoreItem> DEFAULT_MATCHER = item -> true;

    /**
     * Navigator over the items in the store.
     *
     * @param search filter for the items
     * @param sort   order of the items
     * @return the navigator to iterate
     */
    ResourcesStoreNavigator navigator(Predicate<ResourceStoreItem> search, Comparator<ResourceStoreItem> sort);

    default ResourcesStoreNavigator navigator() {
        return navigator(DEFAULT_MATCHER, DEFAULT_COMPARATOR);
    }

    default ResourcesStoreNavigator navigator(Predicate<ResourceStoreItem> search) {
        return navigator(search, DEFAULT_COMPARATOR);
    }

    default ResourcesStoreNavigator navigator(Comparator<ResourceStoreItem> sort) {
        return navigator(DEFAULT_MATCHER, sort);
    }
}
