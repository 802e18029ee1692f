/*
 * Dialog button handler that starts a send through MainActivity.sendImages, passing a mode string
 * and a title prefixed by that mode. Mode 0 uploads and activates. Any other mode first clears the
 * gallery selection and redraws it, then only activates. The view, flag, label and activate flag
 * captured at construction are passed through unchanged.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

import app.gallery.adapter.PictureAdapter;
import privero.app.MainActivity;

public final class UploadActivateListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final View view;
    public final boolean flag;
    public final String title;
    public final String label;
    public final boolean flagActivate;

    public UploadActivateListener(MainActivity activity, View view, boolean flag, String title, String label, boolean flagActivate, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.view = view;
        this.flag = flag;
        this.title = title;
        this.label = label;
        this.flagActivate = flagActivate;
    }

    @Override
    public final void onClick(DialogInterface di, int i) {
        switch (mode) {
            case 0:
                {
                    // The title is built as mode plus "+" plus the stored title, so "Summer"
                    // becomes "UploadNActivate+Summer".
                    StringBuilder sb = new StringBuilder();
                    sb.append("UploadNActivate");
                    sb.append("+");
                    sb.append(title);
                    String title2 = sb.toString();
                    String label = this.label;
                    MainActivity activity = this.activity;
                    String mode2 = "UploadNActivate";
                    activity.sendImages(view, flag, title2, label, flagActivate, mode2);
                    return;
                }
            default:
                {
                    MainActivity activity = this.activity;
                    PictureAdapter store = activity.galleryAdapter;
                    // The selection is cleared and the adapter swapped back in before sending, so
                    // the grid shows no selected pictures once activation starts.
                    store.deselectAll();
                    activity.updateStatusTitles();
                    activity.recyclerView.swapAdapter(activity.galleryAdapter, false);
                    StringBuilder sb = new StringBuilder();
                    sb.append("JustActivate");
                    sb.append("+");
                    sb.append(title);
                    // For example "JustActivate+Summer".
                    String jTitle = sb.toString();
                    String label = this.label;
                    String mode3 = "JustActivate";
                    this.activity.sendImages(view, flag, jTitle, label, flagActivate, mode3);
                    return;
                }
        }
    }
}
