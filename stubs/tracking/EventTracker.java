// Stand-in for the country-code picker's dialog holder: compile-only, the shared dialog and its event record.
package tracking;

import android.app.Dialog;

public abstract class EventTracker {
    public static Dialog dialog;
    public static Object defaultEvent;

    public static void record(Object event) {
    }
}
