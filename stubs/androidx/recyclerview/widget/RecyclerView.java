// Stand-in for androidx.recyclerview's RecyclerView: lays out its adapter's views in a framework ViewGroup (grid or row, scrollable).
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup {
    public abstract static class Adapter {
        RecyclerView owner;

        public abstract int getItemCount();

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public final void notifyDataSetChanged() {
            if (owner != null) owner.rebind();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }

        public void onDrawOver(Canvas canvas, RecyclerView parent, State state) {
        }
    }

    public abstract static class LayoutManager {
        RecyclerView owner;
        int orientation = 1;
        int spanCount = 1;
    }

    public static class State {
    }

    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    Adapter adapter;
    LayoutManager layoutManager = new LinearLayoutManager(1);
    final ArrayList<ViewHolder> holders = new ArrayList<>();
    final ArrayList<ItemDecoration> decorations = new ArrayList<>();
    final ArrayList<OnScrollListener> scrollListeners = new ArrayList<>();
    final State state = new State();
    int extent;
    int pendingPosition = -1;
    float lastX, lastY;
    boolean dragging;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter a) {
        if (adapter != null) adapter.owner = null;
        removeAllViews();
        holders.clear();
        adapter = a;
        if (a != null) a.owner = this;
        rebind();
    }

    public void swapAdapter(Adapter a, boolean removeAndRecycle) {
        // The removeAndRecycle flag is ignored and every item view is dropped as in setAdapter,
        // unlike the library, which can keep old views for reuse.
        setAdapter(a);
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager lm) {
        layoutManager = lm;
        lm.owner = this;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public ViewHolder getChildViewHolder(View child) {
        return holders.get(indexOfChild(child));
    }

    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    // One holder per item, created once and bound again on every change.
    void rebind() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        while (holders.size() > count) {
            holders.remove(holders.size() - 1);
            removeViewAt(holders.size());
        }
        // Every item gets its own view here, not only those on screen, unlike the library, which
        // creates holders for shown items and recycles them.
        for (int i = 0; i < count; i++) {
            if (i == holders.size()) {
                // The viewType is always 0 here, unlike the library, which passes
                // getItemViewType(position).
                ViewHolder holder = adapter.onCreateViewHolder(this, 0);
                holders.add(holder);
                addView(holder.itemView);
            }
            adapter.onBindViewHolder(holders.get(i), i);
        }
        requestLayout();
        invalidate();
    }

    boolean vertical() {
        return layoutManager.orientation == 1;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getSize(heightSpec);
        int span = Math.max(1, layoutManager.spanCount);
        Rect offsets = new Rect();
        int row = 0, x = 0, y = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            offsets.setEmpty();
            for (ItemDecoration d : decorations) d.getItemOffsets(offsets, child, this, state);
            LayoutParams lp = child.getLayoutParams();
            int horizontal = offsets.left + offsets.right, verticalOffsets = offsets.top + offsets.bottom;
            if (vertical()) {
                int cell = width / span;
                child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, cell - horizontal), MeasureSpec.EXACTLY), spec(lp.height, -1));
                row = Math.max(row, child.getMeasuredHeight() + verticalOffsets);
                if (i % span == span - 1 || i == getChildCount() - 1) {
                    y += row;
                    row = 0;
                }
            } else {
                child.measure(spec(lp.width, -1), spec(lp.height, height - verticalOffsets));
                x += child.getMeasuredWidth() + horizontal;
            }
        }
        extent = vertical() ? y : x;
        if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED) height = vertical() ? y : 0;
        if (MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED) width = vertical() ? 0 : x;
        setMeasuredDimension(width, height);
    }

    static int spec(int size, int parentSize) {
        if (size >= 0) return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        if (size == LayoutParams.MATCH_PARENT && parentSize >= 0)
            return MeasureSpec.makeMeasureSpec(parentSize, MeasureSpec.EXACTLY);
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int span = Math.max(1, layoutManager.spanCount);
        int cell = (r - l) / span;
        Rect offsets = new Rect();
        int row = 0, x = 0, y = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            offsets.setEmpty();
            for (ItemDecoration d : decorations) d.getItemOffsets(offsets, child, this, state);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (vertical()) {
                int left = (i % span) * cell + offsets.left;
                child.layout(left, y + offsets.top, left + w, y + offsets.top + h);
                row = Math.max(row, h + offsets.top + offsets.bottom);
                if (i % span == span - 1) {
                    y += row;
                    row = 0;
                }
            } else {
                child.layout(x + offsets.left, offsets.top, x + offsets.left + w, offsets.top + h);
                x += w + offsets.left + offsets.right;
            }
        }
        if (pendingPosition >= 0 && pendingPosition < getChildCount()) {
            View target = getChildAt(pendingPosition);
            scrollToOffset(vertical() ? target.getTop() : target.getLeft());
        } else {
            scrollToOffset(vertical() ? getScrollY() : getScrollX());
        }
        pendingPosition = -1;
        // As in the library, a layout that may have moved the shown items calls onScrolled(0, 0).
        for (OnScrollListener listener : scrollListeners) listener.onScrolled(this, 0, 0);
    }

    void scrollToOffset(int offset) {
        int max = Math.max(0, extent - (vertical() ? getHeight() : getWidth()));
        offset = Math.max(0, Math.min(offset, max));
        if (vertical()) scrollTo(0, offset);
        else scrollTo(offset, 0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (ItemDecoration d : decorations) d.onDrawOver(canvas, this, state);
    }

    // Dragging along the list scrolls it; taps go on to the items.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = e.getX();
            lastY = e.getY();
            dragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float moved = vertical() ? e.getY() - lastY : e.getX() - lastX;
            dragging = Math.abs(moved) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float moved = vertical() ? lastY - e.getY() : lastX - e.getX();
            // Drag scrolling here never calls onScrolled and has no fling, unlike the library,
            // which reports each scroll step and keeps flinging after release.
            scrollToOffset((vertical() ? getScrollY() : getScrollX()) + (int) moved);
        }
        lastX = e.getX();
        lastY = e.getY();
        return true;
    }
}
