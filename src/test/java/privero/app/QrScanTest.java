/*
 * Drives MainActivity's QR scan under Robolectric with a still picture in place of the camera.
 * frame() writes a PNG, names it in the privero.camera.image property and grants the camera
 * permission. scan() then clicks the menu item and builds the scanner from the intent MainActivity
 * started for a result, so frame() must run before scan(). The @After method clears the property
 * so one test's frame cannot reach the next. A code in the frame finishes the scanner and its
 * result is handed back to MainActivity; a blank frame leaves the scanner open with no result.
 */
package privero.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** MainActivity's scan action opens the scanner; the camera's frame is a PNG. */
public class QrScanTest extends AppTest {
    /**
     * Kept in international form so the same string can be compared at every step: SCAN_RESULT,
     * scannedMobile, the country picker and the new upload task's mobile.
     */
    static final String NUMBER = "+4915112345678";

    /** A PNG frame: the QR code of text, or a blank page without one. */
    static void frame(String text) throws Exception {
        // The QR matrix is encoded at the same 240 by 240 size as the bitmap, so each matrix cell
        // maps to exactly one pixel; a null text leaves the page plain white.
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (text != null) {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            for (int y = 0; y < 240; y++) {
                for (int x = 0; x < 240; x++) {
                    // A true cell is a dark module and is painted black; false cells stay white
                    // from eraseColor.
                    if (matrix.get(x, y)) bitmap.setPixel(x, y, Color.BLACK);
                }
            }
        }
        File file = File.createTempFile("frame", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Only the file's path reaches the app, through this property; the temp file is not
        // deleted here.
        System.setProperty("privero.camera.image", file.getPath());
        // Granted before the scanner starts, so it can open its camera without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** The scanner as MainActivity's "Scan QR code" action starts it, run until its frame is read. */
    static CustomScannerActivity scan(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.menu_scan_qr);
        // Robolectric records the start instead of launching it; a missing start yields null and
        // fails on the next line.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MainActivity.REQUEST_SCAN, started.requestCode);
        // Built from the very intent MainActivity sent, so its extras reach the scanner.
        CustomScannerActivity scanner = Robolectric.buildActivity(CustomScannerActivity.class, started.intent).setup().get();
        // Idling runs the work the scanner posted to the main looper, so the frame has been read
        // when this returns.
        ShadowLooper.idleMainLooper();
        return scanner;
    }

    @After
    public void noFrame() {
        System.clearProperty("privero.camera.image");
    }

    @Test
    public void scannedNumberGoesToMain() throws Exception {
        frame(NUMBER);
        MainActivity main = startMain();
        CustomScannerActivity scanner = scan(main);
        assertTrue(scanner.isFinishing());
        Intent result = shadowOf(scanner).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals(NUMBER, result.getStringExtra("SCAN_RESULT"));
        assertEquals("QR_CODE", result.getStringExtra("SCAN_RESULT_FORMAT"));

        // The request intent names CustomScannerActivity so Robolectric can match it to the
        // pending REQUEST_SCAN start and deliver the result to MainActivity.
        shadowOf(main).receiveResult(new Intent(main, CustomScannerActivity.class), Activity.RESULT_OK, result);
        assertEquals(NUMBER, main.scannedMobile);
        assertEquals(NUMBER, main.countryPicker.getFullNumberWithPlus());
        assertEquals(NUMBER, main.newUploadTask("NEW").mobile);
    }

    @Test
    public void frameWithoutCodeKeepsScannerOpen() throws Exception {
        frame(null);
        CustomScannerActivity scanner = scan(startMain());
        // With no code in the frame the scanner neither finishes nor sets a result intent.
        assertFalse(scanner.isFinishing());
        assertNull(shadowOf(scanner).getResultIntent());
        // Robolectric's device has no flash
        assertEquals(View.GONE, scanner.torchButton.getVisibility());
    }
}
