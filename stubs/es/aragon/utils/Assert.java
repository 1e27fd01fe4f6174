package es.aragon.utils;

/**
 * Stand-in for {@code es.aragon.utils.Assert} of the es.aragon library, which no registry serves.
 */
public final class Assert {

    private Assert() {
    }

    public static void require(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
