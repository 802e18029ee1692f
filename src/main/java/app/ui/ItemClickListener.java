/*
 * One click listener used in three places, picked by kind. Kind 0, on a viewer page's heart,
 * toggles that position's heart flag, saves the selection and redraws the icon. Kind 1, on a
 * gallery cell, toggles its star flag unless a preference turns that off, redraws the overlays and
 * passes the selection to the adapter's listener. Kind 2, on a thumbnail, makes that picture the
 * current one and moves the viewer's pager to it. owner and target are cast to whatever each kind
 * expects.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import app.gallery.adapter.PhotoStripAdapter;
import app.gallery.adapter.PictureActionListener;
import app.gallery.adapter.PictureAdapter;
import app.gallery.adapter.PictureHolder;
import app.gallery.adapter.PictureItem;
import common.AppResources;
import logging.Logger2;
import privero.app.R;

public final class ItemClickListener implements View.OnClickListener {
    public final Object owner;
    public final int position;
    public final Object target;
    public final int kind;

    /**
     * Any kind other than 0 or 1 runs the thumbnail branch, which casts owner to PhotoStripAdapter
     * and target to PictureItem.
     */
    public ItemClickListener(Object owner, int position, Object target, int i) {
        this.kind = i;
        this.owner = owner;
        this.position = position;
        this.target = target;
    }

    /**
     * Thumbnail constructor; it always uses kind 2.
     */
    public ItemClickListener(PhotoStripAdapter owner, PictureItem pictureItem, int pos) {
        this.kind = 2;
        this.owner = owner;
        this.target = pictureItem;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        switch (this.kind) {
            case 0:
                ImagePagerAdapter pagerAdapter = (ImagePagerAdapter) owner;
                // A missing flag counts as false, so the first tap sets the heart: absent becomes
                // true, true becomes false, false becomes true.
                if (pagerAdapter.fragment.stateAdapter.heartFlags.containsKey(position) && (boolean) pagerAdapter.fragment.stateAdapter.heartFlags.get(position)) {
                    pagerAdapter.fragment.stateAdapter.heartFlags.put(position, false);
                } else {
                    pagerAdapter.fragment.stateAdapter.heartFlags.put(position, true);
                }
                // rememberSelection is called with the tag "fullscreen" before the icon is redrawn
                // from the new flag.
                pagerAdapter.fragment.stateAdapter.rememberSelection("fullscreen");
                ImageViewerFragment.updateCheckIcon(pagerAdapter.fragment, (ImageView) target, position);
                return;
            case 1:
                // When this preference is set, a tap only selects the cell and leaves its star
                // unchanged.
                if (!AppResources.getBoolean(R.string.prefs_TapNoStar)) {
                    PictureAdapter picture2 = (PictureAdapter) owner;
                    if (picture2.starFlags.containsKey(position) && (boolean) picture2.starFlags.get(position)) {
                        picture2.starFlags.put(position, false);
                    } else {
                        picture2.starFlags.put(position, true);
                    }
                    picture2.updateOverlays((PictureHolder) target, position);
                }
                // The listener's onItemSelect runs in both cases, after any overlay update, and
                // receives the cell, its position and the adapter's pictures.
                PictureAdapter picture = (PictureAdapter) owner;
                ((PictureActionListener) picture.listener).onItemSelect((PictureHolder) target, position, picture.pictures);
                return;
            default:
                ((PictureItem) target).favorite = true;
                // The clicked picture is marked before the strip redraws. With thumbnails on, the
                // loop below clears every mark and sets the one at the position again.
                PhotoStripAdapter photoAdapter = (PhotoStripAdapter) owner;
                photoAdapter.notifyDataSetChanged();
                int clickedPosition = position;
                ImageViewerFragment viewerFragment = photoAdapter.listener;
                viewerFragment.getClass();
                try {
                    if (AppResources.showThumbnails) {
                        for (PictureItem item : viewerFragment.items) {
                            item.favorite = false;
                        }

                        // savedPosition is static, so this changes the shared current position.
                        // The pager then switches page, which notifies the fragment's page
                        // listeners.
                        viewerFragment.savedPosition = clickedPosition;
                        ((PictureItem) viewerFragment.items.get(viewerFragment.savedPosition)).favorite = true;
                        viewerFragment.viewPager.setCurrentItem(viewerFragment.savedPosition);
                    }
                    return;
                } catch (Exception e) {
                    // Any exception, such as a position outside the list, is logged and the click
                    // is dropped.
                    Logger2.error("onImageIndicatorClicked", "onImageIndicatorClicked", e);
                    return;
                }
        }
    }
}
