/*
 * Crash dialog built from intent extras that describe an error. A static counter counts how many
 * times the activity is created in the process; past three it finishes without showing anything,
 * and it also finishes when there are no extras. Otherwise it shows a dialog whose positive button
 * gets the stack trace and whose negative and cancel actions go to their own listener objects.
 */
package privero.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import app.ui.GenericDialogListener;
import app.ui.CancelDispatcher;
import app.ui.DialogClickListener2;

public class ErrorActivity extends Activity {

	/**
	 * Static, so the count outlives each activity instance for as long as the process lives;
	 * nothing here resets it.
	 */
	public static int crashCount;

	@Override
	public final void onCreate(final Bundle bundle) {
		super.onCreate(bundle);

		crashCount++;
		// The fourth creation gives 4 > 3 and closes at once; the return is needed because
		// finish() does not end onCreate.
		if (crashCount > 3) {
			finish();

			return;
		}

		final Bundle extras = getIntent().getExtras();
		if (extras == null) {
			finish();
			return;
		}

		String error = extras.getString("ERROR");
		String logFileName = extras.getString("FILENAME");
		String tag = extras.getString("tag");
		String version = extras.getString("version");
		String filesDir = extras.getString("getFilesDir");
		String errorEmails = extras.getString("emails");
		final String stacktrace = extras.getString("stacktrace");
		String errorString = extras.getString("message");
		boolean ExtStorageException = extras.getBoolean("ExtStorageException");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The first dialog has the plain title; from the second on the count is added, e.g.
		// "Report error [2]".
		if (crashCount<=1) {
			builder.setTitle("Report error");
		} else {
			builder.setTitle("Report error" + " [" + crashCount + "]");
		}
		builder.setMessage("Sorry, an error occured within " + "PixQR" + "." + "\n" + "\n" + "Would you like to report this error to the developer?" + "\n" + "\n" + "Clipboard restarts the app and copies the exception to the clipboard. Please send the Clipboard content to the developer." + "\n" + "\n" + "Cancel exits and cleans up resources." + "\n" + "\n" + "[" + errorString + "]");

		// Only the stacktrace extra is handed to the positive button's listener.
		DialogClickListener2 positiveButton = new DialogClickListener2(this, stacktrace, 0);

		GenericDialogListener negativeButtonDialogInterface = new GenericDialogListener(0);

		final CancelDispatcher cancelDispatcher = new CancelDispatcher(ErrorActivity.this, 0);

		builder.setPositiveButton("Clipboard & Restart", positiveButton);

		builder.setNegativeButton("Cancel", negativeButtonDialogInterface);
		builder.setOnCancelListener(cancelDispatcher);
		builder.show();
	}

}
