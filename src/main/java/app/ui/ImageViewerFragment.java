/*
 * Shows pictures full screen in a ViewPager, with an optional thumbnail strip and an action-bar
 * title giving the name and position. onViewCreated builds the pager and, when
 * AppResources.showThumbnails is set, the strip. setItems then swaps in a picture list and the
 * PictureAdapter whose starFlags and heartFlags maps hold per-position state. setItems uses the
 * pager adapter, pager and strip created in onViewCreated, so it has to come after it. The current
 * position lives in the static savedPosition, which all instances share, is written in
 * onSaveInstanceState and is read back in onViewCreated.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.ArrayList;

import app.gallery.adapter.PhotoStripAdapter;
import app.gallery.adapter.PictureAdapter;
import app.gallery.adapter.PictureItem;
import app.gallery.adapter.StripScrollListener;
import common.AppResources;
import privero.app.MainActivity;
import privero.app.R;

public class ImageViewerFragment extends Fragment {
    /**
     * This value is put into a position's star flag when that position has none yet.
     */
    public Boolean defaultState;
    /**
     * updateCheckIcon gives this value to a position's heart flag when it finds none.
     */
    public Boolean initialState;
    public static int savedPosition;
    public PictureAdapter stateAdapter;
    public ViewPager viewPager;
    public ImagePagerAdapter pagerAdapter;
    public RecyclerView thumbnailList;
    /**
     * Starts at -1; onViewCreated sets it to the current position when thumbnails are shown.
     */
    public int selectedIndex;
    public ArrayList<PictureItem> items;
    public SubsamplingScaleImageView imageView;
    /**
     * Holds the bitmap from the most recent loadImage call, whichever page made it.
     */
    public Bitmap bitmap;
    public MainActivity activity;
    public PhotoStripAdapter thumbnailAdapter;
    /**
     * Full and faint heart icons; every page build replaces them.
     */
    public Drawable checkedDrawable;
    public Drawable uncheckedDrawable;
    public View rootView;
    public Bundle savedState;
    // The picture the last page made, and how it is decoded.
    public String imagePath;
    public static BitmapFactory.Options options = new BitmapFactory.Options();

    public ImageViewerFragment() {
        // Starting with an empty list makes the pager's count 0 until setItems supplies pictures.
        this.items = new ArrayList<>();
        this.selectedIndex = -1;
        this.initialState = this.defaultState = Boolean.FALSE;
    }

    /**
     * Leaves every field at its Java default: items and both Boolean states are null and
     * selectedIndex is 0.
     */
    public ImageViewerFragment(int unused) {
    }

    /**
     * A missing heart flag is filled with initialState first, so the lookup below always finds a
     * key for this position.
     */
    public static void updateCheckIcon(ImageViewerFragment fragment, ImageView checkIcon, int position) {
        if (!fragment.stateAdapter.heartFlags.containsKey(position)) {
            fragment.stateAdapter.heartFlags.put(position, fragment.initialState);
        }

        if ((boolean) fragment.stateAdapter.heartFlags.get(position)) {
            checkIcon.setImageDrawable(fragment.checkedDrawable);
        } else {
            checkIcon.setImageDrawable(fragment.uncheckedDrawable);
        }
    }
    /**
     * Shows the picture file in the view, decoded at the largest power-of-two reduction that still
     * covers the screen width.
     */
    public final void loadImage(String path, SubsamplingScaleImageView view, BitmapFactory.Options options) {
        // The first pass reads only the picture's size into outWidth and outHeight, without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        // The options object is static and shared, so the sample size is reset here or it would
        // carry over from the previous call.
        options.inSampleSize = 1;
        // Doubles the factor while a further halving would still be at least the screen width.
        // Example: for a 4000-pixel-wide file on a 1080-pixel screen, 4000/2 = 2000 passes, then
        // 4000/4 = 1000 fails. inSampleSize stays 2 and the bitmap decodes about 2000 pixels wide.
        while (options.outWidth / (options.inSampleSize * 2) >= view.getResources().getDisplayMetrics().widthPixels) {
            options.inSampleSize *= 2;
        }
        // The second pass decodes the pixels at the chosen reduction.
        this.bitmap = BitmapFactory.decodeFile(path, options);
        view.setImageBitmap(this.bitmap);
    }

    public final void updateTitle() {
        // Does nothing until onCreateView has stored the activity.
        if (this.activity != null) {
            this.activity.refreshMenu();
            int currentPos = this.viewPager.getCurrentItem();
            String title;
            if (items.size() > 0) {
                PictureItem picture = this.stateAdapter.getPicture(currentPos);
                // The shown index is 1-based, so position 0 of 12 reads "name [1/12]". The name
                // comes from the state adapter's picture at that position, not from items.
                title = picture.title + " [" + (this.viewPager.getCurrentItem() + 1) + "/" + this.items.size() + "]";
                this.activity.getSupportActionBar().setTitle(title);
            } else {
                // With an empty list the title uses the raw pager index and a count of 0.
                title = "No image [" + this.viewPager.getCurrentItem() + "/" + this.items.size() + "]";
                this.activity.getSupportActionBar().setTitle(title);
            }
        }
    }

    /**
     * Stores the new list and state adapter, refreshes both adapters, and moves the pager (and the
     * strip, when shown) to the given position.
     */
    public final void setItems(ArrayList<PictureItem> pictures, PictureAdapter pictureState, int position) {
        this.items = pictures;
        this.stateAdapter = pictureState;
        savedPosition = position;
        this.stateAdapter.notifyDataSetChanged();
        this.pagerAdapter.notifyDataSetChanged();
        if (AppResources.showThumbnails) {
            this.thumbnailAdapter = new PhotoStripAdapter(pictures, this.getContext(), this);
            this.thumbnailList.swapAdapter(this.thumbnailAdapter, true);
            this.thumbnailAdapter.notifyDataSetChanged();
            // favorite marks the current picture: it is cleared on every picture and then set only
            // on the one at the position.
            for (PictureItem currImg : pictures) {
                currImg.favorite = false;
            }

            // An out-of-range position skips the strip scroll and the mark, but the pager below is
            // still asked to go there.
            if (pictures.size() > savedPosition) {
                this.thumbnailList.scrollToPosition(savedPosition);
                pictures.get(savedPosition).favorite = true;
            }
        }

        // ViewPager clamps the index into its page range.
        this.viewPager.setCurrentItem(savedPosition);
        this.updateTitle();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast requires the host to be MainActivity; updateTitle needs this field to be set.
        this.activity = (MainActivity) this.getActivity();
        this.rootView = inflater.inflate(R.layout.fragment_image_viewer, container, false);
        return this.rootView;
    }

    @Override
    public final void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Also writes the static savedPosition, so the current page survives for a new instance
        // even without the bundle.
        state.putInt("publicPosition", savedPosition = this.viewPager.getCurrentItem());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.savedState = savedInstanceState;
        // On re-creation, the bundle's position replaces the static value before the pager is
        // built.
        if (this.savedState != null) {
            savedPosition = this.savedState.getInt("publicPosition");
        }

        this.viewPager = view.findViewById(R.id.viewPager);
        this.pagerAdapter = new ImagePagerAdapter(this);
        this.viewPager.setAdapter(this.pagerAdapter);
        // Up to five pages on each side stay attached, so instantiateItem runs for several
        // positions near the current one.
        this.viewPager.setOffscreenPageLimit(5);
        this.viewPager.setCurrentItem(savedPosition);
        if (AppResources.showThumbnails) {
            this.thumbnailList = view.findViewById(R.id.thumbnailList);
            this.getContext();
            RecyclerView.LayoutManager lm = new GridLayoutManager(0);
            this.thumbnailList.setLayoutManager((RecyclerView.LayoutManager) lm);
            this.thumbnailAdapter = new PhotoStripAdapter(this.items, this.getContext(), this);
            this.thumbnailList.setAdapter(this.thumbnailAdapter);
            this.thumbnailList.setVisibility(View.VISIBLE);
            // With the empty list from the constructor, nothing gets marked here.
            if (this.items.size() > savedPosition) {
                this.items.get(savedPosition).favorite = true;
            }

            this.selectedIndex = savedPosition;
            this.thumbnailAdapter.notifyDataSetChanged();
            this.thumbnailList.scrollToPosition(savedPosition);
        }

        ViewPager pagerListener = this.viewPager;
        PageSelectedListener listener = new PageSelectedListener(this);
        // The page listener is added straight to the pager's listener list, and the list is
        // created first when it is absent.
        if (pagerListener.mOnPageChangeListeners == null) {
            pagerListener.mOnPageChangeListeners = (new ArrayList<>());
        }

        pagerListener.mOnPageChangeListeners.add(listener);
        if (AppResources.showThumbnails) {
            // Touches on the strip go to NoOpTouchListener, and its scrolling is reported to
            // StripScrollListener along with this fragment.
            this.thumbnailList.setOnTouchListener(new NoOpTouchListener());
            this.thumbnailList.addOnScrollListener(new StripScrollListener(this));
        }

        // Sets the first title once the pager exists.
        this.updateTitle();
    }

}
