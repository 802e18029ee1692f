/*
 * Handles cancellation of an upload dialog. It releases the activity's wake lock and cancels the
 * activity's upload task, plus every running UploadJob when the multi-upload preference is
 * non-zero. It then clears the current task, releases the stored task, restores the activity's UI
 * state and logs the cancel. It ends with a "Cancelled" notice whose OK button uses
 * DefaultButtonListener code 2, which does nothing beyond the dialog's own dismissal.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import java.util.Iterator;

import common.AppResources;
import logging.Logger2;
import privero.app.R;
import privero.app.MainActivity;

public final class UploadCancelListener implements DialogInterface.OnCancelListener {
    public final MainActivity activity;
    public final UploadTask task;

    public UploadCancelListener(MainActivity activity, UploadTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface di) {
        MainActivity activity = this.activity;
        StringBuilder sb = new StringBuilder();
        sb.append(activity.logTag);
        sb.append("onPreExecuteMainForm");
        String tag = sb.toString();
        Logger2.debug(tag, "onCancel");

        try {
            Logger2.debug(tag, "wakeLock.release()");
            // The release is wrapped so that an exception, for example from a lock no longer held,
            // is logged and the rest of the cancel still runs.
            activity.wakeLock.release();
        } catch (Exception e) {
            Logger2.error(tag, "Error releasing wakeLock", e);
        }

        activity.uploadTask.cancel(true);
        int uploadConcurrent = R.string.prefs_SmugMug_Multi;
        if (AppResources.getInt(uploadConcurrent) != 0) {
            Iterator iterator = UploadJob.runningTasks.iterator();
            while (iterator.hasNext()) {
                AsyncTask job = (UploadJob) iterator.next();
                // Null entries and jobs already cancelled are skipped; cancel(true) also
                // interrupts a job's running thread.
                if (job != null && !job.isCancelled()) {
                    job.cancel(true);
                }
            }
        }

        UploadTask.currentTask = null;
        if (task.storedTask != null) {
            activity.releaseStoredTask(task.storedTask);
        }
        activity.updateStatusTitles();
        activity.refreshButtonTints();
        activity.setOrientation(false);
        UploadTask.sendUploadLog(null, "cancel setOnCancelListener", task);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String title = "Cancelled";
        builder.setTitle(title);
        String body = "Uploading has been cancelled.";
        builder.setMessage(body);
        DefaultButtonListener okListener = new DefaultButtonListener(2);
        builder.setPositiveButton("OK", okListener);
        builder.show();
    }
}
