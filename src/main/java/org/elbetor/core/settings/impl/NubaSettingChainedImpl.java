/*
 * Resolves a setting by asking a list of sources in order and returning the first non-null answer.
 * When every source answers null, or the list is empty, the property's own default is returned.
 * Every typed getter repeats the same loop, so this rule holds for all value types. Because only
 * null means absent, a source answering FALSE, zero or an empty list ends the search.
 */
package org.elbetor.core.settings.impl;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.elbetor.core.settings.NubaProperty;
import org.elbetor.core.settings.NubaSetting;

public class NubaSettingChainedImpl implements NubaSetting {

    /**
     * Kept as given, not copied. A null element causes a NullPointerException on the first lookup
     * that reaches it.
     */
    private final List<NubaSetting> chain;
    /**
     * Consulted only after the whole chain, and its answer is returned unchanged, even when null.
     */
    private final NubaSetting fallbackNubaSetting = new NubaSettingDefaultValuesImpl();

    public NubaSettingChainedImpl(List<NubaSetting> chain) {
        this.chain = Objects.requireNonNull(chain, "List<NubaSetting> must be provided");
    }

    public List<NubaSetting> getChain() {
        // Unmodifiable view over the same list passed to the constructor, so changes the caller
        // makes to that list still show here.
        return Collections.unmodifiableList(chain);
    }

    @Override
    public String getValueAsString(NubaProperty<String> settingProperty) {
        for (NubaSetting nubaSetting : chain) {
            String value = nubaSetting.getValueAsString(settingProperty);
            // Example: with the chain [in-memory, properties file], the in-memory source holds
            // nothing for the key and answers null. The file holds the key, so its parsed value is
            // returned and the fallback is never asked.
            if (value != null) {
                return value;
            }
        }
        return fallbackNubaSetting.getValueAsString(settingProperty);
    }

    @Override
    public List<String> getValueAsListOfString(NubaProperty<List<String>> settingProperty) {
        for (NubaSetting nubaSetting : chain) {
            List<String> value = nubaSetting.getValueAsListOfString(settingProperty);
            if (value != null) {
                return value;
            }
        }
        return fallbackNubaSetting.getValueAsListOfString(settingProperty);
    }

    @Override
    public Integer getValueAsInteger(NubaProperty<Integer> settingProperty) {
        for (NubaSetting nubaSetting : chain) {
            Integer value = nubaSetting.getValueAsInteger(settingProperty);
            if (value != null) {
                return value;
            }
        }
        return fallbackNubaSetting.getValueAsInteger(settingProperty);
    }

    @Override
    public Boolean getValueAsBoolean(NubaProperty<Boolean> settingProperty) {
        for (NubaSetting nubaSetting : chain) {
            Boolean value = nubaSetting.getValueAsBoolean(settingProperty);
            if (value != null) {
                return value;
            }
        }
        return fallbackNubaSetting.getValueAsBoolean(settingProperty);
    }

    @Override
    public <E extends Enum<E>> E getValueAsEnum(NubaProperty<E> settingProperty, Class<E> enumClass) {
        for (NubaSetting nubaSetting : chain) {
            E value = nubaSetting.getValueAsEnum(settingProperty, enumClass);
            if (value != null) {
                return value;
            }
        }
        return fallbackNubaSetting.getValueAsEnum(settingProperty, enumClass);
    }

    @Override
    public Date getValueAsDate(NubaProperty<Date> settingProperty) {
        for (NubaSetting nubaSetting : chain) {
            Date value = nubaSetting.getValueAsDate(settingProperty);
            if (value != null) {
                return value;
            }
        }
        return fallbackNubaSetting.getValueAsDate(settingProperty);
    }

}
