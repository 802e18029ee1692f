// Stand-in for androidx.preference's ListPreference: a choice shown by the framework ListPreference.
package androidx.preference;


public class ListPreference extends Preference {
    public String mValue;

    public ListPreference(PreferenceManager manager, android.preference.ListPreference fw) {
        super(manager, fw);
    }

    @Override
    void changed(Object value) {
        mValue = (String) value;
    }

    @Override
    void read() {
        mValue = ((android.preference.ListPreference) fw).getValue();
    }
}
