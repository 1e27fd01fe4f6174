package es.aragon.utils.cache;

import es.aragon.utils.Args;

import java.time.Instant;
import java.util.function.Supplier;

/**
 * Stand-in for {@code es.aragon.utils.cache.CachedSupplier} of the es.aragon library, which no registry serves:
 * keeps the supplied value until the {@link EvictionPolicy} drops it, then supplies anew.
 */
public final class CachedSupplier<T> implements Supplier<T> {

    private final Supplier<T> supplier;
    private final EvictionPolicy evictionPolicy;

    private T value;
    private Instant suppliedAt;

    private CachedSupplier(Supplier<T> supplier, EvictionPolicy evictionPolicy) {
        this.supplier = Args.requireNonNull(supplier, "supplier");
        this.evictionPolicy = Args.requireNonNull(evictionPolicy, "evictionPolicy");
    }

    public static <T> CachedSupplier<T> of(Supplier<T> supplier, EvictionPolicy evictionPolicy) {
        return new CachedSupplier<>(supplier, evictionPolicy);
    }

    @Override
    public synchronized T get() {
        if (suppliedAt == null || evictionPolicy.isEvicted(suppliedAt)) {
            value = supplier.get();
            suppliedAt = Instant.now();
        }
        return value;
    }
}
