/*
 * One cancel listener serves three dialogs, chosen by the constructor's mode. Mode 0 starts a
 * BackgroundTask bound to this listener, and mode 1 only logs a cancel of the upload error dialog.
 * Any other mode restores the current picker state and forwards the cancel to the picker's own
 * dialog events listener.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.hbb20.CountryCodePicker;

import logging.Logger2;
import picker.PickerState;
import privero.app.MainActivity;

public final class CancelDispatcher implements DialogInterface.OnCancelListener {
  public final int mode;
  public final KeyEvent.Callback target;

  public CancelDispatcher(KeyEvent.Callback target, int mode) {
    this.mode = mode;
    this.target = target;
  }

  @Override public void onCancel(DialogInterface di) {
    // For mode 1 the target must be a MainActivity, and for any mode above 1 it must be a
    // CountryCodePicker, or the cast throws.
    switch (mode) {
      case 0 -> new BackgroundTask(this).start();
      case 1 -> Logger2.d(((MainActivity) target).logTag, "Upload ErrorDialog -> Cancel");
      default -> {
        PickerState.apply(PickerState.current);
        CountryCodePicker.DialogEventsListener listener = ((CountryCodePicker) target).getDialogEventsListener();
        // The events listener is optional; when it is null the forwarding is skipped.
        if (listener != null) listener.onCcpDialogCancel(di);
      }
    }
  }
}
