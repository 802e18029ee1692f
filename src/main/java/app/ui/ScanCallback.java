package app.ui;

/**
 * Receives a code read on the scanner screen and sets the screen's result on the UI thread
 * (ScanResultRunnable's default case). session is the capture manager.
 */
public final class ScanCallback {
    public final u2.j_2 session;

    public ScanCallback(u2.j_2 session) {
        this.session = session;
    }

    public void barcodeResult(u2.a_2 result) {
        session.a.runOnUiThread(new ScanResultRunnable(this, result, 2));
    }
}
