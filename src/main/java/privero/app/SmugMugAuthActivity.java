/*
 * OAuth sign-in to SmugMug inside a WebView, set up like the ShootProof screen. JavaScript is on,
 * and the cache, history and cookies are cleared first. The auth URL comes from a SmugMug object
 * configured with the API key, secret and the debug, log and multi preferences, and these must be
 * set before getAuthURL is called. The page loads through an OAuthWebViewClient (mode 1) and an
 * AuthWebChromeClient, and an empty URL brings up a blocking error dialog.
 */
package privero.app;

import common.AppResources;

import app.ui2.ButtonClickListener;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.AuthWebChromeClient;
import app.ui.OAuthWebViewClient;

import logging.Logger2;

import privero.app.api.SmugMug;

public class SmugMugAuthActivity extends AppCompatActivity {

	public final String logTag = "SmugMugAuthActivity";
	/**
	 * One SmugMug client per activity instance, created when the activity is constructed.
	 */
	public final SmugMug smugMug = new SmugMug();

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		String logTag = this.logTag;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_auth);
		ActionBar actionbar = getSupportActionBar();
		actionbar.setTitle("Authenticate with SmugMug");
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

		try {
			webview.clearCache(true);
			webview.clearHistory();
			Logger2.debug(logTag, "Using clearCookies code for API >=" + String.valueOf(22));
			CookieManager.getInstance().removeAllCookies(null);
			CookieManager.getInstance().flush();
		} catch (Exception ex) {
			Logger2.error(logTag, "clearCookies failed", ex);
		}

		smugMug.setApiKey(AppResources.getString(R.string.prefs_SmugMug_ApiKey));
		smugMug.setApiKeySecret(AppResources.getString(R.string.prefs_SmugMug_ApiKeySecret));

		// Boolean preferences are stored as 1 for true and 0 for false.
		smugMug.prefs_debug = (AppResources.getBoolean(R.string.prefs_Debug)?1:0);
		smugMug.prefs_log = (AppResources.getBoolean(R.string.prefs_Log)?1:0);
		smugMug.prefs_multi = AppResources.getInt(R.string.prefs_SmugMug_Multi);

		OAuthWebViewClient webViewClient = new OAuthWebViewClient(this, webview, 1);
		AuthWebChromeClient authWebChromeClient = new AuthWebChromeClient(this, progressDialog, webview);
		webview.setWebViewClient(webViewClient);
		webview.setWebChromeClient(authWebChromeClient);

		String url = smugMug.getAuthURL();
		Logger2.info(logTag, "Loading URL: " + url);
		// The load is started before the empty-URL check, so the error dialog opens over whatever
		// the WebView shows.
		webview.loadUrl(url);

		if (url.equalsIgnoreCase("")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Error");
			builder.setMessage("Please check API settings");
			builder.setPositiveButton("OK", new ButtonClickListener(6,this));
			// Not cancellable, so the dialog can only be closed with its OK button.
			builder.setCancelable(false);
			builder.show();
		}
	}
}
