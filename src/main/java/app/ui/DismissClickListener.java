/*
 * Handles a dialog button click: mode 0 leaves the dialog open, and any other mode dismisses it.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    private final void handleDismiss(final DialogInterface dialog, final int which) {
    }

    public DismissClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The clicked button index is ignored; only the mode fixed at construction decides.
        switch (mode) {
            case 0:
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
