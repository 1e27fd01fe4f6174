/*
 * Pairs an identifier matcher with the store that serves the identifiers it accepts.
 * MatchResourcesStoreImpl tests these pairs in list order and uses the store of the first pair
 * that accepts an identifier.
 */
package org.elbetor.core.resources.store.impl;

import static es.aragon.utils.Args.requireNonNull;

import org.elbetor.core.resources.store.ResourcesStore;

public class ResourcesStoreMatcher {

    private final ResourcesIdentifierMatcher resourcesIdentifierMatcher;
    private final ResourcesStore resourcesStore;

    /**
     * Both arguments are checked for null, so every constructed pair has a matcher to test and a
     * store to route to.
     */
    public ResourcesStoreMatcher(ResourcesIdentifierMatcher matcher, ResourcesStore resourcesStore) {
        requireNonNull(matcher, "matcher");
        requireNonNull(resourcesStore, "resourcesStore");
        this.resourcesIdentifierMatcher=matcher;
        this.resourcesStore=resourcesStore;
    }

    public ResourcesStore getResourcesStore() {
        return resourcesStore;
    }

    public boolean matches(String resourceIdentifier){
        return  this.resourcesIdentifierMatcher.matches(resourceIdentifier);
    }

}
