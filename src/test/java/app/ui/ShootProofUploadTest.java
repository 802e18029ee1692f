/*
 * Tests the upload flow of UploadTask against the local stub server, which records the gallery
 * events, SMS messages, mails and licence checks it receives. prepare starts the stub and
 * MainActivity, puts two pictures in Photos, sets the preferences the flow reads and returns a
 * task filled in as the send dialog would fill it. uploadChecked then runs the upload on the test
 * thread and returns a status string. The screen tests go through the Mail and SMS buttons
 * instead, and overrideExecutor decides whether the task's background work runs at once or not at
 * all, so the test can drive it. The files field ties prepare to the assertions.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import common.AppResources;
import privero.app.AppTest;
import privero.app.MainActivity;
import privero.app.R;
import stub.StubServer;

/** Issue 4: a ShootProof upload with its SMS, mail, log and move to Sent, behind the licence check. */
public class ShootProofUploadTest extends AppTest {
    /**
     * Set by prepare; every test that uses it checks where these two pictures end up, Photos or
     * Sent.
     */
    private File[] files;

    /** Two pictures in Photos; ShootProof, password from the mobile number, SMS, mail, log, move to Sent. */
    private UploadTask prepare(boolean bypass) throws Exception {
        startStub();
        MainActivity activity = startMain();
        files = new File[]{picture("Photos", "one.jpg"), picture("Photos", "two.jpg")};
        AppResources.putInt(R.string.prefs_GalleryType, 1);
        AppResources.putString(R.string.prefs_ShootProof_GalleryName, "Wedding");
        AppResources.putString(R.string.shootProof_refreshToken, "sp-refresh");
        AppResources.putBoolean(R.string.prefs_Active_QRCode, false);
        // The password mode set here takes the gallery password from the mobile number: with
        // +31612345678 the event's password is 5678, its last four digits.
        AppResources.putInt(R.string.prefs_ShootProof_PasswordMode, 3);
        AppResources.putBoolean(R.string.prefs_Active_SMS, true);
        AppResources.putString(R.string.messageBird_apiKey, "live-key");
        // bypass selects how the SMS is sent: true for the bypass path, false for the SDK path,
        // which smsThroughTheSdkCarriesTheUrl redirects to the stub.
        AppResources.putBoolean(R.string.messageBird_bypassAPI, bypass);
        AppResources.putString(R.string.prefs_MessageBird_Sender, "Studio");
        // {url} in this text is replaced by the event's view URL, as the SMS body assertions
        // check.
        AppResources.putString(R.string.prefs_MessageBird_Text, "Your photos: {url}");
        AppResources.putBoolean(R.string.prefs_Active_EMail, true);
        AppResources.putBoolean(R.string.prefs_Active_UploadLog, true);
        AppResources.putInt(R.string.prefs_AfterUpload, 2);
        // As sendImages and the SMS dialog's Send (SendClickListener) fill the task.
        UploadTask task = activity.newUploadTask("NEW");
        task.mobileNumber = "+31612345678";
        task.countryCode = "+31";
        task.emailAddress = "client@example.com";
        UploadTask.delayMs = 0;
        return task;
    }

    @Test
    public void uploadsTextsMailsLogsAndMovesToSent() throws Exception {
        UploadTask task = prepare(true);
        // uploadChecked returns "ok" on success; on failure it returns a message such as the
        // "Failed sending SMS to:" text checked further down.
        assertEquals("ok", task.uploadChecked(files, System.currentTimeMillis()));
        // events is a map keyed by the stub; since its size is asserted to be 1, its first value
        // is the gallery just created.
        StubServer.Event event = stub.events.values().iterator().next();
        assertEquals(1, stub.events.size());
        assertEquals("[one.jpg, two.jpg]", event.photos.toString());
        assertEquals("5678", event.password);
        Map<String, Object> sms = stub.messages.get(0);
        assertEquals("Your photos: " + event.viewUrl, sms.get("body"));
        assertEquals("Studio", sms.get("originator"));
        assertTrue(stub.mails.get(0).contains("Your photos: " + event.viewUrl));
        File log = new File(AppResources.getFolder("Logs", false), "AsyncTaskRunner+UploadLog.txt");
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains("two.jpg"));
        // The after-upload setting moves each picture: it is gone from Photos and present in Sent
        // under the same name.
        for (File file : files) {
            assertFalse(file.exists());
            assertTrue(new File(AppResources.getFolder("Sent", false), file.getName()).exists());
        }
    }

    @Test
    public void smsThroughTheSdkCarriesTheUrl() throws Exception {
        // Needed because bypass is false: the SMS then goes through the SDK, and the assertion
        // below expects it in stub.messages all the same.
        StubServer.redirectUrlConnections();
        UploadTask task = prepare(false);
        assertEquals("ok", task.uploadChecked(files, System.currentTimeMillis()));
        String url = stub.events.values().iterator().next().viewUrl;
        assertEquals("Your photos: " + url, stub.messages.get(0).get("body"));
    }

    /** MessageBird refuses the recipient (422): the send is reported failed and the pictures stay. */
    @Test
    public void refusedSmsThroughTheBypassIsReportedFailed() throws Exception {
        UploadTask task = prepare(true);
        // The last character is the letter O, not the digit 0, which makes the number invalid; the
        // result names that number, and no SMS is recorded.
        task.mobileNumber = "+3161234567O";
        String result = task.uploadChecked(files, System.currentTimeMillis());
        assertTrue(result, result.startsWith("Failed sending SMS to: +3161234567O"));
        assertTrue(stub.messages.isEmpty() && files[0].exists());
    }

    /** The Mail button of the screen: the address typed into its dialog goes into the upload. */
    private UploadTask mailTo(String address) {
        MainActivity activity = controller.get();
        // reloadGallery(-1) loads the pictures that prepare placed, so selectAll has items to
        // select.
        activity.reloadGallery(-1);
        activity.galleryAdapter.selectAll();
        activity.findViewById(R.id.button_mail).performClick();
        // The Mail dialog's view is a single EditText, reached through the dialog's shadow.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText(address);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The task started by the dialog's OK; whether its background part runs depends on the
        // executor the calling test set.
        return activity.uploadTask;
    }

    @Test
    public void addressTypedAtTheMailButtonGetsTheMailAndTheQrCode() throws Exception {
        prepare(true);
        AppResources.putBoolean(R.string.prefs_Active_SMS, false);
        AppResources.putBoolean(R.string.prefs_Active_QRCode, true);
        ShadowPausedAsyncTask.overrideExecutor(run -> { }); // the test goes on behind the licence check
        UploadTask task = mailTo("anna@example.com");
        // A blue send button marks an upload in progress; the cancel and refusal tests expect it
        // to turn black again.
        assertEquals(Color.BLUE, controller.get().buttonSend.getCurrentTextColor());
        // With the executor doing nothing, the test calls uploadChecked and then onPostExecute
        // itself, in the order the task would, so the progress message can be read in between.
        String result = task.uploadChecked(files, System.currentTimeMillis());
        ShadowLooper.idleMainLooper();
        assertEquals("EMail sent to: anna@example.com", shadowOf(task.progressDialog).getMessage().toString());
        task.onPostExecute(result);
        String url = stub.events.values().iterator().next().viewUrl;
        assertTrue(stub.mails.get(0).contains("To: anna@example.com") && stub.mails.get(0).contains("Your photos: " + url));
        assertFalse(task.progressDialog.isShowing());
        // The gallery's QR code shows; its OK keeps the QR picture in QRCodes.
        AlertDialog qr = ShadowAlertDialog.getLatestAlertDialog();
        // The QR dialog's message is the gallery URL; its OK writes a QR image, and
        // readQrFromImage decodes it back to the same URL.
        assertEquals(url, shadowOf(qr).getMessage().toString());
        qr.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        File[] saved = AppResources.getFolder("QRCodes", false).listFiles();
        assertEquals(1, saved.length);
        assertEquals(url, MainActivity.readQrFromImage(saved[0].getPath()));
    }

    @Test
    public void cancelStopsTheUpload() throws Exception {
        prepare(true);
        // The executor drops the background work, so nothing is uploaded before cancel is pressed.
        ShadowPausedAsyncTask.overrideExecutor(run -> { });
        UploadTask task = mailTo("anna@example.com");
        // The progress dialog's negative button cancels the task; the dialog that follows reports
        // the cancellation.
        task.progressDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(task.isCancelled());
        assertEquals(Color.BLACK, controller.get().buttonSend.getCurrentTextColor());
        assertEquals("Uploading has been cancelled.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void refusedLicenceStopsBeforeAnyFile() throws Exception {
        prepare(true);
        // Runnable::run runs the background work at once on the test thread, so the stub's
        // refusing licence check completes inside mailTo.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        UploadTask task = mailTo("anna@example.com");
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("chk failed"));
        // Exactly one licence check and no events, messages or mails: the refusal stops the flow
        // before any file is sent, so both pictures stay in Photos.
        assertEquals(1, stub.licenceChecks.size());
        assertTrue(stub.events.isEmpty() && stub.messages.isEmpty() && stub.mails.isEmpty());
        assertTrue(files[0].exists() && files[1].exists());
        assertEquals(Color.BLACK, controller.get().buttonSend.getCurrentTextColor());
    }

    @Test
    public void senderAndTextAreChecked() throws Exception {
        startStub();
        picture("Photos", "one.jpg");
        MainActivity activity = startMain();
        // Everything is selected before the SMS button is pressed, so there is something to send.
        activity.galleryAdapter.selectAll();
        // The SMS button asks for sender and text first, until they are kept as confirmed.
        activity.findViewById(R.id.button_sms).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ViewGroup form = (ViewGroup) org.robolectric.Shadows.shadowOf(dialog).getView();
        EditText sender = (EditText) form.getChildAt(0);
        EditText text = (EditText) form.getChildAt(1);
        android.view.View submit = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // PhotoStudio12 has 13 characters, more than the 11 allowed for a text sender, so a toast
        // appears and the dialog stays open.
        sender.setText("PhotoStudio12");
        text.setText("See {url}");
        submit.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Sender max. length: 11 characters / 18 digits", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        sender.setText("Studio");
        text.setText("See the photos");
        submit.performClick();
        // A text without {url} is not refused outright: the placeholder is appended on a new line,
        // and the dialog stays open for another confirm.
        assertEquals("Text must contain {url}, {url} has been appended to Text", ShadowToast.getTextOfLatestToast());
        assertEquals("See the photos\n{url}", text.getText().toString());
        assertTrue(dialog.isShowing());
        // Nothing is saved while either check fails.
        assertFalse("Studio".equals(AppResources.getString(R.string.prefs_MessageBird_Sender)));
        // Valid ones are saved and the send goes on to the number.
        text.setText("See {url}");
        // With both checks passing, the values are saved, the dialog closes and the number dialog
        // opens next.
        submit.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Studio", AppResources.getString(R.string.prefs_MessageBird_Sender));
        AlertDialog number = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Send SMS", shadowOf(number).getTitle().toString());
        // Netherlands picked from the picker's list and a number with its national prefix: sent as +31...
        number.findViewById(R.id.prefs_dialog_send_ccp).performClick();
        ListView countries = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Position 7 of the picker's list is used as the Netherlands row, and clicking its view
        // selects that country.
        countries.getAdapter().getView(7, null, countries).performClick();
        ((EditText) number.findViewById(R.id.prefs_dialog_send_ccp_phoneNumber)).setText("0612345678");
        number.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The national number 0612345678 with +31 becomes +31612345678: the leading 0 is dropped
        // after the country code.
        assertEquals("+31612345678", activity.uploadTask.mobileNumber);
    }
}
