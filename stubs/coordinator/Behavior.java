// Stand-in for CoordinatorLayout's Behavior: compile-only, its insets call (the insets pass through unchanged).
package coordinator;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import insets.WindowInsetsState;

public abstract class Behavior {
    public WindowInsetsState onApplyWindowInsets(CoordinatorLayout parent, View child, WindowInsetsState insets) {
        return insets;
    }
}
