/*
 * Describes one named setting: its key, the value used when no source supplies one, and the scope
 * that scoped lookups route on. Instances are made only through Builder, whose build step adds
 * each new descriptor to a static registry shared across the process. Identity rests on the name
 * alone, so descriptors with the same key but different defaults or scopes count as duplicates.
 */
package org.elbetor.core.settings;

import java.io.Serializable;
import java.util.Collections;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class NubaProperty<T> implements Serializable {

    private static final Logger log = LoggerFactory.getLogger(NubaProperty.class);

    private final String propertyName;
    private final T defaultValue;
    private final NubaPropertyScope scope;

    private NubaProperty(Builder<T> builder) {
        this.propertyName = builder.propertyName;
        this.defaultValue = builder.defaultValue;
        this.scope = builder.scope;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public NubaPropertyScope getScope() {
        return scope;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        NubaProperty<?> that = (NubaProperty<?>) o;
        // Default value and scope take no part in equality. The name is never null here because
        // the Builder constructor rejects null.
        return propertyName.equals(that.propertyName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(propertyName);
    }

    @Override
    public String toString() {
        return "NubaProperty{" +
                "propertyName='" + propertyName + '\'' +
                ", defaultValue='" + defaultValue + '\'' +
                '}';
    }

    /**
     * A concurrent key set, so constants built in several classes at once can register without
     * extra locking.
     */
    private static final Set<NubaProperty<?>> REGISTRY = ConcurrentHashMap.newKeySet();

    /**
     * Read-only view of the live registry, so it reflects later registrations rather than being a
     * snapshot.
     */
    public static Set<NubaProperty<?>> properties() {
        return Collections.unmodifiableSet(REGISTRY);
    }

    public static class Builder<T> {
        private final String propertyName;
        private T defaultValue = null;
        private NubaPropertyScope scope = NubaPropertyScope.TENANT;


        public Builder(String propertyName) {
            this.propertyName = Objects.requireNonNull(propertyName);
        }

        public Builder<T> defaultValue(T defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        public Builder<T> scope(NubaPropertyScope scope) {
            this.scope = Objects.requireNonNull(scope);
            return this;
        }


        public NubaProperty<T> build() {
            NubaProperty<T> property = new NubaProperty<>(this);
            if (REGISTRY.contains(property)) {
                log.warn("Property '{}' is already defined", property.propertyName);
            }
            // For a duplicate name the set keeps the earlier descriptor, so properties() still
            // shows the first one while the caller receives the new instance.
            REGISTRY.add(property);
            return property;
        }
    }

}
