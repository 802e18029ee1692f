// Stand-in for androidx.preference's TwoStatePreference: a checked state on a framework TwoStatePreference.
package androidx.preference;

import preferences.PreferenceManagerHolder;

public class TwoStatePreference extends Preference {
    /** checked */
    public boolean R;

    public TwoStatePreference(PreferenceManagerHolder manager, android.preference.TwoStatePreference fw) {
        super(manager, fw);
    }

    /** Sets and saves the checked state. */
    public void B(boolean checked) {
        R = checked;
        ((android.preference.TwoStatePreference) fw).setChecked(checked);
    }

    @Override
    void changed(Object value) {
        R = (Boolean) value;
    }

    @Override
    void read() {
        R = ((android.preference.TwoStatePreference) fw).isChecked();
    }
}
