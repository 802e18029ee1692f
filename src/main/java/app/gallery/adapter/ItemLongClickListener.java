/*
 * Forwards a long press on a grid thumbnail to the adapter's listener, cast to
 * PictureActionListener, passing the holder, the position captured when onBindViewHolder built
 * this handler, and the adapter's list.
 */
package app.gallery.adapter;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final PictureAdapter adapter;
    public final PictureHolder holder;
    public final int position;

    public ItemLongClickListener(PictureAdapter adapter, PictureHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        ((PictureActionListener) adapter.listener).onItemLongPress(holder, position, adapter.pictures);
        // Returning true consumes the long press.
        return true;
    }
}
