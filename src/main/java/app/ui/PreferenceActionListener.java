/*
 * Forwards a preference action by calling performClick on the preference captured at construction.
 * Every mode does the same, and the preference passed to onPreferenceAction is ignored.
 */
package app.ui;

import androidx.preference.Preference;

import app.ui2.PreferenceCallback;

public final class PreferenceActionListener implements PreferenceCallback {

	public final Preference target;
	public final int mode;

	public PreferenceActionListener(Preference preference, int mode) {
		this.mode = mode;
		this.target = preference;
	}

	@Override
	public void onPreferenceAction(Preference preference) {
		switch (this.mode) {
			case 0: {
				this.target.performClick();
			}
			return;
			case 1: {
				this.target.performClick();
			}
			return;
			default: {
				this.target.performClick();
			}
			return;

		}
	}
}
