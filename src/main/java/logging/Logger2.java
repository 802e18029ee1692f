package logging;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import common.AppResources;

/**
 * The app's log: every line goes to logcat and is kept in memory (logs, and errors for the
 * failures) until an upload report reads and clears them; log files go to the Logs folder.
 */
public final class Logger2 {
    public static final List<String> logs = new ArrayList<>();
    public static final List<String> errors = new ArrayList<>();
    public static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    static void keep(List<String> list, String tag, String message) {
        synchronized (list) {
            list.add(timestampFormat.format(new Date()) + " " + tag + ": " + message);
        }
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
        keep(logs, tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
        keep(logs, tag, message);
    }

    public static void error(String tag, String message, Throwable e) {
        Log.e(tag, String.valueOf(message), e);
        keep(errors, tag, e == null ? message : message + ": " + e);
    }

    public static void d(String tag, String message) { debug(tag, message); }
    public static void e(String tag, String message, Throwable e) { error(tag, message, e); }

    /** Writes text to a file named after tag in the Logs folder and returns it. */
    public static File writeLogFile(String tag, String text, Uri folder, Context context) {
        File file = new File(AppResources.getFolder("Logs", true), tag.replaceAll("[^A-Za-z0-9_+.-]", "_") + ".txt");
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(text);
        } catch (IOException e) {
            Log.e(tag, "log file not written", e);
        }
        return file;
    }

    /** Notes that a log setting was switched. */
    public static void toggle(String message, Uri folder, Context context) {
        info("Logger2", message + " " + folder);
    }

    public static void logToFolder(String message, Uri folder, Context context) {
        writeLogFile("Logger2", timestampFormat.format(new Date()) + " " + message + "\n", folder, context);
    }
}
