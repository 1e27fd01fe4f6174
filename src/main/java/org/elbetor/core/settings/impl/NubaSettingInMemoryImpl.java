/*
 * Holds values set at runtime in a map keyed by property name and returns them through casts. A
 * name never set reads as null, so a chain moves on to the next source.
 */
package org.elbetor.core.settings.impl;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.elbetor.core.settings.NubaProperty;
import org.elbetor.core.settings.NubaSetting;

public class NubaSettingInMemoryImpl implements NubaSetting {

    /**
     * Descriptors with equal names share one entry. This is a plain HashMap, so use from several
     * threads needs outside synchronization.
     */
    private final Map<String, Object> properties = new HashMap<>();

    @Override
    public String getValueAsString(NubaProperty<String> settingProperty) {
        return (String) properties.get(settingProperty.getPropertyName());
    }

    @Override
    public List<String> getValueAsListOfString(NubaProperty<List<String>> settingProperty) {
        return (List<String>) properties.get(settingProperty.getPropertyName());
    }

    @Override
    public Integer getValueAsInteger(NubaProperty<Integer> settingProperty) {
        return (Integer) properties.get(settingProperty.getPropertyName());
    }

    @Override
    public Boolean getValueAsBoolean(NubaProperty<Boolean> settingProperty) {
        return (Boolean) properties.get(settingProperty.getPropertyName());
    }

    @Override
    public <E extends Enum<E>> E getValueAsEnum(NubaProperty<E> settingProperty, Class<E> enumClass) {
        return (E) properties.get(settingProperty.getPropertyName());
    }

    @Override
    public Date getValueAsDate(NubaProperty<Date> settingProperty) {
        return (Date) properties.get(settingProperty.getPropertyName());
    }

    /**
     * The value's type is not checked against the descriptor, so a mismatch shows up as a
     * ClassCastException in the typed getter. Storing null makes the name read as absent.
     */
    public void setValue(NubaProperty<?> settingProperty, Object value) {
        properties.put(settingProperty.getPropertyName(), value);
    }

}
