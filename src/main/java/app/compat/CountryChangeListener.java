package app.compat;

import com.hbb20.CountryCodePicker;

import ui.phone.Recipient;
import ui.phone.RecipientAdapter;

/**
 * Writes a row's number back into the adapter's recipients when its country changes. The adapter
 * sets position and picker on every bind, as it does for the row's text watcher.
 */
public final class CountryChangeListener implements CountryCodePicker.OnCountryChangeListener {
    public final RecipientAdapter adapter;
    public int position;
    public CountryCodePicker picker;

    public CountryChangeListener(RecipientAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCountrySelected() {
        ((Recipient) adapter.recipients.get(position)).number = picker.getFullNumberWithPlus();
    }
}
