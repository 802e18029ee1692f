package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import common.AppResources;
import privero.app.AppTest;
import privero.app.MainActivity;
import privero.app.R;
import privero.app.SettingsActivity;

/** Issue 14: licence requests and activation against the stub, whose licence check always refuses. */
public class LicenceTest extends AppTest {

    @Test
    public void requestActivateAndShowStatus() throws Exception {
        startStub();
        MainActivity activity = startMain();
        EditText email = openLicenceDialog(activity);
        email.setText("client@example.com");
        activity.licenseDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("client@example.com", AppResources.getString(R.string.prefs_PixEMail));
        for (int i = 0; i < 400 && stub.licenceChecks.isEmpty(); i++) Thread.sleep(50);
        assertEquals("Request Full", stub.licenceChecks.get(0).get("X-requestedlictype"));

        // Activation: the key is saved, checked and refused; the dialog stays open.
        openLicenceDialog(activity);
        activity.licenseDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog activation = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) ((ShadowAlertDialog) org.robolectric.Shadows.shadowOf(activation)).getView()).setText("KEY-1234");
        activation.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("KEY-1234", AppResources.getString(R.string.prefs_PixKey));
        assertEquals("KEY-1234", stub.licenceChecks.get(1).get("X-pixkey"));
        assertTrue(activation.isShowing());
        assertEquals("Please enter a valid PixKey", ShadowToast.getTextOfLatestToast());

        // Settings show the refused status, with the licence category at the top.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListAdapter list = ((ListView) settings.findViewById(android.R.id.list)).getAdapter();
        assertEquals("catLicense", ((Preference) list.getItem(0)).getKey());
        for (int i = 0; i < list.getCount(); i++) {
            if ("prefs_LicStatus".equals(((Preference) list.getItem(i)).getKey())) {
                assertEquals("refused", String.valueOf(((Preference) list.getItem(i)).getSummary()));
                return;
            }
        }
        throw new AssertionError("no licence status shown");
    }

    /** E-mail and key typed in settings are checked at once, and again on a tap on the status; the PixID is kept. */
    @Test
    public void keyTypedInSettingsIsChecked() throws Exception {
        startStub();
        startMain();
        String id = AppResources.getString(R.string.prefs_PixID);
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(id, AppResources.getString(R.string.prefs_PixID));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        type(settings, "prefs_PixEMail", "client@example.com");
        type(settings, "prefs_PixKey", "KEY-9");
        awaitChecks(settings, 1);
        assertEquals("KEY-9", stub.licenceChecks.get(0).get("X-pixkey"));
        tap(settings, "prefs_LicStatus");
        awaitChecks(settings, 2);
        assertTrue(id.length() > 0 && id.equals(stub.licenceChecks.get(1).get("X-pixid")));
    }

    /** Waits for the stub's nth licence check and for "refused" in the status row. */
    void awaitChecks(SettingsActivity settings, int n) throws InterruptedException {
        ListView list = settings.findViewById(android.R.id.list);
        Preference status = (Preference) list.getAdapter().getItem(row(list, "prefs_LicStatus"));
        for (int i = 0; i < 400 && (stub.licenceChecks.size() < n || !"refused".equals(String.valueOf(status.getSummary()))); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(n, stub.licenceChecks.size());
        assertEquals("refused", String.valueOf(status.getSummary()));
    }

    /** The position of key's row in the settings list. */
    static int row(ListView list, String key) {
        int i = 0;
        while (!key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) i++;
        return i;
    }

    /** Taps the settings row of key, as a user does. */
    static void tap(SettingsActivity settings, String key) {
        ListView list = settings.findViewById(android.R.id.list);
        int i = row(list, key);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        ShadowLooper.idleMainLooper();
    }

    /** Types text into the settings text of key and confirms it, then lets its 50 ms delay pass. */
    static void type(SettingsActivity settings, String key, String text) {
        tap(settings, key);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The Licence menu item opens MainActivity's licence dialog; returns its e-mail field. */
    static EditText openLicenceDialog(MainActivity activity) {
        org.robolectric.Shadows.shadowOf(activity).clickMenuItem(R.id.menu_licence);
        return (EditText) org.robolectric.Shadows.shadowOf(activity.licenseDialog).getView();
    }

    @Test
    public void addressWithoutAtIsRefused() {
        MainActivity activity = startMain();
        EditText email = openLicenceDialog(activity);
        email.setText("client.example.com");
        activity.licenseDialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertEquals("Please enter a valid email address", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.licenseDialog.isShowing());
        assertEquals("", AppResources.getString(R.string.prefs_PixEMail));
    }
}
