package app.gallery.adapter;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.ImageViewerFragment;

/**
 * Scroll listener of the image viewer's thumbnail strip.
 */
public final class StripScrollListener extends RecyclerView.OnScrollListener {
    public final ImageViewerFragment viewer;

    public StripScrollListener(ImageViewerFragment viewer) {
        this.viewer = viewer;
    }

    /** The strip moved: the viewer's title names the page shown now. */
    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        viewer.updateTitle();
    }
}
