/*
 * Dialog button listener whose action depends only on the mode set at construction. Mode 0 starts
 * a BackgroundTask with a null argument on a new thread, mode 7 cancels the dialog, and modes 10
 * and 15 dismiss it. Every other mode does nothing in onClick.
 */
package app.ui;

import android.content.DialogInterface;


public final class GenericDialogListener implements DialogInterface.OnClickListener {

	public final int mode;

	public GenericDialogListener(int mode) {
		this.mode = mode;
	}

	private void onOption26(DialogInterface dialog, int which) {
	}

	private void onOption25(DialogInterface dialog, int which) {
	}

	private void onOption24(DialogInterface dialog, int which) {
	}

	private void onOption23(DialogInterface dialog, int which) {
	}

	private void onOption22(DialogInterface dialog, int which) {
	}

	private void onOption21(DialogInterface dialog, int which) {
	}

	private void onOption20(DialogInterface dialog, int which) {
	}

	private void onOption19(DialogInterface dialog, int which) {
	}

	private void onOption18(DialogInterface dialog, int which) {
	}

	private void onOption17(DialogInterface dialog, int which) {
	}

	private void onOption16(DialogInterface dialog, int which) {
	}

	private void onOption15(DialogInterface dialog, int which) {
	}

	private void onOption14(DialogInterface dialog, int which) {
	}

	private void onOption13(DialogInterface dialog, int which) {
	}

	private void onOption12(DialogInterface dialog, int which) {
	}

	private void onOption11(DialogInterface dialog, int which) {
	}

	private void onOption10(DialogInterface dialog, int which) {
	}

	private void onOption9(DialogInterface dialog, int which) {
	}

	private void onOption8(DialogInterface dialog, int which) {
	}

	private void onOption7(DialogInterface dialog, int which) {
	}

	private void onOption6(DialogInterface dialog, int which) {
	}

	private void onOption5(DialogInterface dialog, int which) {
	}

	private void onOption4(DialogInterface dialog, int which) {
	}

	private void onOption3(DialogInterface dialog, int which) {
	}

	private void onOption2(DialogInterface dialog, int which) {
	}

	private void onOption1(DialogInterface dialog, int which) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// The which argument is ignored; only the mode decides the action.
		switch (this.mode) {
			case 0:

				// start() runs the task on its own thread, so the click returns at once.
				BackgroundTask thread = new BackgroundTask(null);
				thread.start();
				return;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				break;
			case 7:
				// cancel() differs from dismiss() in that it also fires the dialog's cancel
				// listener, if one is set.
				dialog.cancel();
				break;
			case 8:
			case 9:
				return;
			case 10:
				// dismiss() closes the dialog without the cancel callback.
				dialog.dismiss();
				return;
			case 11:
			case 12:
			case 13:
			case 14:
				return;
			case 15:
				dialog.dismiss();
				return;
			default:
				return;

		}
	}
}
