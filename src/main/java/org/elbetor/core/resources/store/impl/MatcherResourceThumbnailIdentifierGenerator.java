/*
 * Lets a thumbnail identifier generator answer only for identifiers that its matcher accepts, and
 * returns null for all others. Inside ChainResourceThumbnailIdentifierGeneratorImpl, that null
 * makes the chain move on to the next generator.
 */
package org.elbetor.core.resources.store.impl;

import static es.aragon.utils.Args.requireNonNull;

import org.elbetor.core.resources.store.ResourceThumbnailIdentifierGenerator;

public class MatcherResourceThumbnailIdentifierGenerator implements ResourceThumbnailIdentifierGenerator {

    private final ResourcesIdentifierMatcher resourcesIdentifierMatcher;
    private final ResourceThumbnailIdentifierGenerator thumbnailIdentifierGenerator;

    public MatcherResourceThumbnailIdentifierGenerator(ResourcesIdentifierMatcher matcher, ResourceThumbnailIdentifierGenerator generator) {
        requireNonNull(matcher, "matcher");
        requireNonNull(generator, "generator");
        this.resourcesIdentifierMatcher=matcher;
        this.thumbnailIdentifierGenerator=generator;
    }

    @Override
    public String getThumbnailIdentifier(String resourceIdentifier) {
        // The wrapped generator is never called for an identifier the matcher rejects.
        if (resourcesIdentifierMatcher.matches(resourceIdentifier)){
            return thumbnailIdentifierGenerator.getThumbnailIdentifier(resourceIdentifier);
        }
        return null;
    }



}
