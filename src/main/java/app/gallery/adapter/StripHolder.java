/*
 * View holder for one strip cell; PhotoStripAdapter.onCreateViewHolder sets its photo and
 * background views after construction.
 */
package app.gallery.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class StripHolder extends RecyclerView.ViewHolder {
    public ImageView photo;
    public View background;

    public StripHolder(View view) {
        super(view);
    }
}
