// Stand-in for zxing-android-embedded's wrapped decoder callback: hands a decoded code on to the capture manager's callback.
package decoder;

import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import app.ui.MultiCallback;
import app.ui.ScanCallback;

public final class WrappedCallback {
    public final DecoratedBarcodeView view;
    public final MultiCallback callback;
    public final int kind;
    public final boolean flag;

    public WrappedCallback(DecoratedBarcodeView view, MultiCallback callback, int kind, boolean flag) {
        this.view = view;
        this.callback = callback;
        this.kind = kind;
        this.flag = flag;
    }

    /** A code was read: the camera stops and the result goes to the capture manager. */
    public void barcodeResult(BarcodeResult result) {
        view.barcodeView.pause();
        ((ScanCallback) callback.target).barcodeResult(result);
    }
}
