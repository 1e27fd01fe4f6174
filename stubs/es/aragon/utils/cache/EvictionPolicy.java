package es.aragon.utils.cache;

import java.time.Instant;

/**
 * Stand-in for {@code es.aragon.utils.cache.EvictionPolicy} of the es.aragon library, which no registry serves:
 * tells a {@link CachedSupplier} when to drop the value that it keeps.
 */
@FunctionalInterface
public interface EvictionPolicy {

    /**
     * @param suppliedAt when the kept value was supplied
     * @return {@code true} when the kept value must be supplied anew
     */
    boolean isEvicted(Instant suppliedAt);
}
