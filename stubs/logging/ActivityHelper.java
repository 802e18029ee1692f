// Stand-in for the app-store purchase helper (billing is not rebuilt): a purchase flow always ends unpaid.
package logging;

import android.app.Activity;

public class ActivityHelper {
    public static int logLevel;
    public Object continuation;

    /** Starts the purchase flow: nothing is bought, so nothing unlocks. */
    public static void launch(Activity activity) {
        Logger2.info("ActivityHelper", "purchase flow: unpaid");
    }
}
