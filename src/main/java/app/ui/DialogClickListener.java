/*
 * Handles button clicks for three kinds of dialog, chosen by mode: mode 0 opens an activation
 * prompt, mode 1 finishes the swipe hint and any other mode finishes the watermark warning. For
 * modes other than 0 the view must be the dialog layout that holds the don't-show-again checkbox,
 * and its state is saved as a preference before the activity is called back.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import privero.app.R;
import privero.app.MainActivity;
import common.AppResources;

public final class DialogClickListener implements DialogInterface.OnClickListener
{
    public final int mode;
    public final MainActivity activity;
    public final View view;

    public DialogClickListener(MainActivity activity, View view, int mode)
    {
        this.mode = mode;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int id)
    {
        switch (mode)
        {
            case 0:
                final MainActivity host = activity;
                final EditText activationInput = new EditText(host);
                // The prompt's text field starts filled with a stored string resource.
                activationInput.setText(AppResources.getString(2131755289));
                final AlertDialog alert = new AlertDialog.Builder(host)
                        .setTitle("Activation")
                        .setMessage("Please enter your PixKey")
                        .setView(activationInput)
                        .setPositiveButton("OK", new DismissClickListener(0))
                        .setNegativeButton("Cancel", new DismissClickListener(1))
                        .create();
                // getButton returns a button only after show(), so the dialog is shown first. A
                // listener set on the button itself replaces the builder's handler, which would
                // otherwise dismiss the dialog on every click.
                alert.show();

                // The positive button gets its own handler after the dialog is shown
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new DialogButtonClickListener(activationInput, alert, view));
                break;

            case 1:
                if (((CheckBox) view.findViewById(R.id.checkbox_dontShowAgain)).isChecked())
                {
                    AppResources.putBoolean(R.string.prefs_HideSwipeHint, true);
                }
                activity.showSwipeHint();
                break;

            default:
                // Unlike mode 1, the warning callback runs only when the box is checked.
                if (((CheckBox) view.findViewById(R.id.checkbox_dontShowAgain)).isChecked())
                {
                    AppResources.putBoolean(R.string.prefs_HideWatermarkWarning, true);
                    activity.showWatermarkWarning();
                }
                break;
        }
    }
}
