package app.ui;

import android.content.DialogInterface;

import com.hbb20.CountryCodePicker;

import privero.app.MainActivity;

/**
 * Send in the SMS number dialog: the number as edited in the picker goes into the upload, which
 * then runs on the queued pictures.
 */
public final class SendClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final UploadTask draft;
    public final CountryCodePicker picker;
    public final String text;

    public SendClickListener(MainActivity activity, UploadTask draft, CountryCodePicker picker, String text) {
        this.activity = activity;
        this.draft = draft;
        this.picker = picker;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        draft.mobileNumber = picker.getFullNumberWithPlus();
        draft.countryCode = picker.getSelectedCountryCodeWithPlus();
        activity.runUpload(draft);
    }
}
