package common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.UUID;

import privero.app.R;

/**
 * The app's settings and folders. Settings are the default SharedPreferences: a string resource's
 * value is the key of its preference; an integer or bool resource is keyed by its name and has its
 * value as the default. The secondary store keeps values aside while settings are exported.
 */
public final class AppResources {
    public static Context context;
    public static SharedPreferences prefs;
    public static SharedPreferences secondary;
    /** The folder the gallery shows, by name under the app's base folder. */
    public static String currentFolder;
    public static boolean showThumbnails = true;
    public static boolean useDiffUpdates = true;
    public static boolean thumbnailStripShown = true;
    public static boolean galleryVisible = true;

    public static void init(Context c) {
        context = c.getApplicationContext();
        PreferenceManager.setDefaultValues(context, R.xml.preferences, false);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        secondary = context.getSharedPreferences("secondary", Context.MODE_PRIVATE);
        // this install's PixID, sent with every licence request: made once and kept ("NA" is a settings archive's empty one)
        if (getString(R.string.prefs_PixID).isEmpty() || "NA".equals(getString(R.string.prefs_PixID))) {
            putString(R.string.prefs_PixID, UUID.randomUUID().toString());
        }
    }

    static String key(int id) {
        Resources res = context.getResources();
        return "string".equals(res.getResourceTypeName(id)) ? res.getString(id) : res.getResourceEntryName(id);
    }

    static Object value(int id) {
        Object value = prefs.getAll().get(key(id));
        if (value != null) {
            return value;
        }
        Resources res = context.getResources();
        switch (res.getResourceTypeName(id)) {
            case "integer": return res.getInteger(id);
            case "bool": return res.getBoolean(id);
            default: return null;
        }
    }

    public static String getString(int id) {
        Object value = value(id);
        return value == null ? "" : String.valueOf(value);
    }

    public static int getInt(int id) {
        Object value = value(id);
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        try {
            return value == null ? 0 : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean getBoolean(int id) {
        Object value = value(id);
        return value instanceof Boolean ? (Boolean) value : "true".equalsIgnoreCase(String.valueOf(value)) || "1".equals(value);
    }

    public static void putString(int id, String value) {
        prefs.edit().putString(key(id), value).commit();
    }

    /** Numbers are stored as text, as list preferences keep them. */
    public static void putInt(int id, int value) {
        putString(id, String.valueOf(value));
    }

    public static void putBoolean(int id, boolean value) {
        prefs.edit().putBoolean(key(id), value).commit();
    }

    public static String getStringValue(int id) { return getString(id); }
    public static String getValue(int id) { return getString(id); }
    public static void putValue(int id, String value) { putString(id, value); }
    public static void setString(int id, String value) { putString(id, value); }
    public static void showMessage(int id, String value) { putString(id, value); }

    public static String getSecondary(int id) {
        return secondary.getString(key(id), "");
    }

    public static void putSecondary(int id, String value) {
        secondary.edit().putString(key(id), value).commit();
    }

    /** A folder under the app's base folder (Photos, Sent, Trash, Logs, FTP, Temp, StoredTasks, ...), made when missing. */
    public static File getFolder(String name, boolean create) {
        File base = context.getExternalFilesDir(null);
        File folder = new File(base != null ? base : context.getFilesDir(), name);
        folder.mkdirs();
        return folder;
    }

    public static File getDir(String name, boolean create) { return getFolder(name, create); }
    public static File getDirectory(String name, boolean create) { return getFolder(name, create); }
    public static File userFile(String name, boolean create) { return getFolder(name, create); }

    public static String normalizePath(String path) {
        return path == null ? null : path.replaceAll("/+$", "");
    }
}
