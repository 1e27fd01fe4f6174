package org.elbetor.core.resources.store;

import java.io.Serializable;
import java.time.ZonedDateTime;
import java.util.Map;
import java.util.Optional;

/**
 * Representación de un elemento de almacén de recursos.<br/>
 * Cada item del almacén tiene un identificador.
 */
public interface ResourceStoreItem extends Serializable {

    /**
     * Propiedades de un item (fichero, carpeta, ...).
     * <ul>
     *     <li>ID: identificador</li>
     *     <li>NAME: nombre</li>
     *     <li>SIZE: Tamaño en bytes</li>
     *     <li>CREATED: Fecha creación</li>
     *     <li>MODIFIED: Fecha última modificación</li>
     * </ul>
     */
    enum Property {

        ID(), NAME(), SIZE(), CREATED(), MODIFIED()
    }

    /**
     * Returns null when ID is absent. Throws ClassCastException if ID holds a non-String.
     */
    default String getIdentifier() {
        return (String) getProperties().get(Property.ID);
    }

    /**
     * Falls back to the identifier when NAME is absent, so the result can still be null.
     */
    default String getName() {
        return Optional.ofNullable((String) getProperties().get(Property.NAME))
                .orElseGet(this::getIdentifier);
    }

    default Optional<Long> getSize() {
        return getProperty(Property.SIZE);
    }

    default Optional<ZonedDateTime> getLastModified() {
        return getProperty(Property.MODIFIED);
    }

    /**
     * The cast is unchecked. A value of the wrong type fails only where the caller uses it, so
     * SIZE must be stored as Long and MODIFIED as ZonedDateTime.
     */
    @SuppressWarnings("unchecked")
    default <T> Optional<T> getProperty(Property property) {
        T value = (T) getProperties().get(property);
        return Optional.ofNullable(value);
    }

    Map<Property, Object> getProperties();
}
