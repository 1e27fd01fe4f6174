/*
 * Answers every lookup with the descriptor's default value and reads nothing else, which makes it
 * usable as the last source of a chain. A property built without a default yields null.
 */
package org.elbetor.core.settings.impl;

import java.util.Date;
import java.util.List;

import org.elbetor.core.settings.NubaProperty;
import org.elbetor.core.settings.NubaSetting;

public class NubaSettingDefaultValuesImpl implements NubaSetting {

    @Override
    public String getValueAsString(NubaProperty<String> settingProperty) {
        return settingProperty.getDefaultValue();
    }

    @Override
    public List<String> getValueAsListOfString(NubaProperty<List<String>> settingProperty) {
        // Every caller receives the same list instance the descriptor holds.
        return settingProperty.getDefaultValue();
    }

    @Override
    public Integer getValueAsInteger(NubaProperty<Integer> settingProperty) {
        return settingProperty.getDefaultValue();
    }

    @Override
    public Boolean getValueAsBoolean(NubaProperty<Boolean> settingProperty) {
        return settingProperty.getDefaultValue();
    }

    @Override
    public <E extends Enum<E>> E getValueAsEnum(NubaProperty<E> settingProperty, Class<E> enumClass) {
        // enumClass is not needed, since the default already has the enum type.
        return settingProperty.getDefaultValue();
    }

    @Override
    public Date getValueAsDate(NubaProperty<Date> settingProperty) {
        return settingProperty.getDefaultValue();
    }


}
