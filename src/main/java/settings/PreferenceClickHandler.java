/*
 * Adapts a plain click handler to PreferenceCallback: the default onPreferenceAction forwards each
 * preference to onClick.
 */
package settings;

import androidx.preference.Preference;

import app.ui2.PreferenceCallback;

/**
 * Click listener of a preference.
 */
public interface PreferenceClickHandler extends PreferenceCallback {
    void onClick(Preference preference);

    @Override
    default void onPreferenceAction(Preference preference) {
        onClick(preference);
    }
}
