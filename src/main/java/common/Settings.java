package common;

/** Saving a setting, and whether the viewer shows its thumbnail strip. */
public final class Settings {
    public static boolean thumbnailsEnabled = true;

    public static void save(int id, String value) {
        AppResources.putString(id, value);
    }
}
