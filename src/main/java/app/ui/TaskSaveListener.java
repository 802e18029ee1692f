/*
 * Handles a dialog click that puts the activity's pending stored task in the upload queue. When
 * enabled is false, both modes do the same three things. They save the QR image first if the label
 * starts with "QRPriorityPre", queue the task when the upload service is running, and confirm with
 * a toast. When enabled is true the click does nothing.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import privero.app.MainActivity;
import privero.app.UploadService;

public final class TaskSaveListener implements DialogInterface.OnClickListener {
    public final SimpleDateFormat format;
    public final boolean enabled;
    public final String label;
    public final Date date;
    public final View view;
    public final int mode;
    public final MainActivity activity;

    public TaskSaveListener(MainActivity activity, boolean enabled, String label, View view, Date date, SimpleDateFormat format, int i) {
        this.mode = i;
        this.activity = activity;
        this.enabled = enabled;
        this.label = label;
        this.view = view;
        this.date = date;
        this.format = format;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                if (!this.enabled) {
                    if (this.label.startsWith("QRPriorityPre")) {
                        // The view, date and format given at construction are used only here, to
                        // save the QR image.
                        activity.saveQrImage(view, date, format);
                    }
                    if (activity.backgroundUploadService != null) {
                        // enqueueTask is static, and the check on the activity's service reference
                        // means the task is queued only while that service exists. The toast below
                        // appears either way.
                        UploadService.enqueueTask(activity.pendingStoredTask);
                    }
                    Toast.makeText(activity, "Task saved to queue", Toast.LENGTH_LONG).show();
                    return;
                }
                return;
            default:
                if (!this.enabled) {
                    if (this.label.startsWith("QRPriorityPre")) {
                        activity.saveQrImage(view, date, format);
                    }
                    if (activity.backgroundUploadService != null) {
                        UploadService.enqueueTask(activity.pendingStoredTask);
                    }
                    Toast.makeText(activity, "Task saved to queue", Toast.LENGTH_LONG).show();
                    return;
                }
                return;
        }
    }
}
