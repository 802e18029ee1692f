// Stand-in for Glide's entry point: each request loads its picture at once, straight from the file, into the ImageView.
package com.bumptech.glide;

import android.content.Context;

public final class Glide {
    public static RequestManager with(Context context) {
        return new RequestManager();
    }
}
