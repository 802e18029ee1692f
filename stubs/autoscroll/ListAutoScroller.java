// Stand-in for AppCompat's list auto-scroll helper: compile-only, the fields and check DelayedRunnable uses.
package autoscroll;

import android.view.View;
import android.widget.ListView;

public abstract class ListAutoScroller {
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;
    public ScrollRamp ramp;
    public View targetView;
    public ListView listView;

    public abstract boolean shouldAnimate();
}
