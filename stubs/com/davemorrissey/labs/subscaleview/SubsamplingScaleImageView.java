// Stand-in for SubsamplingScaleImageView: a framework ImageView.
package com.davemorrissey.labs.subscaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * No zooming or tiling, unlike the library.
 */
public class SubsamplingScaleImageView extends ImageView {
    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
