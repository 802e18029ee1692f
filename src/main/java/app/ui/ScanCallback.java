package app.ui;

import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;

/**
 * Receives a code read on the scanner screen and sets the screen's result on the UI thread
 * (ScanResultRunnable's default case). session is the capture manager.
 */
public final class ScanCallback {
    public final CaptureManager session;

    public ScanCallback(CaptureManager session) {
        this.session = session;
    }

    public void barcodeResult(BarcodeResult result) {
        session.activity.runOnUiThread(new ScanResultRunnable(this, result, 2));
    }
}
