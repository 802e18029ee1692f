/*
 * Watches page loading in a WebView. A progress dialog is shown while progress is below 100 and
 * dismissed at 100. At that point the page's full HTML is read through JavaScript and handed to a
 * TokenCallback built with this client.
 */
package app.ui;

import android.app.ProgressDialog;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import privero.app.SmugMugAuthActivity;

public final class AuthWebChromeClient extends WebChromeClient {

  public final SmugMugAuthActivity activity;
  public final ProgressDialog progressDialog;
  public final WebView webView;

  public AuthWebChromeClient(SmugMugAuthActivity activity, ProgressDialog progressDialog, WebView webView) {
    this.activity = activity;
    this.progressDialog = progressDialog;
    this.webView = webView;
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    if (newProgress < 100)
      progressDialog.show();
    if (newProgress == 100) {
      progressDialog.dismiss();

      // The script wraps the html element's inner markup in html tags, so the callback gets the
      // whole document as one string. The result arrives asynchronously as a JSON-encoded string.
      webView.evaluateJavascript(
          "(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();",
          new TokenCallback(this));
    }
  }
}
