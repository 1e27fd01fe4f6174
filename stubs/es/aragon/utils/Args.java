package es.aragon.utils;

/**
 * Stand-in for {@code es.aragon.utils.Args} of the es.aragon library, which no registry serves:
 * the argument checks that this product calls. Each one throws {@link IllegalArgumentException}.
 */
public final class Args {

    private Args() {
    }

    public static <T> T requireNonNull(T value) {
        return requireNonNull(value, "value");
    }

    public static <T> T requireNonNull(T value, String name) {
        require(value != null, "%s must not be null", name);
        return value;
    }

    public static void requireNotEmpty(String value, String name) {
        require(!Strings.isEmpty(value), "%s must not be empty", name);
    }

    public static void requireGreaterThanZero(int value, String name) {
        require(value > 0, "%s must be greater than zero but is %d", name, value);
    }

    public static void require(boolean condition, String format, Object... args) {
        if (!condition) {
            throw new IllegalArgumentException(String.format(format, args));
        }
    }
}
