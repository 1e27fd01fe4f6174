/*
 * Looks up values in the named properties file first, then falls back to each property's default.
 */
package org.elbetor.core.settings.impl;

import java.util.Arrays;

import org.elbetor.core.settings.NubaSetting;

public class NubaSettingPropertiesImpl extends NubaSettingChainedImpl {

    public NubaSettingPropertiesImpl(String propertiesFileName)  {
        super(Arrays.<NubaSetting>asList(new NubaSettingPropertiesNoDefaultImpl(propertiesFileName), new NubaSettingDefaultValuesImpl()));
    }

}
