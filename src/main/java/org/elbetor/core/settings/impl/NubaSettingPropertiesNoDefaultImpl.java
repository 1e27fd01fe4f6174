/*
 * Serves settings from one properties file loaded at construction, converting the stored text into
 * the requested type through PropertyParser. It applies no descriptor defaults and passes null as
 * the fallback, so it fits inside a chain that supplies defaults later. If loading fails with
 * IllegalArgumentException, an empty Properties is used and an error is logged, so the object is
 * still built but holds no entries.
 */
package org.elbetor.core.settings.impl;

import es.aragon.utils.PropertyLoader;
import es.aragon.utils.PropertyParser;

import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Properties;

import org.elbetor.core.settings.NubaProperty;
import org.elbetor.core.settings.NubaSetting;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NubaSettingPropertiesNoDefaultImpl implements NubaSetting {

    private static final Logger log = LoggerFactory.getLogger(NubaSettingPropertiesNoDefaultImpl.class);

    /**
     * Fixed after construction, and every getter reads from this same object.
     */
    private final Properties properties;

    public NubaSettingPropertiesNoDefaultImpl(String propertiesFileName) {
        Objects.requireNonNull(propertiesFileName);
        log.debug("Reading properties from file '{}'", propertiesFileName);
        Properties properties;
        try {
            properties = PropertyLoader.loadProperties(propertiesFileName);
        } catch (IllegalArgumentException e) {
            properties = new Properties();
            log.error("Property file '{}.properties', error {}.", propertiesFileName, e.getMessage());
        }
        this.properties = properties;
    }

    @Override
    public String getValueAsString(NubaProperty<String> settingProperty) {
        // Rejects a null descriptor before its name is read.
        Objects.requireNonNull(settingProperty);
        return PropertyLoader.getPropertyAsString(properties, settingProperty.getPropertyName(), null);
    }

    @Override
    public List<String> getValueAsListOfString(NubaProperty<List<String>> settingProperty) {
        Objects.requireNonNull(settingProperty);
        // The raw text is read as a string, then PropertyParser splits it into a list. That parser
        // decides how an absent key and the separator are handled.
        String values = PropertyLoader.getPropertyAsString(properties, settingProperty.getPropertyName(), null);
        return PropertyParser.getValueAsListOfString(values);
    }

    @Override
    public Integer getValueAsInteger(NubaProperty<Integer> settingProperty) {
        Objects.requireNonNull(settingProperty);
        String value = PropertyLoader.getPropertyAsString(properties, settingProperty.getPropertyName(), null);
        return PropertyParser.getValueAsInteger(value);
    }

    @Override
    public <E extends Enum<E>> E getValueAsEnum(NubaProperty<E> settingProperty, Class<E> enumClass) {
        Objects.requireNonNull(settingProperty);
        String value = PropertyLoader.getPropertyAsString(properties, settingProperty.getPropertyName(), null);
        return PropertyParser.getValueAsEnum(value, enumClass);
    }

    @Override
    public Boolean getValueAsBoolean(NubaProperty<Boolean> settingProperty) {
        Objects.requireNonNull(settingProperty);
        String value = PropertyLoader.getPropertyAsString(properties, settingProperty.getPropertyName(), null);
        return PropertyParser.getValueAsBoolean(value);
    }

    @Override
    public Date getValueAsDate(NubaProperty<Date> settingProperty) {
        Objects.requireNonNull(settingProperty);
        String value = PropertyLoader.getPropertyAsString(properties, settingProperty.getPropertyName(), null);
        return PropertyParser.getValueAsDate(value);
    }

}
