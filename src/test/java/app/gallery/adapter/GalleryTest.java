package app.gallery.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;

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
        list.performItemClick(null, entry, entry);
        ShadowLooper.idleMainLooper();
    }

    int heart(int position) {
        return main.recyclerView.getChildAt(position).findViewById(R.id.thumb_photo_heart_icon).getVisibility();
    }

    void pinch(float factor) {
        new PinchZoomListener(main.recyclerView).onScale(new ScaleGestureDetector(main, null) {
            @Override
            public float getScaleFactor() {
                return factor;
            }
        });
        ShadowLooper.idleMainLooper();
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
        controller.pause().stop().destroy();
        startMain();
        main = controller.get();
        assertEquals("IMG_0009.jpg", main.imageList.get(2).title);
        assertEquals(android.view.View.VISIBLE, heart(2));
        assertEquals(android.view.View.GONE, heart(0));

        // Delete the first picture: it goes to Trash.
        itemMenu(0, 5);
        assertTrue(new File(AppResources.getFolder("Trash", false), "IMG_0001.jpg").exists());
        assertEquals(2, main.imageList.size());

        // The viewer opens on the tapped picture; a swipe moves the pager and the strip follows.
        itemMenu(1, 9);
        assertEquals(1, main.fullscreenFragment.viewPager.getCurrentItem());
        assertTrue(main.fullscreenFragment.items.get(1).favorite);
        swipe(main.fullscreenFragment.viewPager, 1);
        assertEquals(0, main.fullscreenFragment.viewPager.getCurrentItem());
        assertTrue(main.fullscreenFragment.items.get(0).favorite);
        assertFalse(main.fullscreenFragment.items.get(1).favorite);
    }

    static void swipe(android.view.View view, int direction) {
        long t = SystemClock.uptimeMillis();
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
        pinch(1.2f);
        assertEquals(before - 1, main.recyclerView.spanCount);
        assertEquals(before - 1, AppResources.getInt(R.integer.gallery_spans));
        pinch(1.02f);
        assertEquals(before - 1, main.recyclerView.spanCount);
        controller.pause().stop().destroy();
        main = startMain();
        assertEquals(before - 1, main.recyclerView.spanCount);
        assertEquals(3, main.recyclerView.getChildCount());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void landscapePinchKeepsItsOwnCount() throws Exception {
        start();
        int portrait = AppResources.getInt(R.integer.gallery_spans);
        int before = main.recyclerView.spanCount;
        pinch(0.8f);
        assertEquals(before + 1, AppResources.getInt(R.integer.gallery_spans_landscape));
        assertEquals(portrait, AppResources.getInt(R.integer.gallery_spans));
    }

    @Test
    public void counterStepsWrapInFourDigits() throws Exception {
        start();
        main.findViewById(R.id.button_counter_up).performClick();
        assertEquals("0001", main.editFilterAlt.getText().toString());
        assertEquals(1, main.imageList.size());
        main.findViewById(R.id.button_counter_down).performClick();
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
        assertEquals("", AppResources.getString(R.string.prefs_SearchFilter));
    }
}
