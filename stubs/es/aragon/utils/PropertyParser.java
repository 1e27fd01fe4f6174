package es.aragon.utils;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Stand-in for {@code es.aragon.utils.PropertyParser} of the es.aragon library, which no registry serves:
 * typed values from the text of a property. Each one gives {@code null} for {@code null}.
 */
public final class PropertyParser {

    private PropertyParser() {
    }

    /**
     * "a, b" gives [a, b].
     */
    public static List<String> getValueAsListOfString(String value) {
        return value == null ? null : Arrays.stream(value.split(",")).map(String::trim).collect(Collectors.toList());
    }

    public static Integer getValueAsInteger(String value) {
        return value == null ? null : Integer.valueOf(value.trim());
    }

    public static Boolean getValueAsBoolean(String value) {
        return value == null ? null : Boolean.valueOf(value.trim());
    }

    /**
     * An ISO date, "2024-03-01", at the start of that day in the default time zone.
     */
    public static Date getValueAsDate(String value) {
        return value == null ? null
                : Date.from(LocalDate.parse(value.trim()).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    public static <E extends Enum<E>> E getValueAsEnum(String value, Class<E> enumClass) {
        return value == null ? null : Enum.valueOf(enumClass, value.trim());
    }
}
