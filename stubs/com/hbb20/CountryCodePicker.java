// Stand-in for com.hbb20's CountryCodePicker: a TextView with the country code that opens a country list and splits/joins full numbers (joined by libphonenumber).
package com.hbb20;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.ui.CancelDispatcher;
import app.ui.DismissListener;
import app.ui2.ViewClickListener;
import t2.a_2;
import t2.e_2;

public class CountryCodePicker extends TextView {
    public static int J0;
    /** The countries this stand-in knows, by name code, phone code and name. */
    public static final List<a_2> COUNTRIES = Arrays.asList(
            new a_2("US", "1", "United States"), new a_2("CA", "1", "Canada"), new a_2("GB", "44", "United Kingdom"),
            new a_2("IE", "353", "Ireland"), new a_2("DE", "49", "Germany"), new a_2("AT", "43", "Austria"),
            new a_2("CH", "41", "Switzerland"), new a_2("NL", "31", "Netherlands"), new a_2("BE", "32", "Belgium"),
            new a_2("FR", "33", "France"), new a_2("IT", "39", "Italy"), new a_2("ES", "34", "Spain"),
            new a_2("PT", "351", "Portugal"), new a_2("PL", "48", "Poland"), new a_2("AU", "61", "Australia"));

    public CountryCodePicker u = this;
    public Context e;
    /** Remember the last picked country in preferences file b under key U. */
    public boolean M;
    public String b = "CCP_PREF_FILE";
    public String U = "CCP_last_selection";
    /** m0: a click opens the list; P: the list opens at the selected country. */
    public boolean m0 = true;
    public boolean P;
    public a_2 selected;
    public String carrierNumber = "";
    public EditText carrierField;
    public String countryPreference = "";
    public OnCountryChangeListener countryChangeListener;
    public DialogEventsListener dialogEventsListener;

    public interface OnCountryChangeListener {
        void onCountrySelected();
    }

    /** Told when the country list is dismissed or cancelled (the list's own listeners call it). */
    public interface DialogEventsListener {
        void onCcpDialogDismiss(DialogInterface dialogInterface);

        void onCcpDialogCancel(DialogInterface dialogInterface);
    }

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        e = context;
        selected = COUNTRIES.get(0);
        for (a_2 country : COUNTRIES) {
            if (country.a.equalsIgnoreCase(Locale.getDefault().getCountry())) {
                selected = country;
            }
        }
        setOnClickListener(new ViewClickListener(5, this));
        refresh();
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        countryChangeListener = listener;
    }

    /** Takes the number typed in field as the carrier number from now on. */
    public void setEditText_registeredCarrierNumber(EditText field) {
        carrierField = field;
        field.setText(carrierNumber);
        refresh();
    }

    /** Comma-separated name codes; they win when several countries share a phone code. */
    public void setCountryPreference(String nameCodes) {
        countryPreference = nameCodes == null ? "" : nameCodes;
    }

    public void setSelectedCountry(a_2 country) {
        selected = country;
        refresh();
        if (countryChangeListener != null) {
            countryChangeListener.onCountrySelected();
        }
    }

    public String getSelectedCountryNameCode() {
        return selected.a;
    }

    public String getSelectedCountryCode() {
        return selected.b;
    }

    public String getSelectedCountryCodeWithPlus() {
        return "+" + selected.b;
    }

    /** The number without country code: the registered field's digits, else the one held here. */
    public String getCarrierNumber() {
        return carrierField != null ? carrierField.getText().toString().replaceAll("[^0-9]", "") : carrierNumber;
    }

    /**
     * Country code and number as digits, e.g. "4915112345678": libphonenumber parses the carrier number
     * for the chosen country, dropping its national prefix; one it can't parse is joined as it is.
     */
    public String getFullNumber() {
        try {
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            return util.format(util.parse(getCarrierNumber(), selected.a), PhoneNumberUtil.PhoneNumberFormat.E164).substring(1);
        } catch (NumberParseException e) {
            return selected.b + getCarrierNumber();
        }
    }

    public String getFullNumberWithPlus() {
        return "+" + getFullNumber();
    }

    /**
     * Splits a full number ("+49 151 ..." or "49151...") into country and carrier number: the longest
     * matching phone code wins, a preferred or the current country among equals. A number no code
     * matches is kept whole with the current country.
     */
    public void setFullNumber(String number) {
        String digits = number == null ? "" : number.replaceAll("[^0-9]", "");
        a_2 match = null;
        for (a_2 country : COUNTRIES) {
            if (!digits.startsWith(country.b)) {
                continue;
            }
            if (match == null || country.b.length() > match.b.length()
                    || (country.b.equals(match.b) && (country == selected || isPreferred(country)) && !isPreferred(match))) {
                match = country;
            }
        }
        carrierNumber = match == null ? digits : digits.substring(match.b.length());
        if (carrierField != null) {
            carrierField.setText(carrierNumber);
        }
        if (match != null && match != selected) {
            setSelectedCountry(match);
        } else {
            refresh();
        }
    }

    private boolean isPreferred(a_2 country) {
        for (String code : countryPreference.split(",")) {
            if (code.trim().equalsIgnoreCase(country.a)) {
                return true;
            }
        }
        return false;
    }

    public void setDialogEventsListener(DialogEventsListener listener) {
        dialogEventsListener = listener;
    }

    public DialogEventsListener getDialogEventsListener() {
        return dialogEventsListener;
    }

    /**
     * Opens the country list; a row click (PickerClickListener kind 1) picks the country and closes it. Its cancel
     * and dismiss go to CancelDispatcher and DismissListener, which hand them to the dialog events listener.
     */
    public void f(String nameCode) {
        Dialog dialog = new Dialog(getContext());
        ListView list = new ListView(getContext());
        List<a_2> countries = new ArrayList<>(COUNTRIES);
        list.setAdapter(new e_2(getContext(), countries, this, dialog));
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).a.equalsIgnoreCase(nameCode)) {
                list.setSelection(i);
            }
        }
        dialog.setContentView(list);
        dialog.setOnCancelListener(new CancelDispatcher(this, 2));
        dialog.setOnDismissListener(new DismissListener(this, 1));
        dialog.show();
    }

    private void refresh() {
        setText(carrierField == null && !carrierNumber.isEmpty() ? "+" + selected.b + " " + carrierNumber : "+" + selected.b);
    }
}
