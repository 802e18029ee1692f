// Stand-in for Glide's RequestOptions: how the Glide stand-in scales the picture in its view.
package com.bumptech.glide.request;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public final class RequestOptions {
    public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

    /** The whole picture fitted in the view. */
    public RequestOptions fitCenter() {
        scaleType = ImageView.ScaleType.FIT_CENTER;
        return this;
    }

    /** Downsampled, then transformed; with CENTER_OUTSIDE and CenterCrop (Glide's centerCrop()) it fills the view. */
    public RequestOptions transform(DownsampleStrategy strategy, Transformation<Bitmap> transformation) {
        scaleType = ImageView.ScaleType.CENTER_CROP;
        return this;
    }
}
