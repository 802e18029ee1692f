/*
 * Answers long clicks for either the main activity or the photo strip adapter, and mode chooses
 * the action. Most activity modes open the saves dialog. Mode 7 gives the send and starred buttons
 * of the bottom navigation their own long-press actions, and mode 12 belongs to the adapter
 * constructor.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import app.gallery.adapter.PhotoStripAdapter;
import app.ui2.ButtonClickListener;
import privero.app.R;
import privero.app.MainActivity;
import common.AppResources;

public final class LongClickListener implements View.OnLongClickListener
{
    public final int mode;
    /**
     * Holds a MainActivity for modes 0 to 11 and a PhotoStripAdapter for mode 12; each branch
     * casts it to match.
     */
    public final Object target;

    public LongClickListener(MainActivity activity, int mode)
    {
        this.mode = mode;
        this.target = activity;
    }

    @Override
    public boolean onLongClick(View v)
    {
        switch (mode)
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 11:
                ((MainActivity) target).showSavesDialog();
                return true;

            case 7:
                int viewId = v.getId();
                MainActivity act = (MainActivity) target;

                if (viewId == R.id.navigation_send) {
                    // Outside the Photos folder, compared ignoring case, a long press on send asks
                    // to move the selection into Photos; inside it, the gallery selection is
                    // shared straight away.
                    if (!AppResources.currentFolder.equalsIgnoreCase("Photos")) {
                        AlertDialog.Builder moveDialog = new AlertDialog.Builder(act);
                        moveDialog.setMessage("You are about to move selected images to Photos\n\nAre you sure?");
                        moveDialog.setPositiveButton("Move", new ButtonClickListener(3, this));
                        moveDialog.setNegativeButton("Cancel", new ButtonAction(11));
                        moveDialog.show();
                    } else {
                        act.askShareWithText(-1, act.galleryAdapter, true);
                    }
                    return true;
                }

                if (viewId == R.id.navigation_starred) {
                    AlertDialog.Builder destDialog = new AlertDialog.Builder(act);
                    destDialog.setTitle("Select folder");
                    // The chooser lists six fixed destination folders, and the picked entry goes
                    // to AdapterChoiceListener with code 1 together with this listener.
                    ArrayAdapter<String> destAdapter = new ArrayAdapter<String>(act, android.R.layout.select_dialog_item);
                    destAdapter.add("Photos");
                    destAdapter.add("DCIM");
                    destAdapter.add("PICTURES");
                    destAdapter.add("QRCodes");
                    destAdapter.add("Shared");
                    destAdapter.add("Sent");
                    destDialog.setNegativeButton("cancel", new ButtonAction(10));
                    destDialog.setAdapter(destAdapter, new AdapterChoiceListener(this, destAdapter, 1));
                    destDialog.show();
                    return true;
                }

                // Returning false leaves the long click unconsumed for other views, so their
                // normal handling still runs.
                return false;

            default: // PhotoStripAdapter
                PhotoStripAdapter adapter = (PhotoStripAdapter) target;
                adapter.listener.getClass(); // null check intentional
                return true;
        }
    }

    public LongClickListener(PhotoStripAdapter adapter, int variant)
    {
        // The strip adapter always uses mode 12, whatever variant is passed
        this.mode = 12;
        this.target = adapter;
    }
}
