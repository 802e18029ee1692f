/*
 * Handles a dialog button tap in one of several ways, chosen by the kind given at construction,
 * with the shared target cast to the type that kind needs. The actions are: recording a list
 * choice, saving typed text to preferences, posting a runnable, moving or deleting the gallery's
 * selected images, wiping app folders and stored paths, closing an activity, deleting from the
 * image viewer, or opening an e-mail chooser. A target whose type does not match its kind makes
 * the cast throw ClassCastException. The move and delete actions end by reloading or refreshing
 * the view that listed the files.
 */
package app.ui2;

import common.AppResources;
import files.FileUtil;
import settings.ImagePathPreferences;
import app.gallery.adapter.PictureItem;
import app.ui.ImageViewerFragment;
import app.ui.ItemMenuClickListener;
import app.ui.LongClickListener;
import logging.ActivityHelper;
import logging.Logger2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;
import android.widget.Toast;

import androidx.preference.Preference;

import java.io.File;
import java.util.ArrayList;

import privero.app.MainActivity;
import privero.app.R;
import privero.app.SmugMugAuthActivity;

public final class ButtonClickListener implements DialogInterface.OnClickListener {
    /**
     * Picks the branch in onClick; any value not matched by cases 0 to 7 falls to the e-mail
     * branch.
     */
    public final int kind;
    /**
     * Object the chosen action works on; its runtime type must match what the kind's branch casts
     * it to.
     */
    public final Object target;


    public ButtonClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Object obj = this.target;
        // The kind picks which dialog action this listener performs on its target.
        switch (this.kind) {
            case 0:
                SelectionState selectionState = (SelectionState) obj;
                // Here which is the tapped list position, and whichButton is set to
                // BUTTON_POSITIVE, so a single tap counts as confirming that choice before the
                // dialog closes.
                selectionState.clickedIndex = which;
                selectionState.whichButton = DialogInterface.BUTTON_POSITIVE;
                dialogInterface.dismiss();
                return;
            case 1:
                AppResources.putString(R.string.prefs_MessageBird_ApiKey, ((EditText) obj).getText().toString());
                return;
            case 2:
                // A Handler built with no Looper binds to the calling thread's looper, so the
                // runnable runs later on that thread instead of inside this click.
                new Handler().post((Runnable) obj);
                return;
            case 3:
                LongClickListener longClickListener = (LongClickListener) obj;
                MainActivity mainActivity = (MainActivity) longClickListener.target;
                Toast.makeText(mainActivity, "Moving images", Toast.LENGTH_LONG).show();
                // Walks every adapter position and moves only the selected files, each into the
                // Photos folder under its own file name.
                for (int index = 0; index < mainActivity.galleryAdapter.pictures.size(); index++) {
                    if (mainActivity.galleryAdapter.isSelected(index)) {
                        String path = mainActivity.galleryAdapter.getItem(index).path;
                        File file = new File(path);
                        FileUtil.move(file, new File(AppResources.getFolder("Photos", true), file.getName()));
                    }
                }
                // The gallery is reloaded once, after all moves, so it shows the changed folder
                // contents.
                mainActivity.reloadGallery(-1);
                return;
            case 4:
                ItemMenuClickListener itemMenuClickListener = (ItemMenuClickListener) obj;
                for (int index = 0; index < itemMenuClickListener.activity.galleryAdapter.pictures.size(); index++) {
                    if (itemMenuClickListener.activity.galleryAdapter.isSelected(index)) {
                        String path = itemMenuClickListener.activity.galleryAdapter.getItem(index).path;
                        FileUtil.delete(new File(path));
                    }
                }
                itemMenuClickListener.activity.reloadGallery(-1);
                return;
            case 5:
                // Besides emptying the app folders, this blanks the three image-path preference
                // summaries and their stored paths, so the settings no longer point at files just
                // removed.
                FileUtil.clearFolder("Logs");
                FileUtil.clearFolder("Photos");
                FileUtil.clearFolder("Sent");
                FileUtil.clearFolder("QRCodes");
                FileUtil.clearFolder("Settings");
                ImagePathPreferences imagePathPreferences = (ImagePathPreferences) obj;
                ((Preference) imagePathPreferences.first).setSummary("");
                ((Preference) imagePathPreferences.second).setSummary("");
                ((Preference) imagePathPreferences.third).setSummary("");
                AppResources.putString(R.string.prefs_PathToWatermark, "");
                AppResources.putString(R.string.prefs_PathToWatermark2nd, "");
                AppResources.putString(R.string.prefs_PathToBranding, "");
                FileUtil.clearFolder("StoredTasks");
                FileUtil.clearFolder("Watermark");
                FileUtil.clearFolder("FTP");
                FileUtil.clearFolder("Temp");
                FileUtil.clearFolder("Trash");
                return;
            case 6:
                ((SmugMugAuthActivity) obj).finish();
                return;
            case 7:
                ImageViewerFragment imageViewerFragment = (ImageViewerFragment) obj;
                // Items to drop are gathered first and removed from items only after the loop, so
                // that list is not changed while the adapter is walked by index.
                ArrayList<PictureItem> removed = new ArrayList<>();
                for (int index = 0; index < imageViewerFragment.stateAdapter.pictures.size(); index++) {
                    if (imageViewerFragment.stateAdapter.isSelected(index)) {
                        String path = imageViewerFragment.stateAdapter.getItem(index).path;
                        FileUtil.delete(new File(path));
                        removed.add(imageViewerFragment.stateAdapter.getItem(index));
                    }
                }
                for (PictureItem item : removed) {
                    imageViewerFragment.items.remove(item);
                }
                imageViewerFragment.stateAdapter.setFlag("fullscreen", false);
                imageViewerFragment.pagerAdapter.refresh();
                if (AppResources.useDiffUpdates) {
                    imageViewerFragment.thumbnailAdapter.notifyDataSetChanged();
                }
                // When nothing is left to show, the viewer closes itself through the activity's
                // back handling.
                if (imageViewerFragment.items.size() == 0) {
                    imageViewerFragment.getActivity().onBackPressed();
                }
                // With diff updates on, the remaining items are pushed back into the adapters,
                // starting again at position 0.
                if (AppResources.useDiffUpdates) {
                    imageViewerFragment.setItems(imageViewerFragment.items, imageViewerFragment.stateAdapter, 0);
                }
                return;
            default:
                Context context = (Context) obj;
                // The body text includes a value read from a string resource by its numeric id;
                // the chooser lets the user pick the mail app.
                String body = "\n\nPixId:\n\n" + AppResources.getString(2131755287);
                Intent intent = new Intent("android.intent.action.SENDTO");
                intent.setType("text/html");
                intent.setData(Uri.parse("mailto:?subject=ExampleApp license&body=" + body + "&to=hello@vendor.example"));
                Intent chooser = Intent.createChooser(intent, "Send via EMail");
                context.startActivity(chooser);
                try {
                    // After the chooser starts, a stored setting is read and logged; any exception
                    // is only logged, so this branch never throws out of the click.
                    String setting = FileUtil.readSetting(0, 0, "IAPHelper", "");
                    int level = ActivityHelper.logLevel;
                    Logger2.debug("IAPHelper", "licCheck IAPHelper: " + setting);
                    return;
                } catch (Exception e) {
                    int level = ActivityHelper.logLevel;
                    Logger2.error("IAPHelper", "licCheck IAPHelper", e);
                    return;
                }
        }
    }
}
