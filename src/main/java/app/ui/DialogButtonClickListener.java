/*
 * Click handler for three dialog buttons chosen by mode. Modes 0 and 1 take an email address from
 * the input and store it in settings. They then start a full or trial license request on a new
 * thread, close the activity's license dialog and show a non-cancelable confirmation. The dialog
 * constructor fixes mode 2, which stores the entered key and runs an activation check. It closes
 * the dialog only when that check answers ok.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import common.MessageHelper;
import common.Settings;
import privero.app.MainActivity;
import files.FileUtil;

public final class DialogButtonClickListener implements android.view.View.OnClickListener {
  public final int mode;
  public final Object target;
  public final View view;
  public final EditText input;

  /**
   * Key entry: always mode 2, with the AlertDialog as target so it can be dismissed on success.
   */
  public DialogButtonClickListener(EditText input, AlertDialog dialog, View v) {
    this.mode = 2;
    this.target = dialog;
    this.input = input;
    this.view = v;
  }

  /**
   * License request buttons pass 0 for full and 1 for trial. Any other value selects the key
   * branch, which needs an AlertDialog target instead of the activity.
   */
  public DialogButtonClickListener(MainActivity activity, EditText input, View v, int mode) {
    this.mode = mode;
    this.target = activity;
    this.input = input;
    this.view = v;
  }

  @Override
  public void onClick(View v) {
    switch (mode) {
      case 0:
        var activity = (MainActivity)target;
        // The only validation is an at sign somewhere in the text. For example, 'a@' passes, while
        // 'name.example' is rejected with a message.
        String emailIdText = input.getText().toString();
        if (emailIdText == null || !emailIdText.contains("@"))
          MessageHelper.show(view, "Please enter a valid email address", false);
        else {
          Settings.save(2131755285, emailIdText);
          androidx.emoji2.text.k_2 requestFullLicense =
              new androidx.emoji2.text.k_2(activity, "Request", "Request Full", 1);
          // The request runs off the UI thread. The confirmation dialog is shown at once without
          // waiting for it, so it reports the request as sent before the thread finishes.
          new Thread(requestFullLicense).start();
          activity.licenseDialog.dismiss();
          AlertDialog.Builder builder = new AlertDialog.Builder(activity);
          builder.setTitle("License");
          builder.setMessage("License request sent.\n\nWe will contact you shortly at: "
              + emailIdText);
          builder.setCancelable(false);
          builder.setPositiveButton(2131755012, new ButtonAction(3));
          AlertDialog helpDialog = builder.create();
          helpDialog.show();
        }
        break;
      case 1:
        activity = (MainActivity)target;
        emailIdText = input.getText().toString();
        if (emailIdText == null || !emailIdText.contains("@"))
          MessageHelper.show(view, "Please enter a valid email address", true);
        else {
          Settings.save(2131755285, emailIdText);
          androidx.emoji2.text.k_2 requestTrialLicense =
              new androidx.emoji2.text.k_2(activity, "Request", "Request Trial", 1);
          new Thread(requestTrialLicense).start();
          activity.licenseDialog.dismiss();
          AlertDialog.Builder builder = new AlertDialog.Builder(activity);
          builder.setTitle("License");
          builder.setMessage("License request sent.\n\nWe will contact you shortly at: "
              + emailIdText);
          builder.setCancelable(false);
          builder.setPositiveButton(2131755012, new ButtonAction(4));
          AlertDialog trialDialog = builder.create();
          trialDialog.show();
        }
        break;
      default:
        // The key is stored before the check runs and is not cleared when the check fails.
        Settings.save(2131755289, input.getText().toString());
        String str_PixKeyLock = FileUtil.checkStatus(0, 0, "Activation", "");
        // Only an ok answer, in any letter case, dismisses the dialog; anything else keeps it open
        // with a message. A null view skips the message in both cases.
        if (str_PixKeyLock.equalsIgnoreCase("ok")) {
          ((AlertDialog)target).dismiss();
          if (view != null)
            MessageHelper.show(view, "Thank you for your activation", false);
        } else {
          if (view != null)
            MessageHelper.show(view, "Please enter a valid PixKey", false);
        }
        break;
    }
  }
}
