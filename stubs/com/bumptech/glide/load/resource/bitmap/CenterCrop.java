// Stand-in for Glide's CenterCrop transformation: the Glide stand-in shows the picture cropped to fill its view.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

public class CenterCrop implements Transformation<Bitmap> {
}
