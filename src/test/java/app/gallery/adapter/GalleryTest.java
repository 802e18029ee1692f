/*
 * Drives MainActivity's gallery under Robolectric. The start helper puts three pictures in Photos
 * before launch, and the other helpers act on the grid's child views as a user would: long-press
 * menus, taps, pinches and swipes. Each test then checks files on disk, the image list, the
 * selection, and the stored column counts and filter. After each action the main looper is idled
 * so that posted work has run before the asserts.
 */
package app.gallery.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import common.AppResources;
import privero.app.AppTest;
import privero.app.MainActivity;
import privero.app.R;

public class GalleryTest extends AppTest {
    MainActivity main;

    MainActivity start() throws Exception {
        for (String name : new String[]{"IMG_0001.jpg", "IMG_0002.jpg", "IMG_0003.jpg"}) {
            picture("Photos", name);
        }
        return main = startMain();
    }

    /** A long press on picture position opens its menu; entry is picked as the user taps it. */
    void itemMenu(int position, int entry) {
        main.recyclerView.getChildAt(position).findViewById(R.id.thumb_photo).performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = menu.getListView();
        // Entry numbers as the tests use them: 0 sets the heart, 5 deletes, 6 opens the rename
        // dialog and 9 opens the full-screen viewer.
        list.performItemClick(null, entry, entry);
        ShadowLooper.idleMainLooper();
    }

    int heart(int position) {
        return main.recyclerView.getChildAt(position).findViewById(R.id.thumb_photo_heart_icon).getVisibility();
    }

    /** Two fingers on the pictures, 200 px apart, then 240, then 240 * factor. */
    void pinch(float factor) {
        // Finger gap per step. The index below maps events 1 to 5 onto entries 0, 1, 2, 3, 3. With
        // factor 1.2 the gap goes 200, 240, 288 and stays 288 while the fingers lift.
        float[] spans = {200, 240, 240 * factor, 240 * factor};
        // Down, second pointer down, two moves, second pointer up, up; the index bits name pointer
        // 1 as the one going down and up.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, MotionEvent.ACTION_UP};
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            int fingers = i == 0 || i == 5 ? 1 : 2;
            MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[fingers];
            MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[fingers];
            for (int f = 0; f < fingers; f++) {
                ids[f] = new MotionEvent.PointerProperties();
                ids[f].id = f;
                at[f] = new MotionEvent.PointerCoords();
                // Fingers sit symmetric about x = 160, at 160 - span / 2 and 160 + span / 2, so
                // their distance is the span; the lone first finger lands at x = 60.
                at[f].x = 160 + (f * 2 - 1) * spans[Math.min(Math.max(i - 1, 0), 3)] / 2;
                at[f].y = 20;
            }
            // Sent through the grid's dispatchTouchEvent so its gesture listener sees every event,
            // 20 ms apart.
            main.recyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], fingers, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        ShadowLooper.idleMainLooper();
        // A pinch must not select any picture along the way.
        assertEquals(0, main.galleryAdapter.countSelected());
    }

    @Test
    public void browseMarkRenameDeleteView() throws Exception {
        start();
        assertEquals(3, main.recyclerView.getChildCount());

        // A heart (Stars.dat) on the second picture, then rename it: the heart follows the new name.
        itemMenu(1, 0);
        itemMenu(1, 6);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) org.robolectric.Shadows.shadowOf(rename).getView()).setText("IMG_0009.jpg");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        File photos = AppResources.getFolder("Photos", false);
        assertTrue(new File(photos, "IMG_0009.jpg").exists());
        // Relaunching shows that the new name and the heart were stored, not only held in memory.
        controller.pause().stop().destroy();
        startMain();
        main = controller.get();
        // The names sort as IMG_0001, IMG_0003, IMG_0009, so the renamed picture is now at index 2
        // with its heart.
        assertEquals("IMG_0009.jpg", main.imageList.get(2).title);
        assertEquals(android.view.View.VISIBLE, heart(2));
        assertEquals(android.view.View.GONE, heart(0));

        // Delete the first picture: it goes to Trash.
        itemMenu(0, 5);
        assertTrue(new File(AppResources.getFolder("Trash", false), "IMG_0001.jpg").exists());
        assertEquals(2, main.imageList.size());

        // The viewer opens on the tapped picture; a swipe moves the pager and the strip follows.
        itemMenu(1, 9);
        // Entry 9 on position 1 opens the viewer on IMG_0009, the marked picture.
        assertEquals(1, main.fullscreenFragment.viewPager.getCurrentItem());
        assertTrue(main.fullscreenFragment.items.get(1).favorite);
        // A drag to the right goes back one page; the flag then sits on item 0 and leaves item 1,
        // tracking the pager.
        swipe(main.fullscreenFragment.viewPager, 1);
        assertEquals(0, main.fullscreenFragment.viewPager.getCurrentItem());
        assertTrue(main.fullscreenFragment.items.get(0).favorite);
        assertFalse(main.fullscreenFragment.items.get(1).favorite);
        // The title is the picture name with its one-based place among the two pictures.
        assertEquals("IMG_0003.jpg [1/2]", main.getActionBar().getTitle());
        // The first tap on the picture hides the bottom bar and the strip, the second shows them.
        main.fullscreenFragment.imageView.performClick();
        assertEquals(android.view.View.GONE, main.bottomNav.getVisibility() | main.fullscreenFragment.thumbnailList.getVisibility());
        main.fullscreenFragment.imageView.performClick();
        // VISIBLE is 0, so the OR of both visibilities is VISIBLE only when both views are shown.
        assertEquals(android.view.View.VISIBLE, main.bottomNav.getVisibility() | main.fullscreenFragment.thumbnailList.getVisibility());
    }

    void tap(int position) {
        main.recyclerView.getChildAt(position).findViewById(R.id.thumb_photo).performClick();
    }

    String selected() {
        return Arrays.stream(main.selectedFiles()).map(File::getName).collect(Collectors.joining(","));
    }

    void showFolder(String name) {
        shadowOf(main).clickMenuItem(R.id.menu_folder);
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // The test expects the folder picker to list these folders in this order.
        int index = Arrays.asList("Photos", "DCIM", "PICTURES", "QRCodes", "Shared", "Sent", "Trash").indexOf(name);
        list.performItemClick(null, index, index);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void selectionStaysOnItsFileAndMovesToPhotos() throws Exception {
        // A picture in a subfolder of Photos, which the grid shows next to the other three.
        picture("Photos/Lightroom_Processed", "IMG_0004.jpg");
        start();
        assertEquals(4, main.recyclerView.getChildCount());
        tap(1);
        tap(3);
        assertEquals("IMG_0002.jpg,IMG_0004.jpg", selected());

        // Renamed, the picture keeps its star under its new name and place.
        itemMenu(1, 6);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("IMG_0009.jpg");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("IMG_0009.jpg,IMG_0004.jpg", selected());

        // A share of the selection: the pictures go out as FileProvider URIs.
        main.findViewById(R.id.navigation_send).performClick();
        // The negative button lets the share go ahead; the started chooser carries the share
        // intent in EXTRA_INTENT.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertEquals("privero.app", uris.get(0).getAuthority());

        // Trash shows none of Photos' stars; a long press on Share moves its selected picture back to Photos.
        itemMenu(0, 5);
        // The first child, which is not selected, is trashed, and then the grid switches to Trash.
        showFolder("Trash");
        assertEquals("", selected());
        tap(0);
        main.findViewById(R.id.navigation_send).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, main.imageList.size());
        showFolder("Photos");
        assertEquals(4, main.imageList.size());
        // Back in Photos, all four pictures are listed and the selection is the same two files as
        // before.
        assertEquals("IMG_0009.jpg,IMG_0004.jpg", selected());
    }

    static void swipe(android.view.View view, int direction) {
        long t = SystemClock.uptimeMillis();
        // The finger moves half the view's width from its centre in 100 ms: rightwards for
        // direction 1, leftwards for -1.
        float from = view.getWidth() / 2f, to = from + direction * view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, 10, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pinchChangesColumnsByOneAndKeepsThem() throws Exception {
        start();
        int before = main.recyclerView.spanCount;
        // Spreading from 240 to 288 px removes one column and stores the new count under the
        // portrait key.
        pinch(1.2f);
        assertEquals(before - 1, main.recyclerView.spanCount);
        assertEquals(before - 1, AppResources.getInt(R.integer.gallery_spans));
        // A spread of only 240 to 244.8 px leaves the count as it is.
        pinch(1.02f);
        assertEquals(before - 1, main.recyclerView.spanCount);
        controller.pause().stop().destroy();
        main = startMain();
        assertEquals(before - 1, main.recyclerView.spanCount);
        // After the relaunch, the stored count is used and all three pictures still show.
        assertEquals(3, main.recyclerView.getChildCount());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void landscapePinchKeepsItsOwnCount() throws Exception {
        start();
        int portrait = AppResources.getInt(R.integer.gallery_spans);
        int before = main.recyclerView.spanCount;
        // Closing the fingers from 240 to 192 px adds a column and stores it under the landscape
        // key only.
        pinch(0.8f);
        assertEquals(before + 1, AppResources.getInt(R.integer.gallery_spans_landscape));
        assertEquals(portrait, AppResources.getInt(R.integer.gallery_spans));
    }

    /** Before the grid's first measure the column width is unknown: a 2:3 thumbnail keeps a height. */
    @Test
    public void thumbnailHasHeightBeforeFirstMeasure() throws Exception {
        AppResources.putInt(R.integer.gallery_thumb_height, 3);
        start();
        // On launch the grid's measure sets the shared column width, so the test resets it to -1
        // to bring back the unmeasured state.
        PictureAdapter.columnWidth = -1;
        PictureHolder holder = (PictureHolder) main.galleryAdapter.onCreateViewHolder(main.recyclerView, 0);
        // Binding sets the item view's layout height, which must come out positive with no column
        // width.
        main.galleryAdapter.onBindViewHolder(holder, 0);
        assertTrue(holder.itemView.getLayoutParams().height > 0);
    }

    @Test
    public void counterStepsWrapInFourDigits() throws Exception {
        start();
        // One step up puts 0001 into the alternate filter, leaving only IMG_0001 in the list.
        main.findViewById(R.id.button_counter_up).performClick();
        assertEquals("0001", main.editFilterAlt.getText().toString());
        assertEquals(1, main.imageList.size());
        main.findViewById(R.id.button_counter_down).performClick();
        // Two steps down from 0001 pass 0000 and wrap to 9999, which matches none of the three
        // names.
        main.findViewById(R.id.button_counter_down).performClick();
        assertEquals("9999", main.editFilterAlt.getText().toString());
        assertEquals(0, main.imageList.size());
    }

    @Test
    public void labelIsWrittenAndReadBack() throws Exception {
        start();
        main.galleryParams = new privero.app.utils.GalleryURLParams();
        main.saveGalleryLabel("Smith");
        main.showLabelPicker("https://example.org/g/1", null, "AssignLabel-QRGrid");
        ListView list = (ListView) org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // Picking the first entry assigns the label to the given URL; the label's file is written
        // and read back.
        list.performItemClick(null, 0, 0);
        assertTrue(main.labelFile("Smith").exists());
        assertEquals("https://example.org/g/1", main.loadGalleryName("Smith"));
    }

    @Test
    public void emptySearchFilterShowsAll() throws Exception {
        start();
        main.editFilter.setText("0002");
        assertEquals(1, main.imageList.size());
        main.findViewById(R.id.button_filter_clear).performClick();
        assertEquals(3, main.imageList.size());
        // Clearing also writes an empty string to the stored filter setting.
        assertEquals("", AppResources.getString(R.string.prefs_SearchFilter));
    }
}
