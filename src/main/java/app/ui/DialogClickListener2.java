/*
 * Handles the buttons of several dialogs, with the mode given at construction choosing the branch:
 * copying a crash trace and restarting the app, switching the gallery folder, retrying a failed
 * upload, or cancelling running uploads. The context and data fields are untyped, and each branch
 * casts them to what it expects. The creator must therefore pair each mode with matching objects:
 * an ErrorActivity and a String for mode 0, an ActivityHolder and an ArrayAdapter for mode 1, a
 * MainActivity and a StoredTask for mode 2, and a MainActivity and an UploadTask for any other
 * mode.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.util.Iterator;

import org.primftpd.util.ServicesStartStopUtil;

import common.AppResources;
import common.MessageHelper;
import logging.Logger2;
import privero.app.R;
import privero.app.ErrorActivity;
import privero.app.MainActivity;
import privero.app.MyApplication;
import privero.app.UploadService;
import privero.app.utils.StoredTask;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {

	/**
	 * Cast per mode to ErrorActivity, ActivityHolder or MainActivity; a mismatched pairing fails
	 * with a ClassCastException on click.
	 */
	public final Object context;
	public final Object data;
	public final int mode;

	public DialogClickListener2(Object context, Object data, int mode) {
		this.mode = mode;
		this.context = context;
		this.data = data;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Object _context = this.context;
		Object _data = this.data;
		switch (this.mode) {
			case 0: {
				// Mode 0 puts the trace text on the clipboard under the label "Stacktrace" before
				// anything is stopped.
				ClipboardManager clipman = (ClipboardManager) ((ErrorActivity) _context).getSystemService("clipboard");
				clipman.setPrimaryClip(ClipData.newPlainText("Stacktrace", (String) _data));
				MessageHelper.showToast((ErrorActivity) _context, "Error copied to clipboard");
				// The static wake lock may be null, so it is released only when present;
				// serviceStarted is then cleared and the servers are stopped.
				if (UploadService.wakeLock != null) {
					UploadService.wakeLock.release();
				}

				UploadService.serviceStarted = false;
				ServicesStartStopUtil.stopServers(MyApplication.appContext);
				MessageHelper.showToast((ErrorActivity) _context, "Services stopped");
				MessageHelper.showToast((ErrorActivity) _context, "Restart");

				// The restart follows 7.5 seconds later on the main looper, which meanwhile shows the toasts.
				new Handler(Looper.getMainLooper()).postDelayed(() -> {
					// makeRestartActivityTask on the launch component starts the app in a cleared
					// task, and the process exit right after drops all in-memory state, so the app
					// comes up fresh.
					Intent mStartActivity = Intent.makeRestartActivityTask(((ErrorActivity) _context).getApplicationContext().getPackageManager()
							.getLaunchIntentForPackage(((ErrorActivity) _context).getApplicationContext().getPackageName()).getComponent());
					((ErrorActivity) _context).getApplicationContext().startActivity(mStartActivity);
					Runtime.getRuntime().exit(0);

					MessageHelper.showNotice((ErrorActivity) _context, "Error copied to clipboard", false);
				}, 7500);
			}
			return;
			case 1: {
				// Mode 1 treats which as the tapped row, so the adapter item at that index is the
				// chosen folder name; starred-only filtering is turned off and the bottom
				// navigation is shown before the folder changes.
				String value = (String) ((ArrayAdapter) this.data).getItem(which);
				((MainActivity) ((ActivityHolder) _context).activity).galleryAdapter.showOnlyStarred = false;
				((MainActivity) ((ActivityHolder) _context).activity).setBottomNavVisible(true);
				// There are three paths by direction. Leaving "Photos" saves the selection under
				// the key "shared-switch", entering "Photos" restores it from that key after
				// reloading, and moving between other folders keeps no selection. The comparisons
				// ignore case, so "photos" also counts as the Photos folder.
				if (AppResources.currentFolder.equalsIgnoreCase("Photos")) {
					Toast.makeText((MainActivity) ((ActivityHolder) _context).activity, "Showing folder " + value, Toast.LENGTH_LONG).show();
					((MainActivity) ((ActivityHolder) _context).activity).galleryAdapter.rememberSelection("shared-switch");
					// The selection is saved before currentFolder changes, so it is stored while
					// the Photos view is still current.
					AppResources.currentFolder = value;
					((MainActivity) ((ActivityHolder) _context).activity).galleryAdapter.deselectAll();
					((MainActivity) ((ActivityHolder) _context).activity).updateStatusTitles();
					((MainActivity) ((ActivityHolder) _context).activity).recyclerView.swapAdapter(((MainActivity) ((ActivityHolder) _context).activity).galleryAdapter, false);
					((MainActivity) ((ActivityHolder) _context).activity).reloadGallery(-1);
				} else if (value.equalsIgnoreCase("Photos")) {
					Toast.makeText((MainActivity) ((ActivityHolder) _context).activity, "Showing folder Photos", Toast.LENGTH_LONG).show();
					// The restore comes after the reload, so the saved selection is laid over the
					// reloaded Photos items; the titles are then updated again to reflect it.
					AppResources.currentFolder = "Photos";
					((MainActivity) ((ActivityHolder) _context).activity).galleryAdapter.deselectAll();
					((MainActivity) ((ActivityHolder) _context).activity).updateStatusTitles();
					((MainActivity) ((ActivityHolder) _context).activity).recyclerView.swapAdapter(((MainActivity) ((ActivityHolder) _context).activity).galleryAdapter, false);
					((MainActivity) ((ActivityHolder) _context).activity).reloadGallery(-1);
					((MainActivity) ((ActivityHolder) _context).activity).galleryAdapter.restoreSelection("shared-switch", false);
					((MainActivity) ((ActivityHolder) _context).activity).updateStatusTitles();
				} else {
					Toast.makeText((MainActivity) ((ActivityHolder) _context).activity, "Showing folder " + value, Toast.LENGTH_LONG).show();
					AppResources.currentFolder = value;
					((MainActivity) ((ActivityHolder) _context).activity).galleryAdapter.deselectAll();
					((MainActivity) ((ActivityHolder) _context).activity).updateStatusTitles();
					((MainActivity) ((ActivityHolder) _context).activity).recyclerView.swapAdapter(((MainActivity) ((ActivityHolder) _context).activity).galleryAdapter, false);
				}

				((MainActivity) ((ActivityHolder) _context).activity).reloadGallery(-1);
			}
			return;
			case 2: {
				// Mode 2 makes the stored task the current one before resending it, so code that
				// reads UploadTask.currentTask sees the retried task.
				Logger2.debug(((MainActivity) _context).logTag, "Upload ErrorDialog -> Retry [was StoredTask]");
				StoredTask storedTask = (StoredTask) _data;
				UploadTask.currentTask = storedTask;
				((MainActivity) _context).sendStoredTask(storedTask, false);
			}
			return;
			// Any other mode cancels uploading: the empty block falls through to the statements
			// after it.
			default: {
			}
			// Cancel uploading
			Logger2.debug(((MainActivity) _context).logTag + "onPreExecuteMainForm", "onClick/Cancel");
			// WakeLock.release() can throw, for example when the lock is not held, so the failure
			// is logged and the cancel still goes on.
			try {
				Logger2.debug(((MainActivity) _context).logTag + "onPreExecuteMainForm", "wakeLock.release()");
				((MainActivity) _context).wakeLock.release();
			} catch (Exception e) {
				Logger2.error(((MainActivity) _context).logTag + "onPreExecuteMainForm", "Error releasing wakeLock", e);
			}

			((MainActivity) _context).uploadTask.cancel(true);
			// When this integer preference is non-zero, every UploadJob in runningTasks that is
			// not already cancelled is cancelled as well; null entries are skipped.
			if (AppResources.getInt(R.string.prefs_SmugMug_Multi) != 0) {
				Iterator<UploadJob> iterator = UploadJob.runningTasks.iterator();

				while (iterator.hasNext()) {
					UploadJob udt = iterator.next();
					if (udt != null && !udt.isCancelled()) {
						udt.cancel(true);
					}
				}
			}

			// The current task is cleared before the titles and button tints are refreshed, so the
			// UI shows no active upload.
			UploadTask.currentTask = null;
			((MainActivity) _context).updateStatusTitles();
			((MainActivity) _context).refreshButtonTints();
			((MainActivity) _context).setOrientation(false);
			// The cancel is logged with the cancelled UploadTask held in data, and then a
			// "Cancelled" dialog is shown whose OK button is handled by DefaultButtonListener mode
			// 3.
			UploadTask.sendUploadLog(null, "cancel Button", (UploadTask) _data);
			AlertDialog.Builder builder = new AlertDialog.Builder((MainActivity) _context);
			builder.setTitle("Cancelled");
			builder.setMessage("Uploading has been cancelled by button.");
			builder.setPositiveButton("OK", new DefaultButtonListener(3));
			builder.show();
		}
	}
}
