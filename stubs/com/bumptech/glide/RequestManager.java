// Stand-in for Glide's RequestManager and request builder: decodes the picture file sampled to the view's size (no cache, no threads).
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.RequestOptions;

public final class RequestManager implements LifecycleListener {
    public Lifecycle lifecycle;
    Object model;
    RequestOptions options = new RequestOptions();

    public RequestManager load(String path) {
        model = path;
        return this;
    }

    public RequestManager load(Bitmap bitmap) {
        model = bitmap;
        return this;
    }

    /** Cache key; there is no cache here. */
    public RequestManager signature(J0.b_2 key) {
        return this;
    }

    public RequestManager apply(RequestOptions requestOptions) {
        options = requestOptions;
        return this;
    }

    public void into(ImageView view) {
        view.setScaleType(options.scaleType);
        if (model instanceof Bitmap) {
            view.setImageBitmap((Bitmap) model);
            return;
        }
        // Sampled by powers of two until the longer side is near the view's (or a thumbnail's) size.
        String path = (String) model;
        int target = Math.max(Math.max(view.getWidth(), view.getHeight()), 256);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options sampled = new BitmapFactory.Options();
        sampled.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sampled.inSampleSize * 2) >= target) {
            sampled.inSampleSize *= 2;
        }
        view.setImageBitmap(BitmapFactory.decodeFile(path, sampled));
    }
}
