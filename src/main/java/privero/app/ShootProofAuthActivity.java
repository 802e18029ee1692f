/*
 * OAuth sign-in to ShootProof inside a WebView. onCreate turns on JavaScript, clears the cache,
 * history and all cookies so no earlier session carries over, and attaches an OAuthWebViewClient
 * (mode 0) and a ProgressChromeClient that holds a non-cancellable progress dialog. It builds the
 * authorization URL from the client id and redirect-URI preferences plus a fixed scope list, logs
 * it and loads it.
 */
package privero.app;

import common.AppResources;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.OAuthWebViewClient;
import app.ui.ProgressChromeClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import logging.Logger2;

public class ShootProofAuthActivity extends AppCompatActivity {

    public final String logTag = "ShootProofAuthActivity";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Local copy of the tag used for the log calls below.
        String logTag = this.logTag;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_auth);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setTitle("Authenticate with ShootProof");
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setHomeButtonEnabled(true);
        actionbar.updateDisplay();

        WebView webview = findViewById(R.id.webview);
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Data...");
        progressDialog.setCancelable(false);
        webview.requestFocus();
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setSavePassword(true);

        // Clearing is wrapped so that a failure is only logged and the sign-in page still loads.
        try {
            webview.clearCache(true);
            webview.clearHistory();
            Logger2.debug(logTag, "Using clearCookies code for API >=" + String.valueOf(22));
            // removeAllCookies runs without a callback; flush writes the cookie store's current
            // state to storage.
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } catch (Exception ex) {
            Logger2.error(logTag, "clearCookies failed", ex);
        }

        // SmugMugAuthActivity builds the same client class with 1 instead of 0.
        OAuthWebViewClient webViewClient = new OAuthWebViewClient(this, webview, 0);
        ProgressChromeClient chromeClient = new ProgressChromeClient(progressDialog);
        webview.setWebViewClient(webViewClient);
        webview.setWebChromeClient(chromeClient);

        String encodedString = AppResources.getString(R.string.prefs_ShootProof_RedirectUri);
        try {
            // The redirect URI is percent-encoded because it travels inside a query parameter,
            // e.g. "a:b/c" becomes "a%3Ab%2Fc"; if encoding throws, the raw value is used.
            encodedString = URLEncoder.encode(encodedString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger2.error(logTag, "UnsupportedEncodingException", e);
        }
        // Scopes are joined with '+', which reads as a space in a query string; the client id is
        // added as it is, without encoding.
        String authURL = "https://auth.shootproof.com/oauth2/authorization/new?response_type=code&client_id=" + AppResources.getString(R.string.prefs_ShootProof_ClientId) + "&redirect_uri=" + encodedString + "&scope=sp.studio.info+sp.event.get_list+sp.event.create+sp.event.photo_exists+sp.event.get_photos+sp.album.get_list+sp.album.create+sp.album.get_photos+sp.photo.upload+sp.photo.delete+sp.order.get_list+sp.order.get_details+sp.auth.deauthorize+sp.event.set_access_level+sp.cover_photo.set+sp.cover_photo.delete";
        Logger2.info(logTag, "Loading URL: " + authURL);
        webview.loadUrl(authURL);
    }

}
