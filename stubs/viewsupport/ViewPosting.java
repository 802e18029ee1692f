// Stand-in for androidx.core's postOnAnimation helper: hands on to View.postOnAnimation.
package viewsupport;

import android.view.View;

public abstract class ViewPosting {
    public static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }
}
