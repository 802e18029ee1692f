// Stand-in for CoordinatorLayout's layout params: compile-only, its behavior.
package coordinator;

import android.view.ViewGroup;

public class ChildLayoutParams extends ViewGroup.MarginLayoutParams {
    public Behavior behavior;

    public ChildLayoutParams(int width, int height) {
        super(width, height);
    }
}
