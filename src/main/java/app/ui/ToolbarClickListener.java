/*
 * Toolbar button handler for the image pager. Mode 0 goes back to the gallery. Any other mode
 * toggles fullscreen, then shows the thumbnail strip only when thumbnails are enabled and the
 * activity is not fullscreen, and hides it otherwise.
 */
package app.ui;

import android.view.View;

import common.Settings;

public final class ToolbarClickListener implements View.OnClickListener {
  public final int mode;
  public final ImagePagerAdapter owner;

  public ToolbarClickListener(ImagePagerAdapter owner, int mode) {
    this.mode = mode;
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    switch (mode) {
      case 0:// return to the gallery
        owner.fragment.getActivity().onBackPressed();
        break;
      default:
        owner.fragment.activity.toggleFullscreen();
        // isFullscreen is read after the toggle, so it reflects the new state. A null thumbnail
        // list is skipped in both branches.
        if (Settings.thumbnailsEnabled && ! owner.fragment.activity.isFullscreen) {
          if (owner.fragment.thumbnailList != null)
            owner.fragment.thumbnailList.setVisibility(View.VISIBLE);
        } else if (owner.fragment.thumbnailList != null)
          owner.fragment.thumbnailList.setVisibility(View.GONE);
        break;
    }
  }
}
