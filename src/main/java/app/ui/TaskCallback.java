package app.ui;

import java.util.Map;

import privero.app.utils.StoredTask;

/**
 * Reports upload progress and outcomes back from the upload worker.
 */
public interface TaskCallback {

  void onTaskFinished(
    boolean taskPaused, UploadJob job, StoredTask task,
    String responseString, Map results);

  /**
   * isIdle tells whether any job is still running; activeJob is the current one.
   */
  void onTaskStateChanged(boolean isIdle, UploadJob activeJob);

  void showError(UploadJob job, String... params);
}
