/*
 * Handles the delete button in the image viewer. It counts the pictures selected in the state
 * adapter and opens a confirmation dialog, either for all selected images or, when none is
 * selected, for the file bound to this listener. Delete gets a DeleteConfirmListener in mode 0 or
 * 1 to match, and Cancel gets a DefaultButtonListener.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import java.io.File;

import privero.app.MainActivity;
import app.gallery.adapter.PictureItem;

/** Delete image */
public final class DeleteImageClickListener implements android.view.View.OnClickListener {
  public final ImagePagerAdapter owner;
  public final File file;
  public final PictureItem item;

  public DeleteImageClickListener(ImagePagerAdapter owner, File file, PictureItem item) {
    this.owner = owner;
    this.file = file;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    owner.fragment.stateAdapter.applyMode("fullscreen");

    int selected = 0;
    for (int j = 0; j < owner.fragment.stateAdapter.pictures.size(); j++)
      if (owner.fragment.stateAdapter.isSelected(j))
        selected++;
    var activity = (MainActivity)owner.fragment.getActivity();
    // Example: with 3 pictures selected the message reads 'You are about to delete 3 selected
    // image(s).' and confirming deletes all three. With 0 selected, only the bound file is named
    // and deleted.
    if (selected > 0) {
      var builder = new AlertDialog.Builder(activity);
      builder.setMessage(
          "You are about to delete " + selected + " selected image(s).\n\n" + "Are you sure?");
      builder.setPositiveButton("Delete", new DeleteConfirmListener(this, 0));
      builder.setNegativeButton("Cancel", new DefaultButtonListener(16));
      builder.show();
    } else {
      var builder = new AlertDialog.Builder(activity);
      builder.setMessage(
          "You are about to delete the current image '"
              + file.getName()
              + "'.\n\n"
              + "Are you sure?");
      builder.setPositiveButton("Delete", new DeleteConfirmListener(this, 1));
      builder.setNegativeButton("Cancel", new DefaultButtonListener(17));
      builder.show();
    }
  }
}
