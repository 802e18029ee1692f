// Stand-in for androidx.preference's SwitchPreferenceCompat: a switch shown by the framework SwitchPreference.
package androidx.preference;


public class SwitchPreferenceCompat extends TwoStatePreference {
    public SwitchPreferenceCompat(PreferenceManager manager, android.preference.TwoStatePreference fw) {
        super(manager, fw);
    }
}
