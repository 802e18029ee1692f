/*
 * Receives a string value for the auth activity and acts when it holds an access token. It
 * extracts the tokens and returns them, together with the request tokens, to the caller as extras
 * with result code 1. It then finishes the activity and stores the account user name in
 * preferences.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.ValueCallback;

import common.AppResources;
import logging.Logger2;
import privero.app.R;
import privero.app.SmugMugAuthActivity;

public final class TokenCallback implements ValueCallback {

	public final AuthWebChromeClient holder;

	public TokenCallback(AuthWebChromeClient holder) {
		this.holder = holder;
	}

	@Override
	public void onReceiveValue(Object res) {
		String value = (String) res;
		SmugMugAuthActivity smugMugActivity = this.holder.activity;
		AuthWebChromeClient _holder = this.holder;
		// The two checks are independent and case-sensitive. "getAccessToken" does not contain
		// "access_token", so a value holding only the first runs just the special extraction,
		// while a value holding both runs both branches.
		if (value.contains("getAccessToken")) {
			_holder.activity.smugMug.extractAccessTokenSpecial(value);
			Logger2.debug(smugMugActivity.logTag, "Access token received");
			Intent smugMugIntent = new Intent(smugMugActivity, SmugMugAuthActivity.class);
			Bundle bundle = new Bundle();
			// The bundle carries the access token and secret and the request token and secret, all
			// read from the activity's api object after extraction.
			bundle.putString("access_token", smugMugActivity.smugMug.access_token);
			bundle.putString("access_token_secret", smugMugActivity.smugMug.access_token_secret);
			bundle.putString("req_token", smugMugActivity.smugMug.req_token);
			bundle.putString("req_token_secret", smugMugActivity.smugMug.req_token_secret);
			smugMugIntent.putExtras(bundle);
			smugMugActivity.setResult(1, smugMugIntent);
			smugMugActivity.finish();
			AppResources.putString(R.string.prefs_SmugMug_User, smugMugActivity.smugMug.username);
		}

		if (value.contains("access_token")) {
			// This branch also calls StoreWebURI after saving the user name, which the first
			// branch does not.
			_holder.activity.smugMug.extractAccessToken(value);
			Logger2.debug(smugMugActivity.logTag, "Access token received");
			Intent smumgMugIntent = new Intent(smugMugActivity, SmugMugAuthActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("access_token", smugMugActivity.smugMug.access_token);
			bundle.putString("access_token_secret", smugMugActivity.smugMug.access_token_secret);
			bundle.putString("req_token", smugMugActivity.smugMug.req_token);
			bundle.putString("req_token_secret", smugMugActivity.smugMug.req_token_secret);
			smumgMugIntent.putExtras(bundle);
			smugMugActivity.setResult(1, smumgMugIntent);
			smugMugActivity.finish();
			AppResources.putString(R.string.prefs_SmugMug_User, smugMugActivity.smugMug.username);
			smugMugActivity.smugMug.StoreWebURI();
		}
	}
}
