package app.ui;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import java.io.Serializable;

/**
 * Both kinds do the same thing: they copy the new value into the text preference, then call performClick() on
 * the dependent preference.
 */
public final class PreferenceChangeListener implements settings.PreferenceChangeHandler {
  public final int kind;

  public final EditTextPreference textPreference;

  public final Preference dependentPreference;

  public PreferenceChangeListener(EditTextPreference editTextPreference, Preference preference, int i) {
    this.kind = i;
    this.textPreference = editTextPreference;
    this.dependentPreference = preference;
  }

  @Override
  public final boolean onChange(Serializable serializable) {
        switch (this.kind) {
            case 0:
      this.textPreference.setText(serializable.toString());
      this.dependentPreference.performClick();
      return true;

            default:
      this.textPreference.setText(serializable.toString());
      this.dependentPreference.performClick();
      return true;
   }
  }
}
