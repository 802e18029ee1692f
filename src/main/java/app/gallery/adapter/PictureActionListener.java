/*
 * Callbacks that receive a long press or a selection on a thumbnail, with its holder, its position
 * and the adapter's list.
 */
package app.gallery.adapter;

import java.util.ArrayList;

public interface PictureActionListener {
    void onItemLongPress(PictureHolder holder, int position, ArrayList<PictureItem> items);

    void onItemSelect(PictureHolder holder, int position, ArrayList<PictureItem> items);
}
