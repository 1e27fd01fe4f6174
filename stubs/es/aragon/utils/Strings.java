package es.aragon.utils;

/**
 * Stand-in for {@code es.aragon.utils.Strings} of the es.aragon library, which no registry serves.
 */
public final class Strings {

    private Strings() {
    }

    /**
     * @return {@code true} for {@code null} or ""
     */
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
