package callbacks;

import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

import app.ui.PasswordDialogListener;
import app.ui.SettingsFragment;

/**
 * Click on the lock switch: the switch keeps its state until the password dialog decides
 * (PasswordDialogListener kind 0): set a password and lock, or unlock with the password.
 */
public final class LockSwitchClickHandler implements settings.PreferenceClickHandler {
    public final SettingsFragment settings;
    public final SwitchPreferenceCompat lockSwitch;
    public final EditTextPreference passwordPreference;
    public final int kind;
    public final boolean cancelable;

    public LockSwitchClickHandler(SettingsFragment settings, SwitchPreferenceCompat lockSwitch, EditTextPreference passwordPreference, int kind, boolean cancelable) {
        this.settings = settings;
        this.lockSwitch = lockSwitch;
        this.passwordPreference = passwordPreference;
        this.kind = kind;
        this.cancelable = cancelable;
    }

    @Override
    public void onClick(Preference preference) {
        // the click has already toggled the switch: undo it, the dialog decides
        lockSwitch.setChecked(!lockSwitch.mChecked);

        EditText input = new EditText(settings.getContext());
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        AlertDialog.Builder builder = new AlertDialog.Builder(settings.getContext());
        builder.setTitle(lockSwitch.mChecked ? "Unlock settings" : "Lock settings");
        builder.setMessage("Password:");
        builder.setView(input);
        builder.setCancelable(cancelable);
        builder.setPositiveButton("OK", new PasswordDialogListener(this, input, lockSwitch, 0));
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }
}
