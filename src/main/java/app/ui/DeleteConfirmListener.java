/*
 * Handles the Delete button of the confirmation dialog opened by DeleteImageClickListener. Mode 0
 * deletes every picture marked selected in the state adapter. Any other mode deletes only the file
 * and item the click listener was built for. Both paths then drop the deleted items from the
 * fragment's list and turn the fullscreen mode off in the state adapter. They refresh the pager,
 * and the thumbnail adapter when thumbnails are enabled, and go back once the list is empty.
 */
package app.ui;

import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;

import app.gallery.adapter.PictureItem;
import common.Settings;
import files.FileUtil;

/** Confirm image delete */
public final class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
  public final int mode;
  public final DeleteImageClickListener deleteAction;

  public DeleteConfirmListener(DeleteImageClickListener deleteAction, int mode) {
    this.mode = mode;
    this.deleteAction = deleteAction;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    switch (mode) {
      case 0:
        // Files are deleted and items collected inside the scan, and items are removed only
        // afterwards, so the fragment's list stays unchanged while the loop walks the adapter's
        // indexes.
        ArrayList<PictureItem> dltItems = new ArrayList<>();
        for (int j = 0; j < deleteAction.owner.fragment.stateAdapter
            .pictures.size(); j++)
          if (deleteAction.owner.fragment.stateAdapter
              .isSelected(j)) {
            File dltFile = new File(deleteAction.owner.fragment.stateAdapter
                .getPicture(j).path);
            FileUtil.delete(dltFile);

            // remember the picture item for removal
            dltItems.add(deleteAction.owner.fragment.stateAdapter
                .getPicture(j));
          }
        // remove the items from the fragment's list
        for (PictureItem item : dltItems)
          deleteAction.owner.fragment.items.remove(item);
        // The mode change comes before the pager refresh and thumbnail notification, so both
        // redraw with it already applied.
        deleteAction.owner.fragment.stateAdapter.setMode(
            "fullscreen", false);
        deleteAction.owner.fragment.pagerAdapter.refresh();
        if (Settings.thumbnailsEnabled)
          deleteAction.owner.fragment.thumbnailAdapter.notifyDataSetChanged();
        // leave when no image is left
        if (deleteAction.owner.fragment.items.size() == 0)
          deleteAction.owner.fragment.getActivity().onBackPressed();
        // Pager and thumbnail strip return to the first item afterwards, even when onBackPressed
        // has just been called for an empty list.
        deleteAction.owner.fragment.viewPager.setCurrentItem(0);
        if (Settings.thumbnailsEnabled)
          deleteAction.owner.fragment.thumbnailList.scrollToPosition(0);
        break;
      default:
        // delete image file
        var imageDelListener = deleteAction;
        // This branch ignores any selection; the file and item are the ones captured when the
        // delete button was bound.
        FileUtil.delete(imageDelListener.file);

        // remove the item from the fragment's list
        var pager = imageDelListener.owner;
        // List.remove by object relies on PictureItem equality; if no equal item is present, the
        // list is left as it was.
        pager.fragment.items.remove(imageDelListener.item);
        pager.fragment.stateAdapter.setMode(
            "fullscreen", false);
        pager.fragment.pagerAdapter.refresh();
        if (Settings.thumbnailsEnabled)
          pager.fragment.thumbnailAdapter.notifyDataSetChanged();
        // leave when no image is left
        if (pager.fragment.items.size() == 0)
          pager.fragment.getActivity().onBackPressed();
        break;
    }
  }
}
