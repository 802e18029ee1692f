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
