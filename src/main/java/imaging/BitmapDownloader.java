/*
 * Turns a URL into a 512-pixel square QR bitmap. It encodes with QRCodeWriter and copies each
 * matrix module to a black or white ARGB pixel; an encoding failure surfaces as WriterException.
 */
package imaging;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Makes the QR code picture of a gallery URL, drawn locally with zxing (no network).
 */
public final class BitmapDownloader {
    public static final int SIZE = 512;

    public static Bitmap fromUrl(String url) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, SIZE, SIZE);
        int[] pixels = new int[SIZE * SIZE];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                // The index is row-major: pixel (x, y) sits at y * 512 + x, so (3, 2) is entry
                // 1027, and setPixels reads it back with stride SIZE.
                pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
        return bitmap;
    }
}
