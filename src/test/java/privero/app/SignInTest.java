/*
 * Checks the sign-in screens MainActivity starts for a result from its menu: ShootProof's code
 * flow, SmugMug's token flow, SmugMug with no API key, and a refused ShootProof code. Each test
 * starts the stub server first so the app's requests go to it, and stores keys in AppResources
 * before startMain. The WebView's shadowed clients stand in for the user's browsing. signIn()
 * keeps the started intent in a field that returnResult() reads, so signIn() must come first
 * within a test.
 */
package privero.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.ui.AuthWebChromeClient;
import common.AppResources;
import privero.app.api.ShootProof;

public class SignInTest extends AppTest {

    /**
     * Set by signIn() and read by returnResult(); null until the first signIn().
     */
    private ShadowActivity.IntentForResult started;

    /** The sign-in screen started for a result by the menu item, as Android starts it. */
    private <T extends android.app.Activity> T signIn(MainActivity main, int item, Class<T> type, int request) {
        shadowOf(main).clickMenuItem(item);
        started = shadowOf(main).getNextStartedActivityForResult();
        // Checks the target class and request code before building the screen, so a wrong menu
        // item fails here and not later.
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(request, started.requestCode);
        // Built with the started intent itself, so whatever MainActivity put in it reaches the
        // screen.
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** The finished sign-in screen's result handed back to MainActivity. */
    private void returnResult(MainActivity main, android.app.Activity screen) {
        // The screen must have called finish; otherwise its result is not final.
        assertTrue(screen.isFinishing());
        // The result code and intent come from the screen's shadow; the stored request intent lets
        // Robolectric match them to MainActivity's pending request.
        shadowOf(main).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Runs whatever MainActivity posted while handling the result.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void shootProofSignIn() throws Exception {
        startStub();
        // Stored before startMain, so the screen builds its authorization URL from them; the
        // assert below shows the redirect URI URL-encoded.
        AppResources.putString(R.string.shootProof_clientId, "client-1");
        AppResources.putString(R.string.shootProof_redirectUri, "https://app.example/callback");
        MainActivity main = startMain();
        ShootProofAuthActivity screen = signIn(main, R.id.menu_shootproof, ShootProofAuthActivity.class, 10001);
        WebView web = screen.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://auth.shootproof.com/oauth2/authorization/new?response_type=code"
                + "&client_id=client-1&redirect_uri=https%3A%2F%2Fapp.example%2Fcallback&scope="));

        // the page redirects back carrying the code
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://app.example/callback?code=abc123"));
        // Lets the screen act on the overridden URL before its result is read.
        ShadowLooper.idleMainLooper();
        // The code is taken from the redirect's query and put in the result under "code".
        assertEquals("abc123", shadowOf(screen).getResultIntent().getStringExtra("code"));
        returnResult(main, screen);

        // MainActivity has ShootProof swap the code at the stub for tokens
        for (int i = 0; i < 300 && AppResources.getString(R.string.shootProof_expiresIn).isEmpty(); i++) {
            // The swap runs in the background, so the loop waits in real time: at most 300 rounds
            // of 100 ms, about 30 s, idling the main looper each round; if expiresIn stays empty
            // the next assert fails.
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("3600", AppResources.getString(R.string.shootProof_expiresIn)); // the last one stored
        // The stub pairs tokens by a shared suffix: an access token sp-access-7 must come with
        // refresh token sp-refresh-7.
        String n = AppResources.getString(R.string.shootProof_accessToken).substring("sp-access-".length());
        assertEquals("sp-refresh-" + n, AppResources.getString(R.string.shootProof_refreshToken));
        // The code that was swapped is kept as well.
        assertEquals("abc123", AppResources.getString(R.string.shootProof_code));
    }

    @Test
    public void smugMugSignIn() throws Exception {
        startStub();
        AppResources.putString(R.string.prefs_SmugMug_ApiKey, "key-1");
        AppResources.putString(R.string.prefs_SmugMug_ApiKeySecret, "secret-1");
        MainActivity main = startMain();
        // SmugMug's request code is the named constant, unlike ShootProof's literal 10001.
        SmugMugAuthActivity screen = signIn(main, R.id.menu_smugmug, SmugMugAuthActivity.class, MainActivity.REQUEST_SMUGMUG);
        WebView web = screen.findViewById(R.id.webview);
        // The request token in the URL comes from the stub and begins with req-.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://api.smugmug.com/services/oauth/1.0a/authorize?oauth_token=req-"));
        // the keys go to the gallery server's callback only, not to another page the login links to
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.smugmug.com/help/flashlight");
        // A link that is not the callback is loaded as it stands, without the keys.
        assertEquals("https://www.smugmug.com/help/flashlight", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://gallery-api.example/phpSmugAPI/flashlight?oauth_verifier=v");
        // Only the callback URL gets the API key and secret appended as query parameters.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("&oauth_api_key=key-1&oauth_api_secret=secret-1"));

        // the page finishes loading and its text carries the access token
        ((AuthWebChromeClient) shadowOf(web).getWebChromeClient()).onProgressChanged(web, 100);
        // The page's HTML arrives as a JSON string literal, as a script result does, so Gson wraps
        // it in quotes and escapes it here.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue(new com.google.gson.Gson().toJson(
                "<html><head></head><body>{\"username\":\"stubuser\",\"access_token\":{\"oauth_token\":\"at-1\",\"oauth_token_secret\":\"ats-1\"}}</body></html>"));
        ShadowLooper.idleMainLooper();
        assertEquals("at-1", shadowOf(screen).getResultIntent().getStringExtra("access_token"));
        returnResult(main, screen);
        // Handing the result back makes MainActivity store both the token and its secret.
        assertEquals("at-1", AppResources.getString(R.string.prefs_SmugMug_AccessToken));
        assertEquals("ats-1", AppResources.getString(R.string.prefs_SmugMug_AccessTokenSecret));
    }

    @Test
    public void smugMugWithoutApiKeyAsksToCheckSettings() throws Exception {
        startStub();
        // No SmugMug key or secret is stored in this test, so the screen shows a dialog.
        SmugMugAuthActivity screen = signIn(startMain(), R.id.menu_smugmug, SmugMugAuthActivity.class, MainActivity.REQUEST_SMUGMUG);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please check API settings", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Pressing OK on that dialog finishes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusedCodeGivesReason() throws Exception {
        startStub();
        ShootProof shootProof = new ShootProof();
        // An empty code is refused with a readable reason and no access token is stored.
        assertFalse(shootProof.auth(""));
        assertEquals("Invalid authorization code", shootProof.getFailReason());
        assertEquals("", AppResources.getString(R.string.shootProof_accessToken));
    }
}
