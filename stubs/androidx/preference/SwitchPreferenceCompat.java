// Stand-in for androidx.preference's SwitchPreferenceCompat: a switch shown by the framework SwitchPreference.
package androidx.preference;

import preferences.PreferenceManagerHolder;

public class SwitchPreferenceCompat extends TwoStatePreference {
    public SwitchPreferenceCompat(PreferenceManagerHolder manager, android.preference.TwoStatePreference fw) {
        super(manager, fw);
    }
}
