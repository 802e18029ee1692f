// Stand-in for androidx.core's ViewCompat fitsSystemWindows: hands on to View.getFitsSystemWindows.
package insets;

import android.view.View;

public abstract class ViewFlags {
    public static boolean fitsSystemWindows(View view) {
        return view.getFitsSystemWindows();
    }
}
