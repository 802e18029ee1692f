package text;

/**
 * Log tags of the form "Class+method".
 */
public final class LogTagBuilder {
    public static String build(String tag, String suffix) {
        return tag + suffix;
    }
}
