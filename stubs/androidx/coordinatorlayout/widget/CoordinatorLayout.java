// Stand-in for androidx.coordinatorlayout's CoordinatorLayout: a framework FrameLayout keeping the insets fields MultiCallback reads.
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import insets.WindowInsetsState;

public class CoordinatorLayout extends FrameLayout {
    /** Last insets applied. */
    public WindowInsetsState n;
    /** Whether there is a top inset to draw. */
    public boolean p;

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
