// Stand-in for androidx.preference's ListPreference: a choice shown by the framework ListPreference.
package androidx.preference;

import preferences.PreferenceManagerHolder;

public class ListPreference extends Preference {
    /** value */
    public String Z;

    public ListPreference(PreferenceManagerHolder manager, android.preference.ListPreference fw) {
        super(manager, fw);
    }

    @Override
    void changed(Object value) {
        Z = (String) value;
    }

    @Override
    void read() {
        Z = ((android.preference.ListPreference) fw).getValue();
    }
}
