// Stand-in for the capture manager's state as ScanResultRunnable sees it: the activity, whether the frame is saved, and closing.
package u2;

import android.app.Activity;

public class j_2 {
    public final Activity a;
    public boolean d;

    public j_2(Activity activity) {
        this.a = activity;
    }

    /** Closes the scanner screen; the result was set before. */
    public void a() {
        a.finish();
    }
}
