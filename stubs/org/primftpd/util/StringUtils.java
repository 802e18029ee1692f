// Stand-in for the string helper under the name org.primftpd.util.StringUtils: only substringBetween is called.
package org.primftpd.util;

public final class StringUtils {
    /** The text between the first open and the next close after it, or null when either is missing. */
    public static String substringBetween(String str, String open, String close) {
        if (str == null || open == null || close == null) return null;
        int start = str.indexOf(open);
        if (start < 0) return null;
        int end = str.indexOf(close, start + open.length());
        return end < 0 ? null : str.substring(start + open.length(), end);
    }
}
