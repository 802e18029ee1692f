// Stand-in for zxing-android-embedded's CaptureManager: runs the scan screen's camera view and returns the code to the caller.
package com.journeyapps.barcodescanner;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Timer;

import app.ui.MultiCallback;
import app.ui.ScanCallback;

public class CaptureManager {
    public final Activity activity;
    public boolean returnBarcodeImagePath;
    public final DecoratedBarcodeView barcodeView;
    // the result callback; its target is the ScanCallback that sets the activity's result
    public final MultiCallback callback;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Timer inactivityTimer = new Timer("InactivityTimer", true);
    public int orientationLock = -1;
    public boolean showMissingPermissionDialog = true;
    public String missingPermissionMessage;
    public boolean destroyed;

    public CaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
        this.activity = activity;
        this.barcodeView = barcodeView;
        this.callback = new MultiCallback(0, new ScanCallback(this));
    }

    /**
     * Reads only the saved orientation lock and the image-path flag, while the library reads
     * further scan options and locks the orientation.
     */
    public void initializeFromIntent(Intent intent, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            orientationLock = savedInstanceState.getInt("SAVED_ORIENTATION_LOCK", -1);
        }
        if (intent != null) {
            returnBarcodeImagePath = intent.getBooleanExtra("BARCODE_IMAGE_ENABLED", false);
        }
    }

    public void onResume() {
        if (activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            barcodeView.barcodeView.resume();
        } else {
            activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 250);
        }
    }

    public void onPause() {
        barcodeView.barcodeView.pause();
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode != 250) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            barcodeView.barcodeView.resume();
        } else {
            // no camera: the screen closes without a result
            activity.setResult(Activity.RESULT_CANCELED);
            // Closes at once and ignores the missing-permission dialog fields, while the library
            // can show that dialog first.
            closeAndFinish();
        }
    }

    /** Closes the scanner screen; the result was set before. */
    public void closeAndFinish() {
        activity.finish();
    }
}
