package app.compat;

import android.net.Uri;

import app.ui.OAuthWebViewClient;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Work a sign-in web view client posts to the UI thread. Kinds 3 (ShootProof) and 4 (SmugMug)
 * show the host of the page now loading under the screen's title.
 */
public final class UiRunnable implements Runnable {
    public final OAuthWebViewClient client;
    public final String url;
    public final int kind;

    public UiRunnable(OAuthWebViewClient client, String url, int kind) {
        this.client = client;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public void run() {
        AppCompatActivity activity = client.activity;
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(Uri.parse(url).getHost());
        }
    }
}
