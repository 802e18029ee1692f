/*
 * Reacts to a dialog appearing and, when enabled, schedules follow-up work on the main thread half
 * a second later. The dialog, label, view, date and format are only stored here as public fields.
 * The scheduled DelayedRunnable receives this listener itself, so those fields are how it reaches
 * that state.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

import privero.app.MainActivity;
import app.compat.DelayedRunnable;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final Date date;
    public final View view;
    public final String label;
    public final SimpleDateFormat format;
    public final boolean enabled;
    public final MainActivity activity;

    public DialogShowListener(final MainActivity activity, final boolean enabled, final AlertDialog dialog, final String label, final View view, final Date date, final SimpleDateFormat format) {
        this.activity = activity;
        this.enabled = enabled;
        this.dialog = dialog;
        this.label = label;
        this.view = view;
        this.date = date;
        this.format = format;
    }

    @Override
    public final void onShow(final DialogInterface dialogInterface) {
        if (this.enabled) {
            // A Handler bound to the main looper runs the delayed work on the UI thread.
            final Handler handler = new Handler(Looper.getMainLooper());
            final DelayedRunnable runnable = new DelayedRunnable(15, this);
            // The runnable fires 500 ms after the dialog is shown, not inside onShow itself.
            final long delayed = 500L;
            handler.postDelayed((Runnable) runnable, (long) delayed);
        }
    }
}
