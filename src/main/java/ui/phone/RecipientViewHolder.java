/*
 * Per-row cache of child views and listeners, kept in the row's tag so recycled rows skip
 * findViewById and listener setup.
 */
package ui.phone;

import android.widget.EditText;
import android.widget.ImageButton;

import app.compat.CountryChangeListener;

import com.hbb20.CountryCodePicker;

public final class RecipientViewHolder {
    public CountryChangeListener pickerListener;
    public CountryCodePicker countryPicker;
    public ImageButton removeButton;
    public EditText phoneField;
    public ImageButton lockButton;
    public PhoneTextWatcher watcher;
}
