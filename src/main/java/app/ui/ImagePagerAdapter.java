/*
 * Feeds the image viewer's ViewPager with one page per picture in the fragment's items list. Each
 * page built in instantiateItem loads its picture into the fragment's shared image view. It wires
 * its buttons to listeners that hold this adapter and the page position, which lets them reach the
 * fragment's star and heart flag maps. destroyItem removes a page from the container, and each
 * page view is its own key object.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.io.File;

import app.gallery.adapter.PictureItem;
import privero.app.R;

public final class ImagePagerAdapter extends PagerAdapter {
    public final ImageViewerFragment fragment;

    public ImagePagerAdapter(ImageViewerFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public final int getCount() {
        // The count reads the fragment's list live, so after the list is swapped the adapter must
        // be notified for the pager to see the new size.
        return this.fragment.items.size();
    }

    /**
     * A page shows the picture and its buttons: back, star (selection), heart and delete; a tap on
     * the picture toggles full screen.
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.viewer_page, container, false);
        PictureItem item = this.fragment.items.get(position);
        this.fragment.imagePath = item.path;
        this.fragment.imageView = page.findViewById(R.id.page_image);
        // Decoding happens right here on the calling thread, using the fragment's single static
        // options object.
        this.fragment.loadImage(this.fragment.imagePath, this.fragment.imageView, ImageViewerFragment.options);
        this.fragment.imageView.setOnClickListener(new ToolbarClickListener(this, 1));
        page.findViewById(R.id.page_back).setOnClickListener(new ToolbarClickListener(this, 0));
        ImageView star = page.findViewById(R.id.page_star);
        star.setOnClickListener(new PickerClickListener(this, star, position));
        // The heart shows full when set, faint when not.
        this.fragment.checkedDrawable = container.getContext().getDrawable(R.drawable.ic_photo_overlay_hearth);
        // mutate() gives the faint copy its own drawable state, so setting alpha 80 (out of 255)
        // does not also dim the full icon loaded from the same resource.
        this.fragment.uncheckedDrawable = container.getContext().getDrawable(R.drawable.ic_photo_overlay_hearth).mutate();
        this.fragment.uncheckedDrawable.setAlpha(80);
        ImageView heart = page.findViewById(R.id.page_heart);
        heart.setOnClickListener(new ItemClickListener(this, position, heart, 0));
        // Sets the heart icon straight away from the stored flag; a position without a flag gets
        // the fragment's initial state first.
        ImageViewerFragment.updateCheckIcon(this.fragment, heart, position);
        page.findViewById(R.id.page_delete).setOnClickListener(new DeleteImageClickListener(this, new File(item.path), item));
        container.addView(page);
        return page;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so a key matches only that same view
        // object.
        return view == object;
    }
}
