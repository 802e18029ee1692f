package app.ui;

import androidx.viewpager.widget.PagerAdapter;

/**
 * The page count follows the fragment's current items list, so replacing that list needs
 * notifyDataSetChanged.
 */
public final class ImagePagerAdapter extends PagerAdapter {
    public final ImageViewerFragment fragment;

    public ImagePagerAdapter(ImageViewerFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public final int getCount() {
        return this.fragment.items.size();
    }
}
