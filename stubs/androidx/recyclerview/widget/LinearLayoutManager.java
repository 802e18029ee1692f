// Stand-in for androidx.recyclerview's LinearLayoutManager: one row (orientation 0) or one column (1) in the RecyclerView stand-in.
package androidx.recyclerview.widget;

import android.graphics.Rect;
import android.view.View;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(int orientation) {
        this.orientation = orientation;
    }

    /** Number of item views in the list. */
    public int getChildCount() {
        return owner == null ? 0 : owner.getChildCount();
    }

    /** First item among children from..to-1 that shows on screen (wholly, when asked). */
    public View findOneVisibleChild(int from, int to, boolean completelyVisible) {
        Rect shown = new Rect(owner.getScrollX(), owner.getScrollY(), owner.getScrollX() + owner.getWidth(), owner.getScrollY() + owner.getHeight());
        for (int i = from; i < to; i++) {
            View child = owner.getChildAt(i);
            Rect box = new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            if (completelyVisible ? shown.contains(box) : Rect.intersects(shown, box)) return child;
        }
        return null;
    }
}
