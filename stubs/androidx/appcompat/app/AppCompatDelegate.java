// Stand-in for androidx.appcompat's AppCompatDelegate night mode: keeps the mode chosen at start-up.
package androidx.appcompat.app;

public class AppCompatDelegate {
    public static final int MODE_NIGHT_FOLLOW_SYSTEM = -1;
    public static final int MODE_NIGHT_NO = 1;
    public static final int MODE_NIGHT_YES = 2;

    public static int mode;

    public static void setDefaultNightMode(int nightMode) {
        mode = nightMode;
    }
}
