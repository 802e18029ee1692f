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

public class CountryCodePicker extends TextView {
    public static int J0;
    /** The countries this stand-in knows, by name code, phone code and name. */
    public static final List<CCPCountry> COUNTRIES = Arrays.asList(
            new CCPCountry("US", "1", "United States"), new CCPCountry("CA", "1", "Canada"), new CCPCountry("GB", "44", "United Kingdom"),
            new CCPCountry("IE", "353", "Ireland"), new CCPCountry("DE", "49", "Germany"), new CCPCountry("AT", "43", "Austria"),
            new CCPCountry("CH", "41", "Switzerland"), new CCPCountry("NL", "31", "Netherlands"), new CCPCountry("BE", "32", "Belgium"),
            new CCPCountry("FR", "33", "France"), new CCPCountry("IT", "39", "Italy"), new CCPCountry("ES", "34", "Spain"),
            new CCPCountry("PT", "351", "Portugal"), new CCPCountry("PL", "48", "Poland"), new CCPCountry("AU", "61", "Australia"));

    public CountryCodePicker codePicker = this;
    public Context context;
    /** Remember the last picked country in preferences file CCP_PREF_FILE under key selectionMemoryTag. */
    public boolean rememberLastSelection;
    public String CCP_PREF_FILE = "CCP_PREF_FILE";
    public String selectionMemoryTag = "CCP_last_selection";
    /** ccpClickable: a click opens the list; ccpDialogInitialScrollToSelection: the list opens at the selected country. */
    public boolean ccpClickable = true;
    public boolean ccpDialogInitialScrollToSelection;
    public CCPCountry selected;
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
        this.context = context;
        selected = COUNTRIES.get(0);
        for (CCPCountry country : COUNTRIES) {
            if (country.nameCode.equalsIgnoreCase(Locale.getDefault().getCountry())) {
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

    public void setSelectedCountry(CCPCountry country) {
        selected = country;
        refresh();
        if (countryChangeListener != null) {
            countryChangeListener.onCountrySelected();
        }
    }

    public String getSelectedCountryNameCode() {
        return selected.nameCode;
    }

    public String getSelectedCountryCode() {
        return selected.phoneCode;
    }

    public String getSelectedCountryCodeWithPlus() {
        return "+" + selected.phoneCode;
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
            return util.format(util.parse(getCarrierNumber(), selected.nameCode), PhoneNumberUtil.PhoneNumberFormat.E164).substring(1);
        } catch (NumberParseException e) {
            return selected.phoneCode + getCarrierNumber();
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
        CCPCountry match = null;
        for (CCPCountry country : COUNTRIES) {
            if (!digits.startsWith(country.phoneCode)) {
                continue;
            }
            if (match == null || country.phoneCode.length() > match.phoneCode.length()
                    || (country.phoneCode.equals(match.phoneCode) && (country == selected || isPreferred(country)) && !isPreferred(match))) {
                match = country;
            }
        }
        carrierNumber = match == null ? digits : digits.substring(match.phoneCode.length());
        if (carrierField != null) {
            carrierField.setText(carrierNumber);
        }
        if (match != null && match != selected) {
            setSelectedCountry(match);
        } else {
            refresh();
        }
    }

    private boolean isPreferred(CCPCountry country) {
        for (String code : countryPreference.split(",")) {
            if (code.trim().equalsIgnoreCase(country.nameCode)) {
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
    public void launchCountrySelectionDialog(String nameCode) {
        Dialog dialog = new Dialog(getContext());
        ListView list = new ListView(getContext());
        List<CCPCountry> countries = new ArrayList<>(COUNTRIES);
        list.setAdapter(new CountryCodeAdapter(getContext(), countries, this, dialog));
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).nameCode.equalsIgnoreCase(nameCode)) {
                list.setSelection(i);
            }
        }
        dialog.setContentView(list);
        dialog.setOnCancelListener(new CancelDispatcher(this, 2));
        dialog.setOnDismissListener(new DismissListener(this, 1));
        dialog.show();
    }

    private void refresh() {
        setText(carrierField == null && !carrierNumber.isEmpty() ? "+" + selected.phoneCode + " " + carrierNumber : "+" + selected.phoneCode);
    }
}
