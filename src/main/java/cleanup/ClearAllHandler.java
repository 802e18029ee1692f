/*
 * Builds a Yes/Cancel confirmation on click. Only Yes acts: it hands the three image path
 * preferences, wrapped together, to ButtonClickListener kind 5, which does the deleting.
 */
package cleanup;

import android.app.AlertDialog;

import androidx.preference.Preference;

import app.ui.SettingsFragment;
import app.ui2.ButtonClickListener;

/**
 * Click on "Clear all": asks for confirmation, then deletes the app's folders and empties the
 * image paths (ButtonClickListener kind 5).
 */
public final class ClearAllHandler implements settings.PreferenceClickHandler {
    /**
     * These fields are set from outside before any click. fragment supplies the dialog's context,
     * and the three preferences are passed on to the Yes action.
     */
    public SettingsFragment fragment;
    public Preference watermarkPref;
    public Preference watermark2ndPref;
    public Preference brandingPref;

    @Override
    public void onClick(Preference preference) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
        builder.setTitle("Clear All");
        builder.setMessage("Are you sure to delete all photos, logs and settings files?");
        builder.setPositiveButton("Yes", new ButtonClickListener(5,
                new settings.ImagePathPreferences(watermarkPref, watermark2ndPref, brandingPref)));
        // A null listener means Cancel only closes the dialog.
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }
}
