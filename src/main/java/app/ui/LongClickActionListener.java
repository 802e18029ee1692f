/*
 * Long-press handler for a label list with two actions chosen by mode. Both load the label's
 * gallery parameters into the activity. Mode 0 copies the gallery URL to the clipboard, while any
 * other mode opens the URL with an ACTION_VIEW intent. Each then shows a toast with the folder and
 * gallery names. Unassigned labels get the activity's not-assigned notice, and CANCEL only closes
 * the dialog. Every other label closes it too, after its action.
 */
package app.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import privero.app.MainActivity;
import privero.app.MyApplication;

public final class LongClickActionListener implements AdapterView.OnItemLongClickListener {
  public final MainActivity activity;
  public final String[] labels;
  public final Dialog dialog;
  public final int mode;

  public LongClickActionListener(
      MainActivity activity, String[] labels, Dialog dialog, int mode) {
    this.mode = mode;
    this.activity = activity;
    this.labels = labels;
    this.dialog = dialog;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500L);
    String label = labels[position];
    String string = "";
    switch (mode) {
      case 0:
        switch (label) {
          case "CANCEL" -> dialog.dismiss();
          default -> {
            activity.loadGalleryParams(label);
            // Same populated check and clipboard copy as the click listener, but no QR dialog
            // follows here.
            if (activity.galleryParams != null && activity.galleryParams.populated) {
              ClipboardManager cm = (ClipboardManager) MyApplication.appContext
                  .getSystemService(Context.CLIPBOARD_SERVICE);
              ClipData clip = ClipData.newPlainText("Gallery URL", activity.galleryParams.str_URL);
              cm.setPrimaryClip(clip);
              string = new StringBuilder().append(label).append(" URL").append(" set to clipboard\n")
                  .append(activity.galleryParams.str_FolderName).append(" / ")
                  .append(activity.galleryParams.str_GalleryName)
                  .toString();
              Toast.makeText(view.getContext(), string, Toast.LENGTH_LONG).show();
            } else
              activity.showLabelNotAssigned(label);
            dialog.dismiss();
          }
        }
        break;
      default:
        switch (label) {
          case "CANCEL" -> dialog.dismiss();
          default -> {
            activity.loadGalleryParams(label);
            if (activity.galleryParams != null && activity.galleryParams.populated) {
              // The stored URL goes to ACTION_VIEW as it is; a value no app can open is reported
              // in a toast.
              Uri uri = Uri.parse(activity.galleryParams.str_URL);
              try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
              } catch (ActivityNotFoundException e) {
                Toast.makeText(view.getContext(), "No app can open " + uri, Toast.LENGTH_LONG).show();
              }
              // This toast is shown even when no app could open the URL, so two toasts may appear
              // in a row.
              string = new StringBuilder().append(label).append(" URL")
                  .append("\n")
                  .append(activity.galleryParams.str_FolderName).append(" / ")
                  .append(activity.galleryParams.str_GalleryName)
                  .toString();
              Toast.makeText(view.getContext(), string, Toast.LENGTH_LONG).show();
            } else
              activity.showLabelNotAssigned(label);
            dialog.dismiss();
          }
        }
        break;
    }
    // Returning true consumes the long press, so the list does not also report an item click for
    // it.
    return true;
  }
}
