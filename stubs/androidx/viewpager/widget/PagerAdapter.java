// Stand-in for androidx.viewpager's PagerAdapter: gives the ViewPager stand-in its page count and page views.
package androidx.viewpager.widget;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    ViewPager pager;

    public abstract int getCount();

    /** Adds the page's view to the container and returns its key; without an override there is no page view. */
    public Object instantiateItem(ViewGroup container, int position) {
        return null;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) container.removeView((View) object);
    }

    public abstract boolean isViewFromObject(View view, Object object);

    public void notifyDataSetChanged() {
        if (pager != null) pager.dataChanged();
    }

    /** Same as notifyDataSetChanged. */
    public void refresh() {
        notifyDataSetChanged();
    }

    /** Same as getCount. */
    public int size() {
        return getCount();
    }
}
