/*
 * Item click handler for a list of labels. After a short vibration it dismisses the dialog for
 * every choice, and for any label other than CANCEL it assigns that label and confirms with a
 * toast. Without params it assigns the gallery and folder given at construction. With params it
 * stores them on the activity before saving the label.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import privero.app.MainActivity;
import privero.app.utils.GalleryURLParams;

public final class GalleryLabelClickListener implements AdapterView.OnItemClickListener {
  public final MainActivity activity;
  public final String[] labels;
  public final Dialog dialog;
  public final GalleryURLParams params;
  public final String gallery, folder;

  public GalleryLabelClickListener(
      MainActivity activity, String[] labels, Dialog dialog,
      GalleryURLParams params, String gallery, String folder) {
    this.activity = activity;
    this.labels = labels;
    this.dialog = dialog;
    this.params = params;
    this.gallery = gallery;
    this.folder = folder;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(250L);
    String label = labels[position];
    switch (label) {
      case "CANCEL" -> dialog.dismiss();
      default -> {
        dialog.dismiss();
        // The assignment to activity.galleryParams comes first, so those params are already in
        // place when saveGalleryLabel runs.
        if (params == null)
          activity.setSmugMugGallery(gallery, label, folder);
        else {
          activity.galleryParams = params;
          activity.saveGalleryLabel(label);
        }
        Toast.makeText(activity, "Assigned to label " + label, Toast.LENGTH_LONG)
          .show();
      }
    }
  }
}
