// Stand-in for a library's precondition helpers: compile-only.
package util;

public abstract class Checks {
    public static void checkNotNull(Object value) {
        throw new UnsupportedOperationException();
    }

    public static String concat(String first, String second) {
        throw new UnsupportedOperationException();
    }
}
