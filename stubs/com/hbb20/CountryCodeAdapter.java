// Stand-in for the country-code picker's country list adapter: one row per country, a click picks it.
package com.hbb20;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import app.ui.PickerClickListener;

public class CountryCodeAdapter extends BaseAdapter {
    public final List filteredCountries;
    public final CountryCodePicker codePicker;
    public final Dialog dialog;
    public final Context context;
    /** the list's search box, emptied by its clear button */
    public EditText editText_search;

    public CountryCodeAdapter(Context context, List countries, CountryCodePicker picker, Dialog dialog) {
        this.context = context;
        filteredCountries = countries;
        codePicker = picker;
        this.dialog = dialog;
    }

    public int getCount() {
        return filteredCountries.size();
    }

    public Object getItem(int position) {
        return filteredCountries.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        // Rows are bare TextViews of name and phone code, unlike the library, which inflates its
        // own row layout.
        TextView row = view instanceof TextView ? (TextView) view : new TextView(context);
        CCPCountry country = (CCPCountry) filteredCountries.get(position);
        row.setText(country.name + " (+" + country.phoneCode + ")");
        row.setPadding(32, 24, 32, 24);
        row.setOnClickListener(new PickerClickListener(this, position));
        return row;
    }
}
