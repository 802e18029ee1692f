// Stand-in for androidx.viewpager's ViewPager: shows its adapter's pages side by side, the current one on screen; a swipe turns the page.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;

public class ViewPager extends ViewGroup {
    /** Page-change listeners, created by the caller. */
    public List<OnPageChangeListener> mOnPageChangeListeners;
    PagerAdapter adapter;
    int current;
    int offscreenLimit = 1;
    int scrollState;
    final HashMap<Integer, Object> pages = new HashMap<>();
    float downX;

    /** Told the page the pager moved to. */
    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter a) {
        destroyPages();
        adapter = a;
        a.pager = this;
        current = 0;
        populate();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        if (adapter == null) return;
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean moved = item != current;
        current = item;
        populate();
        if (moved && mOnPageChangeListeners != null) {
            for (OnPageChangeListener callback : mOnPageChangeListeners) callback.onPageSelected(item);
        }
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenLimit = Math.max(1, limit);
        populate();
    }

    public void setScrollState(int state) {
        scrollState = state;
    }

    /** Makes the pages around the current one and drops the others. */
    public void populate() {
        if (adapter == null) return;
        int count = adapter.getCount();
        for (Integer position : pages.keySet().toArray(new Integer[0])) {
            if (position >= count || Math.abs(position - current) > offscreenLimit)
                adapter.destroyItem(this, position, pages.remove(position));
        }
        for (int i = Math.max(0, current - offscreenLimit); i <= Math.min(count - 1, current + offscreenLimit); i++) {
            if (!pages.containsKey(i)) {
                Object page = adapter.instantiateItem(this, i);
                if (page != null) pages.put(i, page);
            }
        }
        requestLayout();
    }

    void dataChanged() {
        destroyPages();
        if (adapter.getCount() > 0) current = Math.min(current, adapter.getCount() - 1);
        populate();
    }

    void destroyPages() {
        for (Integer position : pages.keySet()) adapter.destroyItem(this, position, pages.get(position));
        pages.clear();
    }

    int positionOf(View child) {
        for (Integer position : pages.keySet()) {
            if (adapter.isViewFromObject(child, pages.get(position))) return position;
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthSpec), MeasureSpec.getSize(heightSpec));
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = (positionOf(child) - current) * width;
            child.layout(left, 0, left + width, b - t);
        }
    }

    // A sideways drag of a quarter page turns to the next or previous page.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downX = e.getX();
        return e.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(e.getX() - downX) > ViewConfiguration.get(getContext()).getScaledPagingTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downX = e.getX();
        if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            float moved = e.getX() - downX;
            // The page changes only when the finger lifts after a quarter-width drag, with no page
            // following the finger or velocity check, unlike the library, which drags pages live
            // and settles by distance and velocity.
            if (moved < -getWidth() / 4f) setCurrentItem(current + 1);
            else if (moved > getWidth() / 4f) setCurrentItem(current - 1);
        }
        return true;
    }
}
