/*
 * Item click handler for a label list. For a chosen label it loads that label's gallery parameters
 * into the activity. If they are populated, it copies the gallery URL to the clipboard, shows a
 * toast naming folder and gallery, and opens a QR code dialog for the URL. An unassigned label
 * gets the activity's not-assigned notice instead, and CANCEL only closes the dialog.
 */
package app.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import privero.app.MainActivity;
import privero.app.MyApplication;

public final class GalleryUrlCopyListener implements AdapterView.OnItemClickListener {
  public final MainActivity activity;
  public final String[] labels;
  public final Dialog dialog;

  public GalleryUrlCopyListener(MainActivity activity, String[] labels, Dialog dialog) {
    this.activity = activity;
    this.labels = labels;
    this.dialog = dialog;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
    ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(250L);
    String label = labels[position];
    String string = "";
    switch (label) {
      case "CANCEL" -> dialog.dismiss();
      default -> {
        // load the gallery parameters of the label
        activity.loadGalleryParams(label);
        // loadGalleryParams leaves its result in activity.galleryParams, which is read right
        // after. Null or unpopulated params both count as not assigned.
        if (activity.galleryParams != null && activity.galleryParams.populated) {
          ClipboardManager cm = (ClipboardManager) MyApplication.appContext
              .getSystemService(Context.CLIPBOARD_SERVICE);
          ClipData clip = ClipData.newPlainText("Gallery URL", activity.galleryParams.str_URL);
          cm.setPrimaryClip(clip);
          // Example: label Home with folder Trips and gallery Summer gives 'Home URL set to
          // clipboard', then a new line with 'Trips / Summer'.
          string = new StringBuilder().append(label).append(" URL")
              .append(" set to clipboard\n")
              .append(activity.galleryParams.str_FolderName).append(" / ")
              .append(activity.galleryParams.str_GalleryName)
              .toString();
          Toast.makeText(itemView.getContext(), string, Toast.LENGTH_LONG).show();
          // QRViewer is the tag prefix the date stamp listeners check, so this dialog does not
          // save an image when closed.
          activity.showQrCodeDialog(activity.galleryParams.str_URL, "QRViewer", null);
        } else
          activity.showLabelNotAssigned(label);
        // The list dialog is closed on both outcomes, after the QR dialog or the notice has been
        // opened.
        dialog.dismiss();
      }
    }
  }
}
