// Stand-in for zxing-android-embedded's BarcodeResult: the decoded code and the frame it came from.
package com.journeyapps.barcodescanner;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;

import java.util.Map;

public final class BarcodeResult {
    public final Result mResult;
    public final SourceData sourceData;

    public BarcodeResult(Result result, SourceData sourceData) {
        this.mResult = result;
        this.sourceData = sourceData;
    }

    public String getText() {
        return mResult.getText();
    }

    public byte[] getRawBytes() {
        return mResult.getRawBytes();
    }

    public BarcodeFormat getBarcodeFormat() {
        return mResult.getBarcodeFormat();
    }

    public Map<ResultMetadataType, Object> getResultMetadata() {
        return mResult.getResultMetadata();
    }
}
