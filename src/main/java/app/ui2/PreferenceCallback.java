/*
 * Callback that receives a Preference to act on.
 */
package app.ui2;

import androidx.preference.Preference;

public interface PreferenceCallback {
    void onPreferenceAction(Preference preference);
}
