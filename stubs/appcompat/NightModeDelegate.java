// Stand-in for AppCompatDelegate's night mode under the name appcompat.NightModeDelegate: keeps the mode chosen at start-up.
package appcompat;

public class NightModeDelegate {
    public static int mode;

    public static void setDefaultNightMode(int nightMode) {
        mode = nightMode;
    }
}
