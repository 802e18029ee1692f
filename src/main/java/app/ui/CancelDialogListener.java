/*
 * Handles the cancelling of a dialog about the activity's pending stored task. When enabled is
 * false, both kinds show a toast, delete that task and refresh the status titles. When enabled is
 * true, cancelling does nothing. The kind only changes the toast wording.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import privero.app.MainActivity;
import files.FileUtil;

public final class CancelDialogListener implements DialogInterface.OnCancelListener {
    public final MainActivity activity;
    public final boolean enabled;
    public final int kind;

    public CancelDialogListener(MainActivity activity, boolean enabled, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Kind 0 and every other kind run the same steps; only the trailing dots of the toast text
        // differ.
        switch (this.kind) {
            case 0:
                if (!enabled) {
                    Toast.makeText(activity, "Task cancelled", Toast.LENGTH_LONG).show();
                    // The task is deleted before updateStatusTitles runs, so the refreshed titles
                    // are built after it is gone.
                    FileUtil.deleteTask(activity.pendingStoredTask);
                    activity.updateStatusTitles();
                    return;
                }
                return;
            default:
                if (!enabled) {
                    Toast.makeText(activity, "Task cancelled...", Toast.LENGTH_LONG).show();
                    FileUtil.deleteTask(activity.pendingStoredTask);
                    activity.updateStatusTitles();
                    return;
                }
                return;
        }
    }
}
