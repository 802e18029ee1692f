/*
 * Backs the photo grid: it binds each PictureItem to a thumbnail cell with Glide and sizes cells
 * from settings or from the column width that pinch zoom publishes. It keeps two per-position flag
 * maps. starFlags mark the current selection, which can be saved by id in the static
 * savedSelections as file lists and restored later by path match. heartFlags are persisted to
 * Stars.dat in the settings directory as a case-insensitive path map through saveStars and
 * loadStars. Construction reads that file once, and every rememberSelection, including the two
 * that updateOverlays makes on each bind, writes it again.
 */
package app.gallery.adapter;

import common.AppResources;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import logging.Logger2;

import org.ini4j.Ini;

import privero.app.R;
import privero.app.gallery.AutoFitRecyclerView;

import app.ui.ItemClickListener;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class PictureAdapter extends RecyclerView.Adapter {
    public final ArrayList<PictureItem> pictures;
    public final AppCompatActivity context;
   /**
    * Holds the action listener passed to the constructor, typed as an activity;
    * ItemLongClickListener casts it back to PictureActionListener, so the object must be both.
    */
   public final AppCompatActivity listener;

    /**
     * Decoded once in the constructor and shown in place of the file for the formats that
     * onBindViewHolder does not decode on older SDK levels.
     */
    public final Bitmap placeholder;

    /**
     * Selection flags by adapter position; a missing key counts as false in isStarredAt and
     * countSelected.
     */
    public HashMap<Integer, Boolean> starFlags;
    /**
     * Heart flags by adapter position, filled from starredFiles by loadStars and copied back into
     * it by saveStars; updateOverlays stores false for a missing key before reading it.
     */
    public HashMap<Integer, Boolean> heartFlags;

    /**
     * Path-to-flag map with case-insensitive keys, so paths that differ only in letter case share
     * one entry; this map is what Stars.dat holds.
     */
    public TreeMap<String, Boolean> starredFiles = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public final Boolean defaultValue = false;
    public final Boolean defaultHeart = defaultValue;

    /**
     * Column width in pixels, set by PinchZoomListener; while it is -1 or any value of 0 or less,
     * cell heights stay on the dp sizing.
     */
    public static int columnWidth = -1;

    /**
     * The listener argument must also be an AppCompatActivity, or the cast below throws
     * ClassCastException.
     */
    public PictureAdapter(java.util.ArrayList<PictureItem> pictureItems, AppCompatActivity galleryActivity, PictureActionListener pictureActionListener) {
        listener = (AppCompatActivity) pictureActionListener;
        pictures = pictureItems;
        context = galleryActivity;
        if(starFlags == null) {
            starFlags = new HashMap<>();
        }
        if(heartFlags == null) {
            heartFlags = new HashMap<>();
        }

        galleryActivity.getDrawable(R.drawable.ic_photo_overlay_star);
        galleryActivity.getDrawable(R.drawable.ic_photo_overlay_hearth);
        placeholder = BitmapFactory.decodeResource(galleryActivity.getResources(), R.drawable.ic_placeholder);

        // "LoadStars" is the only id that makes loadStars read Stars.dat; here it fills heartFlags
        // before the first bind.
        loadStars("LoadStars");

    }



    /**
     * Shows or hides the star and heart icons for one cell. It first stores false for a position
     * never seen, so the unboxing below never meets null. Each of its two rememberSelection calls
     * rebuilds the "fullscreen" saved selection and rewrites Stars.dat, so every bind writes that
     * file.
     */
    public final void updateOverlays(PictureHolder holder, int position) {
        //STARS
        if (!starFlags.containsKey(position))
            starFlags.put(position, defaultValue);
        Boolean isStarred;
        String selectionId = "fullscreen";
        rememberSelection(selectionId);
        isStarred = starFlags.get(position);
        if (isStarred) {
            holder.starIcon.setVisibility(View.VISIBLE);
        } else {
            holder.starIcon.setVisibility(View.GONE);
        }

        //HEARTS
        if (!heartFlags.containsKey(position))
            heartFlags.put(position, defaultHeart);
        Boolean isHearted;
        selectionId =  "fullscreen";
        rememberSelection(selectionId);
        isHearted = heartFlags.get(position);
        if (isHearted)
            holder.heartIcon.setVisibility(View.VISIBLE);
        else
            holder.heartIcon.setVisibility(View.GONE);
    }

    /**
     * Saved selections by id, static so they are shared between adapter instances and outlive any
     * one of them. Each value maps 0, 1, 2, ... to the starred files in position order.
     */
    public static final HashMap<String, HashMap<Integer, File>> savedSelections = new HashMap<>();

    /**
     * Replaces the selection saved under selectionId with the currently starred pictures, then
     * persists hearts through saveStars. Indexes are packed: with stars at positions 0 and 3 of
     * five pictures, the map becomes {0: file0, 1: file3}.
     */
    public final void rememberSelection(String selectionId) {
        HashMap<Integer, File> selectedFiles = new HashMap<>();
        savedSelections.put(selectionId, selectedFiles);
        int selectionIndex = 0;
        for (int i = 0; i < pictures.size(); i++) {
            if (starFlags.containsKey(i) && starFlags.get(i)) {
                File file = new File(pictures.get(i).path);
                selectedFiles.put(selectionIndex++, file);
            }
        }
        saveStars();
    }




    /**
     * Writes heart flags to Stars.dat. It first prunes starredFiles, then copies in every
     * heartFlags entry for the current pictures, false ones included, and serializes the whole
     * TreeMap. Those false entries are dropped again when the file is loaded, because loading also
     * prunes. An IOException is logged and not rethrown.
     */
    public final void saveStars() {
        File file;

        ArrayList<PictureItem> allPhotos = pictures;
        new Ini();


        pruneMissingStars();
        try {
            for (int index = 0; index < allPhotos.size(); index++) {
                file = new File(allPhotos.get(index).path);
                // Only positions that have a heart flag are copied; a path with no entry in
                // heartFlags keeps whatever entry survived the prune.
                if (heartFlags.containsKey(index)) {
                    starredFiles.put(file.getPath(), heartFlags.get(index));
                }
            }

            final String name = "Stars.dat";
            file = new File(AppResources.getDirectory("Settings", false), name);
            // Both streams are closed, also when the write fails part-way.
            try (FileOutputStream fileOutputStream = new FileOutputStream(file);
                 ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream)) {
                objectOutputStream.writeObject(starredFiles);
            }

        } catch (IOException e) {
            Logger2.error("picture_Adapter", "SaveStars: Failed saving stars / hearts to file", e);
        }
    }

    /**
     * Rebuilds starredFiles, keeping only true entries whose file still exists. For example,
     * {a.jpg: true, b.jpg: false, gone.jpg: true} becomes {a.jpg: true} once gone.jpg is deleted.
     * The new map keeps the case-insensitive ordering.
     */
    public final void pruneMissingStars() {
        TreeMap<String, Boolean> pruned = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, Boolean> entry : starredFiles.entrySet()) {
            if (entry.getValue()) {
                String fileName = entry.getKey();
                File file = new File(fileName);
                if (file.exists()) {
                    pruned.put(entry.getKey(), true);
                }
            }
        }
        starredFiles = pruned;
    }

    public final PictureItem getPicture(int pos) {
        return pictures.get(pos);
    }

    /**
     * Alias of getPicture; like ArrayList.get, it throws IndexOutOfBoundsException for a position
     * outside the list.
     */
    public final PictureItem getItem(int pos) {
        return getPicture(pos);
    }

    /**
     * Selection here means the star flag.
     */
    public final boolean isSelected(int position) {
        return isStarredAt(position);
    }

    // The other names the listeners use for rememberSelection and restoreSelection.
    public final void saveState(String selectionId) {
        rememberSelection(selectionId);
    }

    public final void applyMode(String selectionId) {
        rememberSelection(selectionId);
    }

    public final void loadState(String selectionId, boolean removeSelection) {
        restoreSelection(selectionId, removeSelection);
    }

    public final void setMode(String selectionId, boolean removeSelection) {
        restoreSelection(selectionId, removeSelection);
    }

    public final void setFlag(String selectionId, boolean removeSelection) {
        restoreSelection(selectionId, removeSelection);
    }

    /**
     * A swipe over the grid moves the star one picture on (or back), stopping at the ends; with
     * nothing starred it goes to the first picture.
     */
    public final void showNext() {
        step(1);
    }

    public final void showPrevious() {
        step(-1);
    }

    /**
     * Starts from the last starred position (the loop keeps overwriting current, so with stars at
     * 1 and 4 it starts from 4), clears all stars and stars the clamped neighbour. With five
     * pictures and the star at 4, step(1) stays at 4; with none starred, step(-1) gives max(0, -2)
     * = 0. Only starFlags change; no notify call is made here.
     */
    public final void step(int by) {
        int current = -1;
        for (int i = 0; i < pictures.size(); i++) {
            if (isStarredAt(i)) current = i;
        }
        deselectAll();
        if (pictures.size() > 0) {
            starFlags.put(Math.max(0, Math.min(pictures.size() - 1, current + by)), true);
        }
    }

    /**
     * Global filter switch: while it is false, isStarred reports true for every file.
     */
    public static boolean showOnlyStarred = false;
    /**
     * Looks up the file's path in starredFiles, ignoring case. With showOnlyStarred on, it returns
     * the stored flag, or false when the path is absent; with it off, the lookup result is
     * discarded and the answer is true.
     */
    public final boolean isStarred(File file) {
        boolean found = false;
        for (Map.Entry<String, Boolean> entry : starredFiles.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(file.getPath())) {
                found = entry.getValue();
                break;
            }
        }
        if (!showOnlyStarred) {
            found = true;
        }
        return found;
    }

    /**
     * A position with no entry reads as false.
     */
    public final boolean isStarredAt(int position) {
        Boolean yes = false;
        if (starFlags.containsKey(position)) {
            yes = starFlags.get(position);
        }
        return yes;
    }




    @Override
    public final int getItemCount() {
        return pictures.size();
    }

    /**
     * Re-stars each picture whose path equals, ignoring case, a file in the saved selection, so
     * the selection survives reordering of the list; saved files no longer in the list are
     * skipped. An unknown id leaves starFlags untouched. With removeSelection the saved entry is
     * used once and then dropped. The method always ends with loadStars, which for ids other than
     * "LoadStars" only re-applies starredFiles to heartFlags.
     */
    public final void restoreSelection(String selectionId, boolean removeSelection) {
        if (PictureAdapter.savedSelections.containsKey(selectionId)) {
            // Clearing first makes the result exactly the saved set rather than a union with the
            // current stars.
            deselectAll();
            HashMap<Integer, File> selectedFiles = PictureAdapter.savedSelections.get(selectionId);
            for (final File file : selectedFiles.values()) {
                for (int j = 0; j < pictures.size(); j++) {
                    if (file.getPath().equalsIgnoreCase(pictures.get(j).path)) {
                        starFlags.put(j, true);
                    }
                }
            }
            if (removeSelection) {
                savedSelections.remove(selectionId);
            }
        }
        loadStars(selectionId);
    }

    /**
     * With "LoadStars", it replaces starredFiles from Stars.dat and prunes it. Any failure,
     * including a missing file on first run (FileNotFoundException is an IOException), is logged
     * and returns without touching heartFlags. Then, for any id, each picture whose path matches a
     * stored key, ignoring case, gets that key's flag in heartFlags; positions without a match
     * keep their current value.
     */
    public final void loadStars(String selectionId) {

        ArrayList<PictureItem> allPhotos = pictures;
        if (selectionId.equals("LoadStars")) {
            File file = null;
            try {
                final String name = "Stars.dat";
                file = new File(AppResources.getDirectory("Settings", false), name);


                try (FileInputStream fileInputStream = new FileInputStream(file);
                     ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream)) {
                    // If the stored object is not a TreeMap, the cast throws and the last handler
                    // logs it. Java serialization restores the map's comparator, so lookups still
                    // ignore case.
                    starredFiles = (TreeMap<String, Boolean>) objectInputStream.readObject();
                    pruneMissingStars();
                }
            } catch (IOException e) {
                Logger2.error("picture_Adapter", "LoadStars: Failed loading stars / hearts from file", e);
                return;
            } catch (ClassNotFoundException e) {
                Logger2.error("picture_Adapter", "LoadStars: Failed loading stars / hearts from file - class not found", e);
                return;
            } catch (Exception e) {
                Logger2.error("picture_Adapter", "LoadStars: Failed loading stars / hearts from file - Exception", e);
                return;
            }
        }
        try {
            for (int index = 0; index < allPhotos.size(); index++) {
                    for (Map.Entry<String, Boolean> entry : starredFiles.entrySet()){
                        File file = new File(allPhotos.get(index).path);
                        if (entry.getKey().equalsIgnoreCase(file.getPath())) {
                            heartFlags.put(index, entry.getValue());
                        }
                    }
            }
        } catch (final Exception ex) {
            Logger2.error("picture_Adapter", "LoadStars: Failed applying", ex);
        }
    }

    /**
     * Sets every position from 0 to size-1 to true; keys at or beyond the size, left from a longer
     * list, are not touched.
     */
    public final void selectAll() {
        for (int i = 0; i < pictures.size(); i++) {
            if (!starFlags.containsKey(i))
                starFlags.put(i, defaultValue);
            starFlags.put(i, true);
        }
    }

    /**
     * Sets every current position to false, which updateOverlays then shows as no star.
     */
    public final void deselectAll() {
        for (int i = 0; i < pictures.size(); i++) {
            if (!starFlags.containsKey(i))
                starFlags.put(i, defaultValue);
            starFlags.put(i, false);
        }
    }

    /**
     * Counts only starred positions below the list size, so keys left from a longer earlier list
     * are ignored.
     */
    public final int countSelected() {
        int selectionCount = 0;
        for (int i = 0; i < pictures.size(); i++) {
            if (starFlags.containsKey(i) && starFlags.get(i))
                selectionCount += 1;
        }
        return selectionCount;
    }

    /**
     * Binds one cell: overlays, thumbnail load, transition name, click handlers, an optional
     * auto-fit height and the raw or video badge. Each visibility is set on every path, because
     * RecyclerView reuses holders across positions.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PictureHolder pictureHolder = (PictureHolder) holder;
        PictureItem photo = pictures.get(position);
        updateOverlays(pictureHolder, position);
        // Setting 0 fits the whole image inside the cell; any other value fills the cell with a
        // centre crop after downsampling.
        int previewEngine = AppResources.getInt(R.integer.gallery_thumbnail_preview_engine);
        // On SDK levels up to S_V2 (API 32), files with the listed endings, which include .cr3 and
        // .mp4, show the placeholder bitmap instead of being decoded from their path.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2 && (photo.path.toLowerCase().endsWith(".cr2_off_CR2_GOOD_TO_SHOW") || photo.path.toLowerCase().endsWith(".cr3") || photo.path.toLowerCase().endsWith(".mp4"))) {
            if (previewEngine == 0) {
                // Glide folds the signature into its cache key; the signature object is built from
                // path, size and the taken time, so dateTaken must be set or getTime() throws
                // NullPointerException.
                Glide.with(context).load(placeholder).signature(new J0.b_2(photo.path + "_" + photo.sizeBytes, photo.dateTaken.getTime())).apply(new RequestOptions().fitCenter()).into(pictureHolder.thumbnail);
            } else {
                Glide.with(context).load(placeholder).signature(new J0.b_2(photo.path + "_" + photo.sizeBytes, photo.dateTaken.getTime())).apply(new RequestOptions().transform(DownsampleStrategy.CENTER_OUTSIDE, new CenterCrop())).into(pictureHolder.thumbnail);
            }
        } else {
            if (previewEngine == 0) {
                Glide.with(context).load(photo.path).signature(new J0.b_2(photo.path + "_" + photo.sizeBytes, photo.dateTaken.getTime())).apply(new RequestOptions().fitCenter()).into(pictureHolder.thumbnail);
            } else {
                Glide.with(context).load(photo.path).signature(new J0.b_2(photo.path + "_" + photo.sizeBytes, photo.dateTaken.getTime())).apply(new RequestOptions().transform(DownsampleStrategy.CENTER_OUTSIDE, new CenterCrop())).into(pictureHolder.thumbnail);
            }
        }
        // Names such as "3_image" give each position its own name for shared-element transitions.
        pictureHolder.thumbnail.setTransitionName(String.valueOf(position) + "_image");
        pictureHolder.thumbnail.setOnClickListener(new ItemClickListener(this, position, pictureHolder, 1));
        // The long-click handler keeps this holder and position until the next bind replaces it.
        pictureHolder.thumbnail.setOnLongClickListener(new ItemLongClickListener(this, pictureHolder, position));
        int gsp = AppResources.getInt(R.integer.gallery_spans);
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            gsp = AppResources.getInt(R.integer.gallery_spans_landscape );
        }

        // Re-read on every bind, so a changed setting takes effect at the next rebind, such as the
        // full rebind after a pinch zoom.
        AutoFitRecyclerView.autoFit = (AppResources.getBoolean(R.bool.gallery_size_autofit));
        // Until the grid has a column width (-1), the thumbnail keeps the height it was created with.
        if (AutoFitRecyclerView.autoFit && columnWidth > 0) {
            // The height follows the auto-fit branch of onCreateViewHolder. Integer division
            // truncates first: columnWidth 301 gives 301/3*2 = 200 px with setting 3 and 301/4*3 =
            // 225 px with setting 4. Other setting values leave the height as created.
            int thumbSize = AppResources.getInt(R.integer.gallery_thumb_height);
            int pictureOrientation;
            pictureOrientation = context.getResources().getConfiguration().orientation;
            ViewGroup.LayoutParams layoutParams = pictureHolder.container.getLayoutParams();
            switch(thumbSize) {
                case 0:
                    layoutParams.height = (int) (1.f * columnWidth);
                    break;

                case 3: // 2:3
                    layoutParams.height = (int) (((columnWidth / 3) * 2) * (1.f));
                    break;

                case 4: // 3:4
                    layoutParams.height = (int)(((columnWidth / 4) * 3)  * (1.f));
                    break;
            }
            pictureHolder.container.setLayoutParams(layoutParams);
        }
             
        // Both badges are set on every path, because the reused holder may still show another
        // picture's badge.
        ImageView rawLabel = pictureHolder.container.findViewById(R.id.thumb_cr2_icon);
        ImageView videoLabel = pictureHolder.container.findViewById(R.id.thumb_mp4_icon);

        // The path is lower-cased before matching, so .CR3 and .Mp4 match too.
        if(photo.path.toLowerCase().endsWith(".cr2") || photo.path.toLowerCase().endsWith(".cr3")){
            rawLabel.setVisibility(View.VISIBLE);
            videoLabel.setVisibility(View.GONE);
        } else if (photo.path.toLowerCase().endsWith(".mp4")){
            rawLabel.setVisibility(View.GONE);
            videoLabel.setVisibility(View.VISIBLE);
        } else {
            rawLabel.setVisibility(View.GONE);
            videoLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        PictureHolder holder;
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.thumbnails_item, viewGroup, false);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        int thumbSize = AppResources.getInt(R.integer.gallery_thumb_height);
        float gsp = AppResources.getInt(R.integer.gallery_spans);

        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
           gsp = AppResources.getInt(R.integer.gallery_spans_landscape);
        }

        AutoFitRecyclerView.autoFit = (AppResources.getBoolean(R.bool.gallery_size_autofit));

        // 0 and 99 both fall back to two columns for this calculation, which also keeps 2f / gsp
        // finite.
        if (gsp == 0) {
            gsp = 2;
        }
        if (gsp == 99) {
            gsp = 2;
        }
        // Portrait uses 2/gsp and landscape 4/gsp. For example, portrait with 3 spans and setting
        // 0 gives 2/3 × 195 = 130 dp, and landscape with 4 spans gives 1 × 195 = 195 dp; the dp
        // value is converted to pixels with the display density. Unlisted setting values keep the
        // layout's own height.
        float heightratio = 2f / gsp;
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            heightratio = 4f / gsp;
        }
        switch (thumbSize) {
            case 0: // 1:1
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightratio * 195f, context.getResources().getDisplayMetrics());
                break;

            case 3: // 2:3
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightratio * 130.25f, context.getResources().getDisplayMetrics());
                break;

            case 4: // 3:4
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightratio * 146.25f, context.getResources().getDisplayMetrics());
                break;
        }

        // Auto-fit overrides the dp height with one derived from the grid's column width, once
        // that width is known.
        if (AutoFitRecyclerView.autoFit && columnWidth > 0) {
            switch(thumbSize) {
                case 0:
                    layoutParams.height = (int) (1.f * columnWidth);
                    break;

                case 3: // 2:3
                    layoutParams.height = (int) (((columnWidth / 3) * 2) * (1.f));
                    break;

                case 4: // 3:4
                    layoutParams.height = (int)(((columnWidth / 4) * 3)  * (1.f));
                    break;
            }
        }

        itemView.setLayoutParams(layoutParams);
        // Binding relies on all four holder fields being set here.
        holder = new PictureHolder(itemView);
        holder.thumbnail = itemView.findViewById(R.id.thumb_photo);
        holder.starIcon = itemView.findViewById(R.id.thumb_photo_star_icon);
        holder.heartIcon = itemView.findViewById(R.id.thumb_photo_heart_icon);
        holder.container = itemView;

        return holder;
    }


}
