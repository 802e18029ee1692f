// Stand-in for zxing-android-embedded's DecoratedBarcodeView: a frame holding the BarcodeView, with the torch switch.
package com.journeyapps.barcodescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DecoratedBarcodeView extends FrameLayout {
    // The scanner screen registers itself; no calls reach it.
    public interface TorchListener {
    }

    public final BarcodeView barcodeView;
    public TorchListener torchListener;

    public DecoratedBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barcodeView = new BarcodeView(context);
        addView(barcodeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTorchListener(TorchListener listener) {
        torchListener = listener;
    }

    public void setTorchOn() {
        barcodeView.setTorch(true);
    }
}
