/*
 * Shared dialog button handler whose behaviour is fixed by an action code given at construction;
 * the clicked button index is ignored. Codes 6 and 7 cancel the dialog, and codes 8 and 11 pass
 * folder names to FileUtil.clearFolder. All other codes, including unlisted ones, return without
 * doing anything, which leaves a plain click to the dialog's default button handling.
 */
package app.ui;

import android.content.DialogInterface;

import files.FileUtil;

public final class DefaultButtonListener implements DialogInterface.OnClickListener {
    /**
     * Action code read on every click; UploadCancelListener uses 2, which falls in the no-op
     * group.
     */
    public final int action;

    public DefaultButtonListener(int i) {
        this.action = i;
    }

    private final void ignoreClick1(DialogInterface di, int i) {
    }

    private final void ignoreClick2(DialogInterface di, int i) {
    }

    private final void ignoreClick3(DialogInterface di, int i) {
    }

    private final void ignoreClick4(DialogInterface di, int i) {
    }

    private final void ignoreClick5(DialogInterface di, int i) {
    }

    private final void ignoreClick6(DialogInterface di, int i) {
    }

    private final void ignoreClick7(DialogInterface di, int i) {
    }

    private final void ignoreClick8(DialogInterface di, int i) {
    }

    private final void ignoreClick9(DialogInterface di, int i) {
    }

    private final void ignoreClick10(DialogInterface di, int i) {
    }

    private final void ignoreClick11(DialogInterface di, int i) {
    }

    private final void ignoreClick12(DialogInterface di, int i) {
    }

    private final void ignoreClick13(DialogInterface di, int i) {
    }

    private final void ignoreClick14(DialogInterface di, int i) {
    }

    private final void ignoreClick15(DialogInterface di, int i) {
    }

    @Override
    public final void onClick(DialogInterface di, int i) {
        switch (action) {
            // Codes 0 to 5 are no-ops, so a button built with them only closes the dialog through
            // the standard AlertDialog button dismissal.
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                return;
            case 6:
                di.cancel();
                return;
            case 7:
                di.cancel();
                return;
            case 8:
                // Temp is passed before Trash, and both calls run on every click with code 8.
                FileUtil.clearFolder("Temp");
                FileUtil.clearFolder("Trash");
                return;
            case 9:
            case 10:
                return;
            case 11:
                String temp = "Photos";
                FileUtil.clearFolder(temp);
                return;
            default:
                return;
        }
    }
}
