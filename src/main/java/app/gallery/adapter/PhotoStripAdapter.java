/*
 * Feeds a row of photo cells from a PictureItem list. onCreateViewHolder inflates a cell and wires
 * its photo and background views into a StripHolder. onBindViewHolder loads the image with Glide
 * and attaches click and long-click handlers for that position. The constructor stores the
 * caller's list itself rather than a copy, so later changes to it show up here once the adapter is
 * notified.
 */
package app.gallery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import privero.app.R;

import app.ui.ImageViewerFragment;
import app.ui.ItemClickListener;
import app.ui.LongClickListener;

import java.util.ArrayList;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class PhotoStripAdapter extends RecyclerView.Adapter {
    public final ArrayList<PictureItem> pictures;
    public final Context context;
    public final ImageViewerFragment listener;

    public PhotoStripAdapter(ArrayList<PictureItem> pictureItems, Context context, ImageViewerFragment viewer) {
        pictures = pictureItems;
        this.context = context;
        listener = viewer;
    }


    @Override
    public final int getItemCount() {
        return pictures.size();
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        StripHolder stripHolder = (StripHolder) holder;
        PictureItem pictureItem = pictures.get(position);

        // Both branches set a colour because holders are reused across positions. Favourites get a
        // fully transparent background, and other photos a translucent black layer.
        if (pictureItem.favorite) {
            stripHolder.background.setBackgroundColor(Color.parseColor("#00000000"));
        } else {
            stripHolder.background.setBackgroundColor(Color.parseColor("#8c000000"));
        }

        // Center-outside downsampling followed by a centre crop fills the cell. The signature
        // object is built from path, size and the taken time, so dateTaken must be set or
        // getTime() throws NullPointerException.
        Glide.with(context).load(pictureItem.path)
                .signature(new J0.b_2(pictureItem.path + "_" + pictureItem.sizeBytes, pictureItem.dateTaken.getTime()))
                .apply(new RequestOptions().transform(DownsampleStrategy.CENTER_OUTSIDE, new CenterCrop()))
                .into(stripHolder.photo);

        stripHolder.photo.setOnClickListener(new ItemClickListener(this, pictureItem, position));

        stripHolder.photo.setOnLongClickListener(new LongClickListener(this, position));
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StripHolder holder;
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.photos_strip_item, parent, false);
        holder = new StripHolder(itemView);
        holder.photo = itemView.findViewById(R.id.strip_photo);
        CardView cardView = itemView.findViewById(R.id.strip_photo_border);
        holder.background = itemView.findViewById(R.id.Strip_Background);
        return holder;
    }
}
