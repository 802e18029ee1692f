/*
 * A click listener with two uses, picked by constructor. On a viewer page's star, it toggles that
 * position's star flag and saves the selection. In a country code picker list, it selects the
 * country at the row's position, remembers it if the picker is set to, then hides the keyboard and
 * closes the dialog.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.hbb20.CCPCountry;
import com.hbb20.CountryCodeAdapter;
import com.hbb20.CountryCodePicker;

public final class PickerClickListener implements View.OnClickListener {
    public final Object owner;
    public final int position;
    public final int kind;

    public PickerClickListener(CountryCodeAdapter adapter, int idx) {
        this.kind = 1;
        this.owner = adapter;
        this.position = idx;
    }

    /**
     * The star icon is not kept; only the adapter and position are stored.
     */
    public PickerClickListener(ImagePagerAdapter pagerAdapter, ImageView checkIcon, int pos) {
        this.kind = 0;
        this.owner = pagerAdapter;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        switch (this.kind) {
            case 0:
                ImageViewerFragment frag = ((ImagePagerAdapter) owner).fragment;
                // A missing flag counts as false, so the first tap stars the picture.
                if (frag.stateAdapter.starFlags.containsKey(position) && (boolean) frag.stateAdapter.starFlags.get(position)) {
                    frag.stateAdapter.starFlags.put(position, false);
                } else {
                    frag.stateAdapter.starFlags.put(position, true);
                }

                frag.stateAdapter.rememberSelection("fullscreen");
                if (!frag.stateAdapter.starFlags.containsKey(position)) {
                    frag.stateAdapter.starFlags.put(position, frag.defaultState);
                }
                return;
            default:
                CountryCodeAdapter cla = (CountryCodeAdapter) owner;
                // The position indexes the filtered list, and a position outside it selects
                // nothing.
                if (cla.filteredCountries != null && cla.filteredCountries.size() > position) {
                    CountryCodePicker picker = cla.codePicker;
                    CCPCountry country = (CCPCountry) cla.filteredCountries.get(position);
                    CountryCodePicker host = picker.codePicker;
                    // Stores the picked country when the picker remembers its last selection
                    if (host.rememberLastSelection) {
                        // Writes the country's name code to a private preferences file under the
                        // picker's selection memory tag; apply() saves it in the background.
                        SharedPreferences.Editor editor = host.context.getSharedPreferences(host.CCP_PREF_FILE, Context.MODE_PRIVATE).edit();
                        editor.putString(host.selectionMemoryTag, country.nameCode);
                        editor.apply();
                    }
                    picker.setSelectedCountry(country);
                }

                // The keyboard and dialog close only when there was a country at the position; a
                // null view or a bad position leaves the dialog open.
                if (v != null && cla.filteredCountries != null && cla.filteredCountries.size() > position && cla.filteredCountries.get(position) != null) {
                    InputMethodManager imm = (InputMethodManager) cla.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    cla.dialog.dismiss();
                }
                return;
        }
    }
}
