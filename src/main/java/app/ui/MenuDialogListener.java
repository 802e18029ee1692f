/*
 * Handles dialog button clicks for MainActivity by kind. The kinds cancel or send the pending
 * stored task, open authentication or an API key prompt, clear the stored-task folder or matching
 * settings files, shut the app down, or send all stored tasks. Kinds 8 to 10 handle the upload
 * error dialog's buttons, and any other kind launches through ActivityHelper. The clicked button
 * index is ignored; the kind is fixed when the listener is created.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

import org.primftpd.util.ServicesStartStopUtil;

import common.AppResources;
import app.ui2.ButtonClickListener;
import logging.ActivityHelper;
import logging.Logger2;
import privero.app.R;
import privero.app.MainActivity;
import privero.app.ShootProofAuthActivity;
import privero.app.UploadService;
import privero.app.utils.GalleryURLParams;
import files.FileUtil;

public final class MenuDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public final int kind;

    public MenuDialogListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                Toast.makeText(activity, "Task cancelled", Toast.LENGTH_LONG).show();
                // Deletes the stored task before the status titles are refreshed, so the titles no
                // longer count it.
                FileUtil.deleteTask(activity.pendingStoredTask);
                activity.updateStatusTitles();
                return;
            case 1:
                UploadTask.currentTask = activity.pendingStoredTask;
                activity.sendStoredTask(activity.pendingStoredTask, false);
                return;
            case 2:
                // With KeepSelection on, the gallery selection is saved under a tag naming the
                // action before another screen or dialog takes over.
                if (AppResources.getBoolean(R.string.prefs_KeepSelection)) {
                    activity.galleryAdapter.rememberSelection("authenticate");
                }
                // The authentication screen's result comes back with request code 10001.
                activity.startActivityForResult(new Intent(activity, ShootProofAuthActivity.class), 10001);
                return;
            case 3:
                if (AppResources.getBoolean(R.string.prefs_KeepSelection)) {
                    activity.galleryAdapter.rememberSelection("api_key");
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("API Key");
                EditText editText = new EditText(activity);
                // Combining the text class with the password variation masks the typed key.
                editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                builder.setView(editText);
                // The EditText is handed to the OK listener, which is where the entered key can be
                // read.
                builder.setPositiveButton("OK", new ButtonClickListener(1, editText));
                builder.setNegativeButton("Cancel", new ButtonAction(7));
                builder.show();
                return;
            case 4:
                File storedTasksDir = AppResources.getDir("StoredTasks", false);
                File[] files = storedTasksDir.listFiles();
                for (File file : files) {
                    FileUtil.deleteContents(storedTasksDir);
                }

                // When the upload service is running, restoreStoredTasks is called after the
                // folder is cleared.
                if (activity.backgroundUploadService != null) {
                    activity.backgroundUploadService.restoreStoredTasks();
                }

                activity.refreshMenu();
                return;
            case 5:
                // Only the Settings files accepted by LabelFileFilter kind 0 are deleted.
                File[] settingsFiles = AppResources.getDir("Settings", false).listFiles(new LabelFileFilter(0));
                for (File settings : settingsFiles) {
                    FileUtil.delete(settings, false);
                }

                activity.refreshMenu();
                return;
            case 6:
                // Shutdown order: stop the servers, unbind the service, release the upload wake
                // lock, remove the periodic task and stop the service. Then release the activity's
                // wake lock and finish every activity in this task's affinity.
                ServicesStartStopUtil.stopServers(activity);
                if (activity.serviceBound) {
                    activity.unbindService(activity.serviceConnection);
                    // Clearing serviceBound keeps a later unbind from running on a connection that
                    // is no longer bound, which would throw.
                    activity.serviceBound = false;
                }

                if (activity.backgroundUploadService != null) {
                    UploadController ctl = UploadService.wakeLock;
                    if (ctl != null) {
                        ctl.release();
                    }

                    UploadService.serviceStarted = false;
                    // The periodic callback is removed before stopSelf, so it cannot fire on a
                    // service that is stopping.
                    activity.backgroundUploadService.handler.removeCallbacks(activity.backgroundUploadService.periodicTask);
                    activity.backgroundUploadService.stopForeground(true);
                    activity.backgroundUploadService.stopSelf();
                    // Nulling the reference makes later checks treat the upload service as gone.
                    activity.backgroundUploadService = null;
                }

                activity.wakeLock.release();
                activity.finishAffinity();
                return;
            case 7:
                activity.sendStoredTasks();
                return;
            case 8:
                // These are the upload error dialog buttons when there was no stored task. 8
                // resends through vibrateAndSend, 9 stores the queued files as a task with a new
                // GalleryURLParams, and 10 only logs.
                Logger2.info(activity.logTag, "Upload ErrorDialog -> Retry [was no StoredTask]");
                activity.vibrateAndSend(activity.textStatusOne, "onPostExecute Retry");
                return;
            case 9:
                Logger2.info(activity.logTag, "Upload ErrorDialog -> Save [was no StoredTask]");
                GalleryURLParams urlParams = new GalleryURLParams();
                activity.storeTask(activity.queuedFiles, urlParams);
                return;
            case 10:
                Logger2.info(activity.logTag, "Upload ErrorDialog -> OK");
                return;
            default:
                activity.licenseChecker.getClass();
                // Every kind not handled above launches through ActivityHelper with this activity.
                ActivityHelper.launch(activity);
        }
    }
}
