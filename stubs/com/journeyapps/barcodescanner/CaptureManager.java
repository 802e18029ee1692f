// Stand-in for zxing-android-embedded's CaptureManager, the part that ScanResultRunnable reads: the activity,
// whether the frame is saved, and closing. scanner.CaptureManager adds the rest.
package com.journeyapps.barcodescanner;

import android.app.Activity;

public class CaptureManager {
    public final Activity activity;
    public boolean returnBarcodeImagePath;

    public CaptureManager(Activity activity) {
        this.activity = activity;
    }

    /** Closes the scanner screen; the result was set before. */
    public void closeAndFinish() {
        activity.finish();
    }
}
