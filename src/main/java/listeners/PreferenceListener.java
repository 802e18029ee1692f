/*
 * Handles a preference change by writing the new value's toString as the preference's summary and
 * accepting the change.
 */
package listeners;

import androidx.preference.Preference;

import java.io.Serializable;

import app.ui.SettingsFragment;

/**
 * Change of the SMS text: the new text is shown as the preference's summary.
 */
public final class PreferenceListener implements settings.PreferenceChangeHandler {
    public final SettingsFragment fragment;
    public final Preference preference;
    public final int kind;
    public final boolean flag;

    public PreferenceListener(SettingsFragment fragment, Preference preference, int kind, boolean flag) {
        this.fragment = fragment;
        this.preference = preference;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public boolean onChange(Serializable value) {
        // A null value is refused with false, leaving the summary as it was; any other value, e.g.
        // the Integer 5, shows as "5" and is accepted.
        if (value == null) return false;
        preference.setSummary(value.toString());
        return true;
    }
}
