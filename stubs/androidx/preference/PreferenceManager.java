// Stand-in for androidx.preference's PreferenceManager: builds the app's res/xml/preferences from framework preferences saved in the default SharedPreferences.
package androidx.preference;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class PreferenceManager {
    public final android.preference.PreferenceManager framework;
    public PreferenceScreen preferenceScreen;
    /** every preference of the inflated screen by key */
    public final HashMap<String, Preference> preferences = new HashMap<>();

    public PreferenceManager(Activity activity) {
        this.framework = new android.preference.PreferenceManager(activity, 100);
    }

    public SharedPreferences getSharedPreferences() {
        return framework.getSharedPreferences();
    }

    /**
     * The screen of res/xml/preferences.xml. Its tags may name androidx or framework classes
     * (SwitchPreferenceCompat, privero.app.CountryCodePreference): each is built as the framework
     * preference that does the same job.
     */
    public PreferenceScreen createPreferenceScreen(Context context) {
        // This stub fills the screen from res/xml/preferences.xml, while androidx's
        // createPreferenceScreen returns an empty screen.
        android.preference.PreferenceScreen screen = framework.createPreferenceScreen(context);
        int xml = context.getResources().getIdentifier("preferences", "xml", context.getPackageName());
        try (XmlResourceParser parser = context.getResources().getXml(xml)) {
            ArrayList<android.preference.Preference> open = new ArrayList<>();
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    // The root tag becomes the bare framework screen, so that tag's own attributes
                    // are not applied, unlike androidx, which inflates the root with its
                    // attributes.
                    android.preference.Preference preference = open.isEmpty() ? screen : create(parser.getName(), context, parser);
                    if (!open.isEmpty()) {
                        ((android.preference.PreferenceGroup) open.get(open.size() - 1)).addPreference(preference);
                    }
                    open.add(preference);
                } else if (event == XmlPullParser.END_TAG) {
                    open.remove(open.size() - 1);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("preferences.xml", e);
        }
        return (PreferenceScreen) wrap(screen, null);
    }

    private static android.preference.Preference create(String tag, Context context, XmlResourceParser attrs) {
        switch (tag.substring(tag.lastIndexOf('.') + 1)) {
            case "PreferenceCategory":
                return new android.preference.PreferenceCategory(context, attrs);
            case "SwitchPreference":
            case "SwitchPreferenceCompat":
                return new android.preference.SwitchPreference(context, attrs);
            case "CheckBoxPreference":
                return new android.preference.CheckBoxPreference(context, attrs);
            case "EditTextPreference":
                return new android.preference.EditTextPreference(context, attrs);
            case "ListPreference":
                return new android.preference.ListPreference(context, attrs);
            default:
                // Any tag not matched above, including custom classes, becomes a plain framework
                // Preference, unlike androidx, which instantiates the named class.
                return new android.preference.Preference(context, attrs);
        }
    }

    private Preference wrap(android.preference.Preference fw, android.preference.PreferenceGroup parent) {
        Preference preference;
        if (fw instanceof android.preference.PreferenceScreen) {
            preference = new PreferenceScreen(this, (android.preference.PreferenceScreen) fw);
        } else if (fw instanceof android.preference.PreferenceGroup) {
            preference = new PreferenceGroup(this, (android.preference.PreferenceGroup) fw);
        } else if (fw instanceof android.preference.TwoStatePreference) {
            preference = new SwitchPreferenceCompat(this, (android.preference.TwoStatePreference) fw);
        } else if (fw instanceof android.preference.EditTextPreference) {
            preference = new EditTextPreference(this, (android.preference.EditTextPreference) fw);
        } else if (fw instanceof android.preference.ListPreference) {
            preference = new ListPreference(this, (android.preference.ListPreference) fw);
        } else {
            preference = new Preference(this, fw);
        }
        preference.parent = parent;
        if (fw.getKey() != null) {
            preferences.put(fw.getKey(), preference);
        }
        if (fw instanceof android.preference.PreferenceGroup) {
            android.preference.PreferenceGroup group = (android.preference.PreferenceGroup) fw;
            for (int i = 0; i < group.getPreferenceCount(); i++) {
                wrap(group.getPreference(i), group);
            }
        }
        return preference;
    }
}
