/*
 * Joins strings by plain appending, in order and with no separator; the builder variants return
 * the StringBuilder so callers can keep appending to it.
 */
package strings;

/** String joins used across the app. */
public final class StringUtils2 {
    public static String concat(String... parts) {
        return concatBuilder(parts).toString();
    }

    public static StringBuilder concatBuilder(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            // A null part appends the text "null", as StringBuilder.append(String) does.
            builder.append(part);
        }
        return builder;
    }

    public static StringBuilder builderOf(String... parts) {
        return concatBuilder(parts);
    }

    /** Appends parts to builder and returns its text. */
    public static String join(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /**
     * Appends the exception's message to the caller's builder, which keeps the added text, and
     * returns the whole content; a null message appends "null".
     */
    public static String appendException(Exception e, StringBuilder builder) {
        return builder.append(e.getMessage()).toString();
    }

    public static String appendIoException(java.io.IOException e, StringBuilder builder) {
        return builder.append(e.getMessage()).toString();
    }
}
