/*
 * Ties a ProgressDialog to page loading in a WebView: the dialog is shown for any progress below
 * 100 and dismissed once progress reaches 100.
 */
package app.ui;

import android.app.ProgressDialog;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class ProgressChromeClient extends WebChromeClient {

	public final ProgressDialog progressDialog;

	public ProgressChromeClient(ProgressDialog progressDialog) {
		super();
		this.progressDialog = progressDialog;
	}

	@Override
	public void onProgressChanged(WebView webView, int p) {
		ProgressDialog progressDialog = this.progressDialog;
		// show() is called on every update below 100, so progress of 10, 40 and 80 keeps the
		// dialog up, and 100 dismisses it.
		if (p < 100) {
			progressDialog.show();
		}

		if (p == 100) {
			progressDialog.dismiss();
		}
	}
}
