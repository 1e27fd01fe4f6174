/*
 * Routes each lookup to one delegate, chosen by the property's scope from a map filled through a
 * setter. When the map has no entry for that scope, the fallback delegate is used. Unlike the
 * chained form, the chosen delegate's answer is returned as is, even when null, and no other
 * delegate is tried.
 */
package org.elbetor.core.settings.impl;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.elbetor.core.settings.NubaProperty;
import org.elbetor.core.settings.NubaPropertyScope;
import org.elbetor.core.settings.NubaSetting;

public class NubaSettingScopedImpl implements NubaSetting {

    private Map<NubaPropertyScope, NubaSetting> nubaSettingByScope = new HashMap<>();
    /**
     * Starts as null. setFallbackNubaSetting must be called before any lookup whose scope has no
     * map entry, or that lookup throws a NullPointerException.
     */
    private NubaSetting fallbackNubaSetting;

    public void setNubaSettingByScope(Map<NubaPropertyScope, NubaSetting> nubaSettingByScope) {
        // The given map is stored, not copied, so later changes to it change the routing.
        this.nubaSettingByScope = Objects.requireNonNull(nubaSettingByScope, "Map<NubaPropertyScope, NubaSetting> must be provided");
    }

    public void setFallbackNubaSetting(NubaSetting fallbackNubaSetting) {
        this.fallbackNubaSetting = Objects.requireNonNull(fallbackNubaSetting, "Fallback NubaSetting must be provided");
    }

    private NubaSetting getNubaSettingForScope(NubaProperty<?> property) {
        NubaPropertyScope scope = property.getScope();
        return getNubaSettingForScope(scope);
    }

    private NubaSetting getNubaSettingForScope(NubaPropertyScope scope) {
        // Example: IS_ITEM_LINK_RESOLVER_ENABLED has CLUSTER scope. With a map holding only
        // TENANT, get returns null here and the fallback answers.
        NubaSetting nubaSettingByScope = this.nubaSettingByScope.get(scope);
        if (nubaSettingByScope != null) {
            return nubaSettingByScope;
        }
        return fallbackNubaSetting;
    }

    @Override
    public String getValueAsString(NubaProperty<String> settingProperty) {
        return getNubaSettingForScope(settingProperty).getValueAsString(settingProperty);
    }

    @Override
    public List<String> getValueAsListOfString(NubaProperty<List<String>> settingProperty) {
        return getNubaSettingForScope(settingProperty).getValueAsListOfString(settingProperty);
    }

    @Override
    public Integer getValueAsInteger(NubaProperty<Integer> settingProperty) {
        return getNubaSettingForScope(settingProperty).getValueAsInteger(settingProperty);
    }

    @Override
    public Boolean getValueAsBoolean(NubaProperty<Boolean> settingProperty) {
        return getNubaSettingForScope(settingProperty).getValueAsBoolean(settingProperty);
    }

    @Override
    public <E extends Enum<E>> E getValueAsEnum(NubaProperty<E> settingProperty, Class<E> enumClass) {
        return getNubaSettingForScope(settingProperty).getValueAsEnum(settingProperty, enumClass);
    }

    @Override
    public Date getValueAsDate(NubaProperty<Date> settingProperty) {
        return getNubaSettingForScope(settingProperty).getValueAsDate(settingProperty);
    }


}
