/*
 * Routes read, write, remove and lookup calls to one of several stores, chosen by testing the
 * identifier against each matcher in list order. The first matching pair's store handles the call,
 * and the default store handles it when nothing matches or no matchers are set. Creating content
 * through store and newResourceIdentifier always goes to the default store, whatever the name.
 * Only later calls that take an identifier are routed.
 */
package org.elbetor.core.resources.store.impl;

import static es.aragon.utils.Args.requireNonNull;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.List;

import org.elbetor.core.resources.store.ResourceStoreItem;
import org.elbetor.core.resources.store.ResourcesStore;

/**
 * An implementation of ResourcesStore that delegates an action
 * (save, remove, get, etc) to one of a list of ResourceStore depending on some rule (regex, prefix, etc)
 */
public class MatchResourcesStoreImpl implements ResourcesStore {

    /**
     * Required and non-null. It receives all newly created content and is the fallback for any
     * identifier that no matcher accepts.
     */
    private final ResourcesStore defaultResourcesStore;
    /**
     * Stays null until setResourcesStoreMatchers is called, and while it is null every routed call
     * goes to the default store.
     */
    private List<ResourcesStoreMatcher> resourcesStoreMatchers;

    public MatchResourcesStoreImpl(ResourcesStore defaultResourcesStore) {
        requireNonNull(defaultResourcesStore, "defaultResourcesStore");
        this.defaultResourcesStore = defaultResourcesStore;
    }

    public void setResourcesStoreMatchers(List<ResourcesStoreMatcher> resourcesStoreMatchers) {
        requireNonNull(resourcesStoreMatchers, "resourcesStoreMatchers");
        this.resourcesStoreMatchers = resourcesStoreMatchers;
    }

    private ResourcesStore getResourceStoreByResourceIdentifier(String resourceIdentifier) {
        // Example: with a prefix matcher first and a regex matcher second, an identifier accepted
        // by both goes to the first matcher's store. An empty list behaves like null.
        return resourcesStoreMatchers == null ?
                defaultResourcesStore :
                resourcesStoreMatchers.stream()
                        .filter(r -> r.matches(resourceIdentifier))
                        .map(ResourcesStoreMatcher::getResourcesStore)
                        .findFirst()
                        .orElse(defaultResourcesStore);
    }

    @Override
    public String store(String name, InputStream stream) throws IOException {
        // Not routed: new content lands in the default store even if its name would match another
        // store's rule.
        return defaultResourcesStore.store(name, stream);
    }

    @Override
    public String newResourceIdentifier(String name) {
        return defaultResourcesStore.newResourceIdentifier(name);
    }

    @Override
    public OutputStream getOutputStream(String resourceIdentifier) throws IOException {
        return getResourceStoreByResourceIdentifier(resourceIdentifier).getOutputStream(resourceIdentifier);
    }

    @Override
    public void remove(String resourceIdentifier) throws IOException {
        getResourceStoreByResourceIdentifier(resourceIdentifier).remove(resourceIdentifier);
    }

    @Override
    public boolean exists(String resourceIdentifier) {
        return getResourceStoreByResourceIdentifier(resourceIdentifier).exists(resourceIdentifier);
    }

    @Override
    public InputStream getResourceInputStream(String resourceIdentifier) throws IOException {
        return getResourceStoreByResourceIdentifier(resourceIdentifier).getResourceInputStream(resourceIdentifier);
    }

    @Override
    public URI getResourceURI(String resourceIdentifier) {
        return getResourceStoreByResourceIdentifier(resourceIdentifier).getResourceURI(resourceIdentifier);
    }

    @Override
    public ResourceStoreItem get(String resourceIdentifier) throws IOException {
        return getResourceStoreByResourceIdentifier(resourceIdentifier).get(resourceIdentifier);
    }
}
