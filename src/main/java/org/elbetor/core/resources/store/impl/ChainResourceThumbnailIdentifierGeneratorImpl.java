/*
 * Builds a thumbnail identifier by trying each generator in list order and returning the first
 * non-null result. It returns null when the chain is empty or when no generator produces a result.
 */
package org.elbetor.core.resources.store.impl;

import static es.aragon.utils.Args.requireNonNull;

import java.util.List;
import java.util.Objects;

import org.elbetor.core.resources.store.ResourceThumbnailIdentifierGenerator;

public class ChainResourceThumbnailIdentifierGeneratorImpl implements ResourceThumbnailIdentifierGenerator {

    private final List<ResourceThumbnailIdentifierGenerator> chain;

    public ChainResourceThumbnailIdentifierGeneratorImpl(List<ResourceThumbnailIdentifierGenerator> chain) {
        requireNonNull(chain, "chain");
        this.chain = chain;
    }

    @Override
    public String getThumbnailIdentifier(String resourceIdentifier) {
        // The stream is lazy, so generators after the first non-null result are never called. The
        // nonNull filter is needed because findFirst throws on a null element.
        return chain.stream()
                .map(generator -> generator.getThumbnailIdentifier(resourceIdentifier))
                .filter(Objects::nonNull)
                .findFirst()
                .orElse(null);
    }
}
