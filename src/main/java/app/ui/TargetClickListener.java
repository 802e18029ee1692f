/*
 * Item click handler that sends images to a chosen target. After vibrating and closing the dialog,
 * it looks up the target's gallery name. It sends the images only when the target is NEW or the
 * lookup gives anything other than No information; otherwise it shows the not-assigned notice.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import privero.app.MainActivity;

public final class TargetClickListener implements AdapterView.OnItemClickListener {
  public final MainActivity activity;
  public final String[] targets;
  public final Dialog dialog;
  public final View view;
  public final boolean replace;
  public final String galleryId;

  public TargetClickListener(
      MainActivity activity, String[] targets, Dialog dialog, View view,
      boolean replace, String galleryId) {
    this.activity = activity;
    this.targets = targets;
    this.dialog = dialog;
    this.view = view;
    this.replace = replace;
    this.galleryId = galleryId;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
    ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(250L);
    String target = targets[position];
    switch (target) {
      case "CANCEL" -> dialog.dismiss();
      default -> {
        dialog.dismiss();
        String url = activity.loadGalleryName(target);

        // NEW is accepted even without stored information. For other targets the lookup result
        // must not be null.
        if (target.equalsIgnoreCase("NEW") || !url.equalsIgnoreCase("No information")) {
          Toast.makeText(activity, "Target " + target, Toast.LENGTH_LONG).show();
          // Example: target A with gallery id 42 gives SameGallery_A+42.
          String sameGalleryId = "SameGallery_" + target + '+' + galleryId;
          activity.sendImages(view, replace, sameGalleryId, target, false, null);
        } else
          activity.showLabelNotAssigned(target);
      }
    }
  }
}
