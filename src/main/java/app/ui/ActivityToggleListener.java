/*
 * Dialog button handler that forwards a captured flag, index and picture adapter to
 * MainActivity.shareImages. The last argument comes from the mode fixed at construction: mode 0
 * passes true, and every other mode passes false.
 */
package app.ui;

import android.content.DialogInterface;

import app.gallery.adapter.PictureAdapter;
import privero.app.MainActivity;

public final class ActivityToggleListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick; only 0 is a separate case, so values such as 1 or 7 behave
     * the same.
     */
    public final int mode;
    public final MainActivity activity;
    public final boolean flag;
    public final int index;
    public final PictureAdapter store;

    public ActivityToggleListener(MainActivity activity, boolean flag, int index, PictureAdapter store, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.flag = flag;
        this.index = index;
        this.store = store;
    }

    @Override
    public final void onClick(DialogInterface di, int i) {
        // The clicked button index i is ignored; the result depends only on the captured fields.
        switch (mode) {
            case 0:
                {
                    boolean flag = this.flag;
                    int index = this.index;
                    MainActivity activity = this.activity;
                    activity.shareImages(flag, index, this.store, true);
                    return;
                }
            default:
                {
                    boolean flag = this.flag;
                    int index = this.index;
                    MainActivity activity = this.activity;
                    activity.shareImages(flag, index, this.store, false);
                    return;
                }
        }
    }
}
