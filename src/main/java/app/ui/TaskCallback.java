/*
 * Callbacks an upload task uses to report completion with its stored task, response and results.
 * They also report changes between idle and active, and errors with message parameters.
 */
package app.ui;

import java.util.Map;

import privero.app.utils.StoredTask;

public interface TaskCallback {

  void onTaskFinished(
    boolean taskPaused, UploadTask job, StoredTask task,
    String responseString, Map results);

  void onTaskStateChanged(boolean isIdle, UploadTask activeJob);

  void showError(UploadTask job, String... params);
}
