/*
 * Change listener for an EditTextPreference. It writes the new text into the preference and, 50 ms
 * later on the owner fragment's handler, runs a PreferenceRefreshTask on a related preference. The
 * task's mode follows this listener's mode: 0 for mode 0, and 1 for any other.
 */
package app.ui;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import java.io.Serializable;

import app.ui2.SerializablePredicate;

public final class EditTextChangeListener implements SerializablePredicate {

	public final EditTextPreference editPreference;
	public final Preference preference;
	public final SettingsFragment owner;
	public final int mode;

	public EditTextChangeListener(SettingsFragment owner, EditTextPreference editPreference, Preference preference, int mode) {
		this.mode = mode;
		this.owner = owner;
		this.editPreference = editPreference;
		this.preference = preference;
	}

	/**
	 * Always returns true, so the change is accepted; newValue must be non-null because toString()
	 * is called on it.
	 */
	@Override
	public boolean accept(Serializable newValue) {
		switch (this.mode) {
			case 0: {
				this.editPreference.setText(newValue.toString());
				PreferenceRefreshTask refresher = new PreferenceRefreshTask(this.preference, 0);

				// The delay lets the refresh run after this callback has returned and the text has
				// been applied.
				this.owner.handler.postDelayed(refresher, 50L);
			}

			return true;
			default: {
				this.editPreference.setText(newValue.toString());
				PreferenceRefreshTask refresher = new PreferenceRefreshTask(this.preference, 1);
				this.owner.handler.postDelayed(refresher, 50L);
			}
			return true;
		}
	}
}
