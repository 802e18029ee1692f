/*
 * Checks how MainActivity brings camera pictures into Photos for each camera mode. In mode 1 it
 * sends an image capture intent with a content URI for Temp/Capture.jpg and moves that file in on
 * success. In mode 2 it opens the still camera and afterwards imports the pictures added to the
 * media store in the meantime. In mode 0 it asks for no camera permission. Results are delivered
 * through the activity's shadow, and the main looper is idled before the asserts.
 */
package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import common.AppResources;
import privero.app.AppTest;
import privero.app.MainActivity;
import privero.app.R;

public class CameraCaptureTest extends AppTest {
    /**
     * The manifest name of the camera permission, granted or denied on the application's shadow.
     */
    static final String CAMERA = "android.permission.CAMERA";

    @Test
    public void capturedPhotoJoinsTheGallery() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        MainActivity main = startMain();
        AppResources.putInt(R.string.prefs_ModeCamera, 1);
        main.findViewById(R.id.button_camera).performClick();

        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.intent.getAction());
        assertEquals(MainActivity.REQUEST_CAMERA, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra("output");
        assertEquals("content", output.getScheme());
        assertTrue(output.getPath(), output.getPath().endsWith("/Temp/Capture.jpg"));

        // The picture the camera app would have written is put at that Temp path before the result
        // arrives.
        File taken = picture("Temp", "Capture.jpg");
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        ShadowLooper.idleMainLooper();
        // On RESULT_OK the capture leaves Temp and becomes the only file in Photos, under a name
        // the test reads back from the folder.
        assertFalse(taken.exists());
        String[] photos = AppResources.getFolder("Photos", false).list();
        assertEquals(1, photos.length);
        assertEquals(photos[0], main.imageList.get(0).title);
        assertEquals(1, main.recyclerView.getChildCount());
    }

    /** A picture as a camera app adds it to the media store. */
    static void addToMediaStore(ContentResolver store, String name) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        // Inserting a row with only a display name creates the media store entry. Its output
        // stream gets a copy of the Temp picture of that name and is closed by the try block.
        try (OutputStream out = store.openOutputStream(store.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values))) {
            Files.copy(picture("Temp", name).toPath(), out);
        }
    }

    @Test
    public void stillCameraPictureJoinsPhotos() throws Exception {
        MainActivity main = startMain();
        // OLD.jpg is already in the store before the camera opens, so it must not be imported.
        addToMediaStore(main.getContentResolver(), "OLD.jpg");
        AppResources.putInt(R.string.prefs_ModeCamera, 2);
        main.findViewById(R.id.button_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("android.media.action.STILL_IMAGE_CAMERA", camera.intent.getAction());

        addToMediaStore(main.getContentResolver(), "NEW.jpg");
        // The still camera returns no data, so even RESULT_CANCELED with a null intent triggers
        // the import of NEW.jpg, the only picture added since.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertArrayEquals(new String[]{"NEW.jpg"}, AppResources.getFolder("Photos", false).list());
        assertEquals("NEW.jpg", main.imageList.get(0).title);
    }

    /** The newer of two new pictures has a name already in Photos: that file stays as it was, the older one comes in. */
    @Test
    public void nameInPhotosStopsOnlyThatPicture() throws Exception {
        MainActivity main = startMain();
        // Photos already holds a NEWER.jpg with A.jpg's bytes, which are kept for comparison
        // afterwards.
        File clash = new File(AppResources.getFolder("Photos", true), "NEWER.jpg");
        Files.copy(picture("Temp", "A.jpg").toPath(), clash.toPath());
        byte[] before = Files.readAllBytes(clash.toPath());
        AppResources.putInt(R.string.prefs_ModeCamera, 2);
        main.findViewById(R.id.button_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        addToMediaStore(main.getContentResolver(), "OLDER.jpg");
        addToMediaStore(main.getContentResolver(), "NEWER.jpg");
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertTrue(new File(clash.getParent(), "OLDER.jpg").exists());
        // OLDER.jpg is imported while the existing NEWER.jpg keeps its bytes.
        assertArrayEquals(before, Files.readAllBytes(clash.toPath()));
    }

    @Test
    public void refusedPermissionIsAskedAndNoCaptureStarts() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CAMERA);
        MainActivity main = startMain();
        AppResources.putInt(R.string.prefs_ModeCamera, 0);
        main.findViewById(R.id.button_camera).performClick();
        // In mode 0 the click asks for no permission.
        assertNull(shadowOf(main).getLastRequestedPermission());
        AppResources.putInt(R.string.prefs_ModeCamera, 1);
        main.findViewById(R.id.button_camera).performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // In mode 1, without the permission, the click requests it with request code 101.
        assertEquals(101, request.requestCode);
        assertArrayEquals(new String[]{CAMERA}, request.requestedPermissions);
        // The only activity started is the system's permission dialog: no capture.
        assertEquals(101, shadowOf(main).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }
}
