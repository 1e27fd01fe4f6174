/*
 * Typed read access to setting values. Each getter takes a descriptor whose type parameter matches
 * the result, and the chained implementation treats a null result as no value.
 */
package org.elbetor.core.settings;

import java.util.Date;
import java.util.List;

public interface NubaSetting {

    String getValueAsString(NubaProperty<String> settingProperty);

    List<String> getValueAsListOfString(NubaProperty<List<String>> settingProperty);

    Integer getValueAsInteger(NubaProperty<Integer> settingProperty);

    Boolean getValueAsBoolean(NubaProperty<Boolean> settingProperty);

    <E extends Enum<E>> E getValueAsEnum(NubaProperty<E> settingProperty, Class<E> enumClass);

    Date getValueAsDate(NubaProperty<Date> settingProperty);

}
