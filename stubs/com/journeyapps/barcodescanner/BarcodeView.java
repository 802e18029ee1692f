// Stand-in for zxing-android-embedded's BarcodeView. The camera is a device: its stand-in reads a frame from the image
// file named by the system property privero.camera.image when the view resumes, and the decoder hands it to zxing core.
package com.journeyapps.barcodescanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

import decoder.WrappedCallback;

public class BarcodeView extends View {
    public static final String CAMERA_IMAGE = "privero.camera.image";

    public int decodeMode;       // 0 = none
    public WrappedCallback callback;    // where decoded codes go
    public boolean torch;
    private boolean previewActive;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BarcodeView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    /** Starts decoding the camera frames for the callback. */
    public void startDecoderThread() {
        if (previewActive) {
            handler.post(this::nextFrame);
        }
    }

    public void resume() {
        previewActive = true;
        handler.post(this::nextFrame);
    }

    public void pause() {
        previewActive = false;
    }

    public void setTorch(boolean on) {
        torch = on;
    }

    private void nextFrame() {
        if (!previewActive || decodeMode == 0 || callback == null) {
            return;
        }
        RawImageData frame = readFrame();
        if (frame == null) {
            return;
        }
        Result result = decode(frame);
        // a frame without a code gives nothing; the screen stays open
        if (result != null) {
            callback.barcodeResult(new BarcodeResult(result, new SourceData(frame, ImageFormat.NV21, 0)));
        }
    }

    /** The camera stand-in: one NV21 frame from the image file, or null without one. */
    static RawImageData readFrame() {
        String path = System.getProperty(CAMERA_IMAGE);
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth() & ~1;
        int h = bitmap.getHeight() & ~1;
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] nv21 = new byte[w * h * 3 / 2];
        int uv = w * h;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = argb[y * w + x];
                int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
                nv21[y * w + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((y & 1) == 0 && (x & 1) == 0) {
                    nv21[uv++] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    nv21[uv++] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        return new RawImageData(nv21, w, h);
    }

    /** The decoder: zxing core reads the frame's luminance. */
    static Result decode(RawImageData frame) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame.data, frame.width, frame.height, 0, 0, frame.width, frame.height, false);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (NotFoundException e) {
            return null;
        }
    }
}
