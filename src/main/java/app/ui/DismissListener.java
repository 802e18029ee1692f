/*
 * Dialog dismiss callback serving two owners, chosen by kind. With kind 0, target is cast to the
 * main activity, whose busy state is undone. Any other kind casts target to a country code picker,
 * records an event and forwards the dismissal to that picker's own listener. The target's real
 * class must match its kind, or the cast throws ClassCastException.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.hbb20.CountryCodePicker;

import logging.Logger2;
import privero.app.MainActivity;
import tracking.EventTracker;

public final class DismissListener implements DialogInterface.OnDismissListener {
  public final int kind;

  public final KeyEvent.Callback target;

  public DismissListener(KeyEvent.Callback callback, int i) {
    this.kind = i;
    this.target = callback;
  }

  @Override
  public final void onDismiss(DialogInterface dialogInterface) {
    switch (this.kind) {
    case 0:
        MainActivity mainForm = (MainActivity) this.target;
        Logger2.debug(mainForm.logTag + "onPreExecuteMainForm", "onDismiss");
        // If releasing the wake lock throws, the tint refresh and orientation reset are skipped,
        // and the error is logged instead of escaping the dismiss callback.
        try {
            Logger2.debug(mainForm.logTag + "onPreExecuteMainForm", "wakeLock.release()");
            mainForm.wakeLock.release();
            mainForm.refreshButtonTints();
            mainForm.setOrientation(false);
        } catch (Exception exception) {
            Logger2.error(mainForm.logTag + "onPreExecuteMainForm", "Error releasing wakeLock", exception);
        }
        break;
     default:
        EventTracker.record(EventTracker.defaultEvent);
        CountryCodePicker ccPicker = (CountryCodePicker) this.target;
        CountryCodePicker.DialogEventsListener listener = ccPicker.getDialogEventsListener();
        // The picker may have no listener registered, so the forward is skipped on null.
        if (listener != null) listener.onCcpDialogDismiss(dialogInterface);
        break;

    }

  }
}
