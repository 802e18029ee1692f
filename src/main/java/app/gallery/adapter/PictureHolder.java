/*
 * Holds the views that one grid cell binds into; PictureAdapter.onCreateViewHolder fills the
 * public fields after construction, so they are null until then.
 */
package app.gallery.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class PictureHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail;
    public ImageView starIcon;
    public ImageView heartIcon;
    public View container;

    public PictureHolder(View view) {
        super(view);
    }
}
