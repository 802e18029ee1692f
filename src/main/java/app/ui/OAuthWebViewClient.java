/*
 * Intercepts each page the login WebView navigates to. It first queues a UiRunnable on the
 * activity's UI thread, then either ends the login when the URL carries an authorization code or
 * loads the URL itself. Mode 0 serves ShootProofAuthActivity and any other mode serves
 * SmugMugAuthActivity; the activity passed in must match, or the cast fails. A found code goes
 * back to the caller as the "code" extra with result code 1, and the activity then finishes.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import logging.Logger2;
import app.compat.UiRunnable;
import strings.StringUtils2;
import privero.app.ShootProofAuthActivity;
import privero.app.SmugMugAuthActivity;

public final class OAuthWebViewClient extends WebViewClient {

	public final AppCompatActivity activity;
	public final WebView webView;
	public final int mode;

	public OAuthWebViewClient(AppCompatActivity activity, WebView webView, int mode) {
		super();
		this.mode = mode;
		this.activity = activity;
		this.webView = webView;
	}

	/**
	 * Both branches return true, which stops the WebView from loading the URL on its own, so pages
	 * are shown only through the explicit loadUrl calls.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		String _url = url;
		switch (this.mode) {
			default: {
				// The UiRunnable mode differs per branch: 4 here and 3 in mode 0.
				UiRunnable uiRunner = new UiRunnable(this, url, 4);
				SmugMugAuthActivity smugMugActivity = (SmugMugAuthActivity) this.activity;
				smugMugActivity.runOnUiThread(uiRunner);
				// The code check is a plain substring test on the whole URL, and the verifier is
				// then read as the "code" query parameter; if that parameter is absent, the extra
				// holds null.
				if (_url.contains("off code=")) {
					Logger2.debug(smugMugActivity.logTag, "URL with code received");
					Intent smugMugIntent = new Intent(smugMugActivity, SmugMugAuthActivity.class);
					Bundle bundle = new Bundle();
					Uri uri = Uri.parse(_url);
					uri.getAuthority();
					uri.getPath();
					uri.getScheme();
					uri.getQueryParameterNames();
					String oauthVerifier = uri.getQueryParameter("code");
					bundle.putString("code", oauthVerifier);
					smugMugIntent.putExtras(bundle);
					smugMugActivity.setResult(1, smugMugIntent);
					smugMugActivity.finish();
				} else {
					Logger2.debug(smugMugActivity.logTag, "Viewing URL: " + _url);
					// For URLs on the fixed API host whose text contains "flashlight", the request
					// token and its secret, the API key and the API secret are appended as query
					// parameters before loading. Other URLs load unchanged.
					_url = !(_url.startsWith("https://gallery-api.example/") && _url.contains("flashlight")) ? _url : StringUtils2.concatBuilder(_url, "&req_token=").append(smugMugActivity.smugMug.req_token).append("&req_token_secret=").append(smugMugActivity.smugMug.req_token_secret).append("&oauth_api_key=").append(smugMugActivity.smugMug.api_key).append("&oauth_api_secret=").append(smugMugActivity.smugMug.api_secret).toString();
					webView.loadUrl(_url);
				}

			}
			return true;
			case 0: {
				UiRunnable uiRunner = new UiRunnable(this, _url, 3);
				ShootProofAuthActivity auth = (ShootProofAuthActivity) this.activity;
				auth.runOnUiThread(uiRunner);
				// Any URL that contains "code=" anywhere counts as the callback here.
				if (_url.contains("code=")) {
					Logger2.debug(auth.logTag, "URL with code received");
					Intent intent = new Intent(auth, ShootProofAuthActivity.class);
					Bundle bundle = new Bundle();
					Uri uri = Uri.parse(_url);

					uri.getAuthority();
					uri.getPath();
					uri.getScheme();
					uri.getQueryParameterNames();
					String oauthVerifier = uri.getQueryParameter("code");
					bundle.putString("code", oauthVerifier);
					intent.putExtras(bundle);
					auth.setResult(1, intent);
					auth.finish();
				} else {
					Logger2.debug(auth.logTag, "Viewing URL: " + _url);
					webView.loadUrl(_url);
				}
			}
			return true;
		}
	}
}
