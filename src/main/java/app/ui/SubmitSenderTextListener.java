/*
 * Validates the sender and text fields of a dialog and writes the normalised values back into the
 * fields. Only when both checks pass does it save them to preferences, send the images through
 * MainActivity.sendImages and dismiss the dialog. A failed check shows a message and leaves the
 * dialog open for correction.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import common.AppResources;
import common.MessageHelper;
import privero.app.R;
import privero.app.MainActivity;

public final class SubmitSenderTextListener implements View.OnClickListener {
    public final MainActivity activity;
    public final CheckBox checkBox;
    public final EditText senderField;
    public final EditText textField;
    public final AlertDialog dialog;

    public SubmitSenderTextListener(MainActivity activity, CheckBox checkBox, EditText senderField, EditText textField, AlertDialog dialog) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.senderField = senderField;
        this.textField = textField;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Boolean valid = true;
        // The preset preference is set to true whenever the box is checked, before any validation,
        // so it is stored even if the later checks fail.
        if (checkBox.isChecked()) {
            int targetId = R.string.prefs_Preset_SenderText;
            AppResources.putBoolean(targetId, valid);
        }
        EditText senderEdit = this.senderField;
        String senderText = senderEdit.getText().toString();
        EditText textEdit = this.textField;
        String bodyText = textEdit.getText().toString();
        boolean validSender = false;
        try {
            // Any text Double.parseDouble accepts counts as numeric, so "491701234567" gets the 18
            // limit and "Studio" gets 11; a 12-letter name fails.
            Double.parseDouble(senderText);
            validSender = true;
        } catch (NumberFormatException ignored) {
        }
        // Numeric senders may have up to 18 digits, others up to 11 characters.
        int maxLength = validSender ? 18 : 11;
        if (senderText.length() > maxLength) {
            String err = "Sender max. length: 11 characters / 18 digits";
            boolean cancellable = false;
            MessageHelper.showViewMessage(view, err, cancellable);
            valid = false;
        }
        // The variable is reused here for the placeholder check. Both checks always run, so both
        // messages can appear on one click.
        validSender = bodyText.contains("{url}");
        if (!validSender) {
            String placeholder = "\n{url}";
            bodyText = bodyText.concat(placeholder);
            String hint = "Text must contain {url}, {url} has been appended to Text";
            boolean cancelable = false;
            MessageHelper.showViewMessage(view, hint, cancelable);
            valid = false;
        }
        // Trimming happens after the append, so the added line is kept, and the cleaned values are
        // shown in the fields even when saving is refused.
        bodyText = bodyText.trim();
        senderEdit.setText(senderText);
        textEdit.setText(bodyText);
        if (valid) {
            int senderId = R.string.prefs_MessageBird_Sender;
            AppResources.putString(senderId, senderText);
            int textId = R.string.prefs_MessageBird_Text;
            AppResources.putString(textId, bodyText);
            MainActivity activity = this.activity;
            String label = "UNDEFINED";
            String reason = "wantToCloseDialog";
            activity.sendImages(view, true, reason, label, false, null);
            AlertDialog dialog = this.dialog;
            dialog.dismiss();
        }
    }
}
