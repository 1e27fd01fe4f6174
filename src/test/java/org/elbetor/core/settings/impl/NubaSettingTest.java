/*
 * Checks three ways of reading typed settings: a classpath properties source that falls back to
 * each property's default, a scoped setting that sends a property to the setting registered for
 * its scope or else to a fallback, and a chain that returns the first source's value before the
 * default. The properties are built once and shared by every test.
 */
package org.elbetor.core.settings.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.elbetor.core.settings.NubaProperty;
import org.elbetor.core.settings.NubaPropertyScope;
import org.elbetor.core.settings.NubaSetting;
import org.junit.Test;

public class NubaSettingTest {

    /**
     * STRING is the only property with a scope, CLUSTER, and the scoped test relies on that; its
     * default "default" appears whenever no source holds it.
     */
    private static final NubaProperty<String> STRING = new NubaProperty.Builder<String>("test.string")
            .defaultValue("default").scope(NubaPropertyScope.CLUSTER).build();
    private static final NubaProperty<List<String>> LIST = new NubaProperty.Builder<List<String>>("test.list").build();
    /**
     * INTEGER has neither a scope nor a default, so a source that lacks it is expected to give
     * null.
     */
    private static final NubaProperty<Integer> INTEGER = new NubaProperty.Builder<Integer>("test.integer").build();
    private static final NubaProperty<Boolean> BOOLEAN = new NubaProperty.Builder<Boolean>("test.boolean")
            .defaultValue(false).build();
    private static final NubaProperty<NubaPropertyScope> ENUM = new NubaProperty.Builder<NubaPropertyScope>("test.enum")
            .build();
    private static final NubaProperty<Date> DATE = new NubaProperty.Builder<Date>("test.date").build();
    /**
     * test.missing is expected to be absent from the properties source, so reading MISSING gives
     * its default of 7.
     */
    private static final NubaProperty<Integer> MISSING = new NubaProperty.Builder<Integer>("test.missing")
            .defaultValue(7).build();

    @Test
    public void propertiesFileGivesTypedValuesAndDefaults() {
        // The name is expected to resolve to a properties resource that holds every key above
        // except test.missing, with values that override the defaults.
        NubaSetting setting = new NubaSettingPropertiesImpl("settings-test");

        assertEquals("from file", setting.getValueAsString(STRING));
        // A comma-separated value is expected to come back as a list of separate strings.
        assertEquals(List.of("a", "b"), setting.getValueAsListOfString(LIST));
        assertEquals(Integer.valueOf(42), setting.getValueAsInteger(INTEGER));
        assertTrue(setting.getValueAsBoolean(BOOLEAN));
        assertEquals(NubaPropertyScope.USER, setting.getValueAsEnum(ENUM, NubaPropertyScope.class));
        assertEquals(Date.from(LocalDate.of(2024, 3, 1).atStartOfDay(ZoneId.systemDefault()).toInstant()),
                setting.getValueAsDate(DATE));
        assertEquals(Integer.valueOf(7), setting.getValueAsInteger(MISSING));
    }

    @Test
    public void missingPropertiesFileGivesTheDefaults() {
        // The name is expected to match no properties resource; the setting is still built, and
        // each getter gives the default, or null where there is none.
        NubaSetting setting = new NubaSettingPropertiesImpl("no-such-settings");
        assertEquals("default", setting.getValueAsString(STRING));
        assertFalse(setting.getValueAsBoolean(BOOLEAN));
        assertNull(setting.getValueAsInteger(INTEGER));
    }

    @Test
    public void scopedSettingReadsEachScopeFromItsOwnSetting() {
        NubaSettingInMemoryImpl cluster = new NubaSettingInMemoryImpl();
        cluster.setValue(STRING, "cluster");
        cluster.setValue(INTEGER, 1);
        NubaSettingInMemoryImpl fallback = new NubaSettingInMemoryImpl();
        fallback.setValue(INTEGER, 2);

        NubaSettingScopedImpl scoped = new NubaSettingScopedImpl();
        // Only CLUSTER is mapped, so STRING reads "cluster", while unscoped INTEGER goes to the
        // fallback and gives 2, although cluster holds 1.
        scoped.setNubaSettingByScope(Map.of(NubaPropertyScope.CLUSTER, cluster));
        scoped.setFallbackNubaSetting(fallback);

        assertEquals("cluster", scoped.getValueAsString(STRING));
        assertEquals(Integer.valueOf(2), scoped.getValueAsInteger(INTEGER));
    }

    @Test
    public void chainTakesTheFirstValueThenTheDefault() {
        NubaSettingInMemoryImpl first = new NubaSettingInMemoryImpl();
        first.setValue(INTEGER, 1);
        NubaSettingInMemoryImpl second = new NubaSettingInMemoryImpl();
        second.setValue(INTEGER, 2);
        second.setValue(ENUM, NubaPropertyScope.TENANT);

        // List order decides: INTEGER is in both sources and first wins with 1, ENUM is only in
        // second, and STRING is in neither, so its default is used.
        NubaSettingChainedImpl chain = new NubaSettingChainedImpl(List.of(first, second));
        assertEquals(Integer.valueOf(1), chain.getValueAsInteger(INTEGER));
        assertEquals(NubaPropertyScope.TENANT, chain.getValueAsEnum(ENUM, NubaPropertyScope.class));
        assertEquals("default", chain.getValueAsString(STRING));
    }
}
