/*
 * Dialog click handler that first saves the current QR image, then opens a Send SMS dialog with a
 * country code picker bound to a phone number field. The number is prefilled from the shared
 * UploadTask draft, and this handler may overwrite that number in place with a demo number from
 * resources. The Send button hands the draft, the picker and the text on to SendClickListener.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.hbb20.CountryCodePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

import common.AppResources;
import privero.app.MainActivity;
import privero.app.R;

public final class SendSmsClickListener implements DialogInterface.OnClickListener {
public final UploadTask draft;
public final MainActivity activity;
public final View anchorView;
public final Date date;
public final SimpleDateFormat dateFormat;
public final String text;

  public SendSmsClickListener(MainActivity mainForm, View view, Date date2, SimpleDateFormat simpleDateFormat, String str, String str2, UploadTask uploadTask) {

    this.activity = mainForm;
    this.anchorView = view;
    this.date = date2;
    this.dateFormat = simpleDateFormat;
    this.text = str;
    this.draft = uploadTask;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    final Date date = this.date;
    final SimpleDateFormat simpleDateFormat = this.dateFormat;
    final View view = this.anchorView;
    final MainActivity mainForm = this.activity;
    // The image is saved before the SMS dialog is built, using the view, date and format passed in
    // at construction.
    mainForm.saveQrImage(view, date, simpleDateFormat);
    AlertDialog.Builder builder = new AlertDialog.Builder(mainForm);
    builder.setTitle("Send SMS");
    View inflate = mainForm.getLayoutInflater().inflate(R.layout.dialog_send_sms_number, (ViewGroup) null);
    builder.setView(inflate);
    CountryCodePicker ccp = inflate.findViewById(R.id.prefs_dialog_send_ccp);
    ccp.setEditText_registeredCarrierNumber((EditText) inflate.findViewById(R.id.prefs_dialog_send_ccp_phoneNumber));
    // The dialog's picker starts on whatever country the main screen's picker currently has
    // selected.
    ccp.setCountryPreference(mainForm.countryPicker.getSelectedCountryNameCode());
    // When batch import of numbers is off, the demo number replaces the draft's number, with demo1
    // as the fallback if demo is empty. When it is on, the draft keeps the number it already has.
    if (!AppResources.getBoolean(R.string.sms_BatchImportMobileNumber)) {
      this.draft.mobileNumber = AppResources.getString(R.string.sms_mobileNumber_demo);
      if (AppResources.getString(R.string.sms_mobileNumber_demo).equalsIgnoreCase("")) {
        this.draft.mobileNumber = AppResources.getString(R.string.sms_mobileNumber_demo1);
      }
    }
    // The full number is set after the edit text is registered, so the picker can split it into
    // country code and local part.
    ccp.setFullNumber(this.draft.mobileNumber);
    builder.setPositiveButton("Send", new SendClickListener(mainForm, this.draft, ccp, this.text));
    // Cancel goes to the shared default button handler with kind 6.
    builder.setNegativeButton("Cancel", new DefaultButtonListener(6));
    builder.show();
  }
}
