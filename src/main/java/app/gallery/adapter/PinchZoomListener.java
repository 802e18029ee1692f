/*
 * Turns pinch gestures on the auto-fit gallery into one-column steps. Each accepted scale event
 * starts from the saved span count for the current orientation, adds or removes one column and
 * stores the result back. It then publishes the new column width to PictureAdapter.columnWidth and
 * rebinds all cells so their heights follow.
 */
package app.gallery.adapter;

import common.AppResources;

import android.content.res.Configuration;
import android.view.ScaleGestureDetector;

import androidx.transition.TransitionManager;

import privero.app.R;
import privero.app.gallery.AutoFitRecyclerView;

public final class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final AutoFitRecyclerView gallery;

    public PinchZoomListener(AutoFitRecyclerView recyclerView) {
        gallery = recyclerView;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        if (!AutoFitRecyclerView.autoFit)
            return false;
        float scaleFactor = detector.getScaleFactor();
        if (scaleFactor == 1) {
            return false;
        }
        int gsp = AppResources.getInt(R.integer.gallery_spans);

        if(gallery.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            gsp = AppResources.getInt(R.integer.gallery_spans_landscape);
        }

        if (gsp != 0) {
            gallery.spanCount = gsp;
        } else
            gallery.spanCount = Math.max(1, gallery.getMeasuredWidth() / gallery.itemWidth);

        // Between 0.93 and 1.07 the method returns false, so the detector keeps accumulating the
        // scale until a threshold is crossed; for example, 3 spans at scale 1.1 become 2.
        if (scaleFactor > 1.07) { //Zoom in
            gallery.spanCount = gallery.spanCount - 1;
        } else if (scaleFactor < .93) { //Zoom out
            gallery.spanCount = gallery.spanCount + 1;
        } else {
            return false;
        }

        gallery.spanCount = Math.max(1, Math.min(gallery.spanCount, 9));
        // For example, 1080 px wide with 2 spans gives 540 px columns.
        gallery.itemWidth = gallery.getMeasuredWidth() / gallery.spanCount;
        PictureAdapter.columnWidth = gallery.itemWidth; //Used for Photo Height
        TransitionManager.beginDelayedTransition(gallery, null);

        if(gallery.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            AppResources.putInt(R.integer.gallery_spans_landscape, gallery.spanCount);
        }else{
            AppResources.putInt(R.integer.gallery_spans, gallery.spanCount);
        }

        gallery.layoutManager.setSpanCount(gallery.spanCount);
        // The full rebind makes every cell recompute its height.
        gallery.getAdapter().notifyDataSetChanged();
        gallery.requestLayout();
        gallery.invalidate();
        return true;
    }
}
