// The app's licence request under the name androidx.emoji2.text.k_2: runs the licence status request (origin, requested type) on its own thread.
package androidx.emoji2.text;

import android.app.Activity;

import files.FileUtil;
import logging.Logger2;

public final class k_2 implements Runnable {
    public final Activity activity;
    public final String origin;
    public final String requestedType;
    public final int kind;

    public k_2(Activity activity, String origin, String requestedType, int kind) {
        this.activity = activity;
        this.origin = origin;
        this.requestedType = requestedType;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The reply is only logged: the dialog has already told the user the request was sent.
        String reply = FileUtil.checkStatus(0, kind, origin, requestedType);
        Logger2.info("LicenseRequest+" + requestedType, "Reply: " + reply);
    }
}
