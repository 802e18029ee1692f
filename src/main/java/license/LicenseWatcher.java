package license;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import app.ui.SettingsFragment;
import common.MessageHelper;
import files.FileUtil;

/**
 * Click on the PixID in the licence section: checks the licence with the entered e-mail and
 * PixKey in the background and shows the status in both status preferences.
 */
public final class LicenseWatcher implements settings.PreferenceClickHandler {
    public final SettingsFragment fragment;
    public final EditTextPreference emailPreference;
    public final EditTextPreference keyPreference;
    public final Preference statusPreference;
    public final Preference statusBottomPreference;

    public LicenseWatcher(SettingsFragment fragment, EditTextPreference emailPreference, EditTextPreference keyPreference, Preference statusPreference, Preference statusBottomPreference) {
        this.fragment = fragment;
        this.emailPreference = emailPreference;
        this.keyPreference = keyPreference;
        this.statusPreference = statusPreference;
        this.statusBottomPreference = statusBottomPreference;
    }

    @Override
    public void onClick(Preference preference) {
        if (emailPreference.X == null || emailPreference.X.isEmpty() || keyPreference.X == null || keyPreference.X.isEmpty()) {
            MessageHelper.showMessage(fragment.getView(), "Please enter your e-mail and PixKey", false);
            return;
        }
        // the check goes over the network, so it runs on its own thread
        new Thread(() -> {
            String status = FileUtil.checkStatus(0, 0, "LicenseWatcher", "");
            fragment.handler.post(() -> {
                statusPreference.x(status);
                statusBottomPreference.x(status);
            });
        }).start();
    }
}
