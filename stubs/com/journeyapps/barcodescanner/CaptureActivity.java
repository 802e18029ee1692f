// Stand-in for zxing-android-embedded's CaptureActivity: a full-screen scanner that returns the first code it reads.
package com.journeyapps.barcodescanner;

import android.app.Activity;
import android.os.Bundle;

import decoder.WrappedCallback;

public class CaptureActivity extends Activity {
    public DecoratedBarcodeView barcodeView;
    public CaptureManager capture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        barcodeView = new DecoratedBarcodeView(this, null);
        setContentView(barcodeView);
        capture = new CaptureManager(this, barcodeView);
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        BarcodeView view = barcodeView.barcodeView;
        // Decoding is armed by setting the view's fields here, while the library's activity calls
        // the capture manager's decode() instead.
        view.decodeMode = 1;
        view.callback = new WrappedCallback(barcodeView, capture.callback, 10, false);
        view.startDecoderThread();
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.destroyed = true;
        capture.inactivityTimer.cancel();
        capture.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        capture.onRequestPermissionsResult(requestCode, grantResults);
    }
}
