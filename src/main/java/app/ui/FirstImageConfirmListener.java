/*
 * On confirmation, stores "1" under the ShootProof cover-mode preference and then calls
 * MainActivity.sendImages with reason "first image" and label "UNDEFINED". The preference is
 * written before the send starts, and the view and flag captured at construction are passed
 * through unchanged.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

import common.AppResources;
import privero.app.R;
import privero.app.MainActivity;

public final class FirstImageConfirmListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final View view;
    public final boolean flag;

    public FirstImageConfirmListener(MainActivity activity, View view, boolean flag) {
        this.activity = activity;
        this.view = view;
        this.flag = flag;
    }

    @Override
    public final void onClick(DialogInterface di, int i) {
        String firstActivePrefKey = "1";
        AppResources.putString(R.string.prefs_ShootProof_CoverMode, firstActivePrefKey);
        MainActivity activity = this.activity;
        String firstSendReason = "first image";

        String firstLabel = "UNDEFINED";
        activity.sendImages(view, flag, firstSendReason, firstLabel, false, null);
    }
}
