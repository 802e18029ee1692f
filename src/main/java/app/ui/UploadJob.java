/*
 * Uploads one photo in the background through the api object, using the album id, photo flags and
 * listener set before execute. The result is "ok" or a failure message, and failing jobs are also
 * added to the shared failedTasks list. The job removes itself from runningTasks when it finishes
 * or is cancelled, while DialogClickListener2 iterates that list to cancel jobs.
 */
package app.ui;

import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import logging.Logger2;
import strings.StringUtils2;
import privero.app.api.SmugMug;

public final class UploadJob extends AsyncTask {

	/**
	 * Synchronized list wrappers, so each single add or remove call is atomic across threads.
	 */
	public static final List<UploadJob> runningTasks = Collections.synchronizedList(new ArrayList<>());
	public static final List<UploadJob> failedTasks = Collections.synchronizedList(new ArrayList<>());
	public final String tag = "AsyncTaskUploader";
	public final String subTag;
	public String status;
	public SmugMug api;
	public int albumId;
	public int photoFlags;
	public UploadTask listener;

	public UploadJob() {
		this.subTag = this.tag;
	}

	/**
	 * Only params[0] is uploaded; params must be a File[] holding at least one file.
	 */
	@Override
	public Object doInBackground(Object[] params) {
		File[] files = (File[]) params;

		try {
			if (!this.api.uploadPhoto(files[0], this.albumId, this.photoFlags, this.listener)) {
				// A false return from uploadPhoto is reported through onProgressUpdate on the UI
				// thread and recorded with the file name, as in "Failure uploading photo -
				// img.jpg".
				this.publishProgress(new String[]{"Failure uploading photo"});
				this.status = "Failure uploading photo";
				this.status = this.status + " - " + files[0].getName();
				Logger2.error(this.tag + this.subTag + "+#", this.status, null);
				failedTasks.add(this);
				return this.status;
			}
		} catch (Exception ex) {
			// The exception is caught, so the job ends with a status string naming the file and
			// the exception message instead of failing the task.
			this.status = "Failure uploading photo";
			this.status = this.status + " - " + "exception " + files[0].getName() + " " + ex.getMessage();
			Logger2.error(StringUtils2.concat(this.tag, this.subTag, "+#"), this.status, null);
			failedTasks.add(this);
			return this.status;
		}

		this.status = "ok";
		return "ok";
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public void onProgressUpdate(Object[] values) {
		String[] messages = (String[]) values;

		Logger2.debug(StringUtils2.join(new StringBuilder(), this.tag, "+onProgressUpdate"), messages[0]);
	}

	@Override
	public void onPostExecute(Object result) {
		// Removal happens here on the UI thread for both success and failure results.
		runningTasks.remove(this);
	}

	@Override
	public void onCancelled(Object result) {
		// When a task is cancelled, onPostExecute is not called, so the job removes itself here
		// instead.
		String status = (String) result;
		Logger2.debug(this.tag + this.subTag, "onCancelled: " + status);
		runningTasks.remove(this);
	}
}
