package app.ui;

import android.content.DialogInterface;

/**
 * A dialog button that only closes its dialog (OK on a notice, Cancel on a question); kind names
 * the dialog it belongs to.
 */
public final class ButtonAction implements DialogInterface.OnClickListener {
    public final int kind;

    public ButtonAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog closes itself after a button click.
    }
}
