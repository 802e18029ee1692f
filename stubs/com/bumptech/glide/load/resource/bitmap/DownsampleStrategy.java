// Stand-in for Glide's DownsampleStrategy; compile-only, the Glide stand-in samples by the view's size.
package com.bumptech.glide.load.resource.bitmap;

public class DownsampleStrategy {
    public static final DownsampleStrategy CENTER_OUTSIDE = new DownsampleStrategy();
}
