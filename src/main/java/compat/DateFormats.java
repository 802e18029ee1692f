/*
 * Holds stateless static wrappers over java.time formatting and Context.startForegroundService.
 */
package compat;

import android.content.Context;
import android.content.Intent;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/** Date stamps for file names, and starting a foreground service. */
public final class DateFormats {
    /**
     * Each call builds a new formatter; its output is 15 characters: eight date digits, a dash and
     * six time digits on the 24-hour clock.
     */
    public static DateTimeFormatter fileStampFormatter() {
        return DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss");
    }

    public static String format(LocalDateTime time, DateTimeFormatter formatter) {
        return time.format(formatter);
    }

    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
