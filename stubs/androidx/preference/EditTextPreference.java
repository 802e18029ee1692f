// Stand-in for androidx.preference's EditTextPreference: a text shown and edited by the framework EditTextPreference.
package androidx.preference;


public class EditTextPreference extends Preference {
    /** text (the library's mText) */
    public String X;

    public EditTextPreference(PreferenceManager manager, android.preference.EditTextPreference fw) {
        super(manager, fw);
    }

    /** Sets and saves the text. */
    public void setText(String text) {
        X = text;
        ((android.preference.EditTextPreference) fw).setText(text);
    }

    @Override
    void changed(Object value) {
        X = (String) value;
    }

    @Override
    void read() {
        X = ((android.preference.EditTextPreference) fw).getText();
    }
}
