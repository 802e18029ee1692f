// Stand-in for zxing-android-embedded's RawImageData: a raw camera frame, NV21 bytes with the frame's size.
package com.journeyapps.barcodescanner;

public final class RawImageData {
    public final byte[] data;
    public final int width;
    public final int height;

    public RawImageData(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }
}
