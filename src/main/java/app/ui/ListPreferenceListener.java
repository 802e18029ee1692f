/*
 * Change listener for a ListPreference on a SettingsFragment, which rejects a null value.
 * Otherwise, modes 0 and 1 post a ScanResultRunnable that calls the fragment's checkMessageMode 50
 * ms later. Any other mode applies the share mode at once and then calls checkMessageMode.
 */
package app.ui;

import androidx.preference.ListPreference;

import java.io.Serializable;

import app.ui2.SerializablePredicate;

public final class ListPreferenceListener implements SerializablePredicate {

	public final ListPreference preference;
	public final SettingsFragment owner;
	public final int mode;

	public ListPreferenceListener(SettingsFragment owner, ListPreference preference, int mode) {
		this.mode = mode;
		this.owner = owner;
		this.preference = preference;
	}

	/**
	 * Returning false makes the preference keep its old value; returning true lets it store
	 * newValue.
	 */
	@Override
	public boolean accept(Serializable newValue) {
		switch (this.mode) {
			case 0: {
				boolean handled;
				if (newValue == null) {
					handled = false;
				} else {
					ScanResultRunnable task = new ScanResultRunnable(this, this.preference, 0);
					// Posting delays checkMessageMode until after this returns true and the
					// preference has stored the new value, so it reads the new mValue.
					this.owner.handler.postDelayed(task, 50L);
					handled = true;
				}

				return handled;

			}
			case 1: {
				boolean handled;
				if (newValue == null) {
					handled = false;
				} else {
					ScanResultRunnable task = new ScanResultRunnable(this, this.preference, 1);
					this.owner.handler.postDelayed(task, 50L);
					handled = true;
				}

				return handled;

			}
			default: {
				boolean handled;
				if (newValue == null) {
					handled = false;
				} else {
					// Here the new value goes straight to applyShareMode; it must be a String or
					// the cast fails.
					this.owner.applyShareMode((String) newValue);
					this.owner.checkMessageMode(this.preference.mValue);
					handled = true;
				}

				return handled;
			}
		}
	}
}
