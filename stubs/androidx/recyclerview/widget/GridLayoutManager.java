// Stand-in for androidx.recyclerview's GridLayoutManager: the RecyclerView stand-in lays items out in spanCount columns.
package androidx.recyclerview.widget;

public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(int orientation) {
        super(orientation);
    }

    public void setSpanCount(int spanCount) {
        if (spanCount == this.spanCount) return;
        this.spanCount = spanCount;
        if (owner != null) owner.requestLayout();
    }
}
