// Stand-in for Glide's request options (invented name G0.d_2): how the Glide stand-in scales the picture in its view.
package G0;

import android.widget.ImageView;

public final class d_2 {
    public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

    /** The whole picture fitted in the view. */
    public d_2 b() {
        scaleType = ImageView.ScaleType.FIT_CENTER;
        return this;
    }

    /** Downsampled, then transformed: x0.f crops it to fill the view. */
    public d_2 q(x0.l_2 strategy, x0.f transformation) {
        scaleType = ImageView.ScaleType.CENTER_CROP;
        return this;
    }
}
