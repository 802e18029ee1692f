/*
 * Handles a click in a gallery item's context menu by comparing the clicked index with menu
 * indices captured at construction. It then acts on MainActivity.galleryAdapter, the file at
 * filePath or the selection list. Branches are tested in a fixed order and only the first match
 * runs, so two ids with the same value resolve to the earlier branch. Whatever branch runs, or
 * none, updateStatusTitles is called at the end so the status titles follow the change.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ArrayAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import app.gallery.adapter.PictureAdapter;
import app.gallery.adapter.PictureHolder;
import app.ui2.ButtonClickListener;
import files.FileUtil;
import privero.app.MainActivity;

public final class ItemMenuClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final ArrayAdapter adapter;
    /**
     * Each *Id field holds the position of an entry in the menu list. deleteCount is instead the
     * number of images the delete prompt reports, and itemPosition is the gallery position acted
     * on.
     */
    public final int toggleId;
    public final int itemPosition;
    public final int showLabelsId;
    public final int showAllId;
    public final int deleteId;
    public final int deleteCount;
    public final int refreshId;
    public final int openId;
    public final String filePath;
    public final int assignLabelId;
    public final int qrId;
    public final int viewId;
    public final int addToGroupId;
    public final ArrayList selectedItems;
    public final int moveId;

    public ItemMenuClickListener(MainActivity activity, ArrayAdapter adapter, int toggleId, int itemPosition, int showLabelsId, int showAllId, int deleteId, int deleteCount, int refreshId, int openId, String filePath, int assignLabelId, int qrId, int viewId, int addToGroupId, ArrayList selectedItems, PictureHolder holder, int moveId) {
        this.activity = activity;
        this.adapter = adapter;
        this.toggleId = toggleId;
        this.itemPosition = itemPosition;
        this.showLabelsId = showLabelsId;
        this.showAllId = showAllId;
        this.deleteId = deleteId;
        this.deleteCount = deleteCount;
        this.refreshId = refreshId;
        this.openId = openId;
        this.filePath = filePath;
        this.assignLabelId = assignLabelId;
        this.qrId = qrId;
        this.viewId = viewId;
        this.addToGroupId = addToGroupId;
        this.selectedItems = selectedItems;
        this.moveId = moveId;
    }

    @Override
    public final void onClick(DialogInterface di, int i) {
        String item = (String) this.adapter.getItem(i);
        int toggleId = this.toggleId;
        int position = this.itemPosition;
        MainActivity activity = this.activity;
        // Toggles the heart flag. A position with no entry counts as false, so the first toggle of
        // position 3 stores true; saveStars runs before the gallery reloads.
        if (i == toggleId) {
            PictureAdapter store = activity.galleryAdapter;
            HashMap heartFlags = store.heartFlags;
            boolean current = heartFlags.containsKey(Integer.valueOf(position)) && ((Boolean) heartFlags.get(Integer.valueOf(position))).booleanValue();
            boolean toggled = !current;
            store.heartFlags.put(position, toggled);
            store.saveStars();
            activity.reloadGallery(-1);
        } else if (i == this.showLabelsId) {
            PictureAdapter store = activity.galleryAdapter;
            activity.askShareWithText(position, store, false);
        } else if (i == this.showAllId) {
            PictureAdapter store = activity.galleryAdapter;
            activity.askShareWithText(-1, store, false);
        } else if (i == this.deleteId) {
            int n = this.deleteCount;
            // With zero or fewer images nothing is shown. The deletion itself is left to the
            // positive button's ButtonClickListener, which receives this listener.
            if (n > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                StringBuilder sb = new StringBuilder();
                sb.append("You are about to delete ");
                sb.append(n);
                sb.append(" images.");
                sb.append("\n\nAre you sure?");
                String message = sb.toString();
                builder.setMessage(message);
                DialogInterface.OnClickListener onClickListener = new ButtonClickListener(4, this);
                builder.setPositiveButton("Delete", onClickListener);
                DialogInterface.OnClickListener cancelDeleteListener = new ButtonAction(16);
                builder.setNegativeButton("Cancel", cancelDeleteListener);
                builder.show();
            }
        } else if (i == this.refreshId) {
            // Clears the selection, then copies each existing heart flag into starFlags for
            // positions 0 to size-1. Positions without a heart entry are not touched by the loop.
            PictureAdapter store = activity.galleryAdapter;
            store.deselectAll();
            int i2 = 0;
            while (true) {
                // The size is read again on each pass, so the loop bound follows the current
                // picture list.
                int count = store.pictures.size();
                if (i2 >= count) {
                    break;
                }
                HashMap heartFlags = store.heartFlags;
                if (heartFlags.containsKey(i2)) {
                    boolean flag = ((Boolean) heartFlags.get(i2)).booleanValue();
                    store.starFlags.put(i2, flag);
                }
                i2++;
            }
            activity.reloadGallery(-1);
        } else {
            int openId = this.openId;
            // This branch deletes the file at filePath through FileUtil.deleteFile and reloads the
            // whole gallery.
            if (i == openId) {
                String str3 = this.filePath;
                File file = new File(str3);
                FileUtil.deleteFile(file);
                activity.reloadGallery(-1);
            } else if (i == this.assignLabelId) {
                PictureAdapter store = activity.galleryAdapter;
                activity.showRenameDialog(position, store, false);
            } else if (i == this.qrId) {
                PictureAdapter store = activity.galleryAdapter;
                String thumb = store.getPicture(position).path;
                // If reading the code from the image throws, the picker opens with "Not found"
                // instead of the click failing.
                String qrCmdline = "Not found";
                try {
                    qrCmdline = MainActivity.readQrFromImage(thumb);
                } catch (Exception ignored) {
                }
                activity.showLabelPicker(qrCmdline, null, "AssignLabel-QRGrid");
            } else if (i == this.viewId) {
                String filename = filePath;
                boolean flag = filename.toLowerCase().endsWith(".mp4");
                if (flag) {
                    Intent i3 = new Intent();
                    i3.setAction("android.intent.action.VIEW");
                    File videoFile = new File(filename);
                    String absolute = videoFile.getAbsolutePath();
                    String fileUri = "file://" + absolute;
                    Uri parsed = Uri.parse(fileUri);
                    String mime = "video/*";
                    i3.setDataAndType(parsed, mime);
                    activity.startActivity(i3);
                } else {
                    Intent i3 = new Intent();
                    i3.setAction("android.intent.action.VIEW");
                    File videoFile = new File(filename);
                    String absolute = videoFile.getAbsolutePath();
                    String fileUri = "file://" + absolute;
                    Uri parsed = Uri.parse(fileUri);
                    String mime = "image/*";
                    i3.setDataAndType(parsed, mime);
                    activity.startActivity(i3);
                }
            } else if (i == this.addToGroupId) {
                ArrayList selectedImages = selectedItems;
                activity.openFullscreen(selectedImages, position);
            } else if (i == this.moveId) {
                PictureAdapter store = activity.galleryAdapter;
                // Inverts the star flag at this position only in starFlags, then swaps the same
                // adapter back into the recycler view to redraw it without a full gallery reload.
                boolean newHeart = !store.isStarredAt(position);
                store.starFlags.put(position, newHeart);
                activity.recyclerView.swapAdapter(store, false);
                activity.updateStatusTitles();
            }
        }
        // Runs after every branch, including an index that matches nothing and the delete prompt,
        // so the moveId branch updates the titles twice.
        activity.updateStatusTitles();
    }
}
