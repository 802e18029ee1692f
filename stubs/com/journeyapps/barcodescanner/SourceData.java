// Stand-in for zxing-android-embedded's SourceData: the frame a code was found in, its image format and rotation.
package com.journeyapps.barcodescanner;

public final class SourceData {
    public final RawImageData data;
    public final int imageFormat;
    public final int rotation;

    public SourceData(RawImageData data, int imageFormat, int rotation) {
        this.data = data;
        this.imageFormat = imageFormat;
        this.rotation = rotation;
    }
}
