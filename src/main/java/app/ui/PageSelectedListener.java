/*
 * Keeps the thumbnail strip in step with the image pager when thumbnails are enabled. On each page
 * change it records the position in a static field. It then moves the favorite flag from the
 * previously selected item to the new one, refreshes the thumbnail adapter and scrolls the strip
 * one step past the new item in the direction of travel. Any exception is logged and dropped, so a
 * failure here never stops the page change.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import common.Settings;
import logging.Logger2;

public final class PageSelectedListener implements ViewPager.OnPageChangeListener {
  public final ImageViewerFragment owner;

  public PageSelectedListener(ImageViewerFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onPageSelected(int position) {
    var owner = this.owner;
    if (Settings.thumbnailsEnabled) {
      try {
        ImageViewerFragment.savedPosition = position;
        LinearLayoutManager thumbnailManager = (LinearLayoutManager) owner.thumbnailList
            .getLayoutManager();
        int last = thumbnailManager.getChildCount();
        View bmp = thumbnailManager.findOneVisibleChild(0, last, false);
        if (bmp != null) {
          View v = bmp;
          androidx.recyclerview.widget.L_2.C(v);
        }

        // Example: moving from index 3 to 4 gives 1 and scrolls to 5, and moving from 4 to 3 gives
        // -1 and scrolls to 2. The first and last pages use 0, so the scroll target stays inside
        // the list.
        int scrollValue = position > owner.selectedIndex ? 1 : 0;
        if (position < owner.selectedIndex)
          scrollValue = -1;
        if (position == 0 || position == owner.pagerAdapter.size() - 1)
          scrollValue = 0;

        // selectedIndex is -1 until a page has been selected, and then there is no earlier flag to
        // clear.
        if (owner.selectedIndex != -1) {
          owner.items.get(owner.selectedIndex).favorite = false;
          owner.selectedIndex = position;
          owner.items.get(position).favorite = true;
          owner.thumbnailList.getAdapter().notifyDataSetChanged();
          owner.thumbnailList.scrollToPosition(position + scrollValue);
        } else {
          owner.selectedIndex = position;
          owner.items.get(owner.selectedIndex).favorite = true;
          owner.thumbnailList.getAdapter().notifyDataSetChanged();
          owner.thumbnailList.scrollToPosition(position + scrollValue);
        }
      } catch (Exception e) {
        Logger2.e("", "onPageSelected", e);
      }
    }
  }
}
