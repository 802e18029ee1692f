/*
 * Robolectric tests of the multi-SMS flow. openWithTwo turns on multi-SMS and the contact lock,
 * fires MainActivity's send button listener, checks the request code, builds MultiSMSActivity from
 * the captured intent and adds two recipients through its Add button. Helpers find buttons by
 * their label, rows of the recipient list by position, and the names in the current order. One
 * test returns the screen's result to MainActivity and uploads to the stub to check that each
 * number gets the gallery link. The other covers the country picker's dialog, then locking and
 * removing recipients.
 */
package privero.app.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.hbb20.CountryCodePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.ui.MainClickListener;
import common.AppResources;
import privero.app.AppTest;
import privero.app.MainActivity;
import privero.app.R;
import stub.StubServer;
import ui.phone.Recipient;

/** The multi-SMS button, the recipients screen, and the gallery link sent to each number. */
public class MultiSmsTest extends AppTest {
    MainActivity main;
    /**
     * The captured start request; its intent is needed again to hand MultiSMSActivity's result
     * back to main.
     */
    ShadowActivity.IntentForResult started;

    /** MainActivity's multi-SMS button (MainClickListener kind 8) and the screen it opens, with two recipients. */
    MultiSMSActivity openWithTwo() {
        AppResources.putBoolean(R.string.prefs_Active_SMS_Multi, true);
        AppResources.putBoolean(R.string.prefs_ContactLock, true);
        main = startMain();
        // The listener is called directly with buttonSend as the view, so whatever click handler
        // buttonSend itself carries plays no part.
        new MainClickListener(main, 8).onClick(main.buttonSend);
        started = shadowOf(main).getNextStartedActivityForResult();
        // The multi-SMS screen must be started for result with request code 10007.
        assertEquals(10007, started.requestCode);
        // setup() runs the activity through create, start and resume, so its views exist before
        // the fields are filled.
        MultiSMSActivity multi = Robolectric.buildActivity(MultiSMSActivity.class, started.intent).setup().get();
        // The numbers are typed without a country prefix; the upload test expects them sent with 1
        // in front.
        add(multi, "Anna", "2025550101");
        add(multi, "Ben", "2025550102");
        return multi;
    }

    static void add(MultiSMSActivity multi, String name, String number) {
        multi.nameField.setText(name);
        multi.numberField.setText(number);
        // Add is found by its label anywhere in the window, so changing the button text breaks
        // these tests.
        button(multi.getWindow().getDecorView(), "Add").performClick();
    }

    /**
     * Depth-first search for the first Button whose text equals text; it returns null when none
     * matches, so a missing button surfaces as NullPointerException at performClick.
     */
    static View button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The lock or remove button of the row at position, as the list shows it. */
    static View rowButton(MultiSMSActivity multi, int position, int id) {
        // Idling first lets pending adapter updates reach the list before it is measured.
        ShadowLooper.idleMainLooper();
        ViewGroup root = (ViewGroup) multi.nameField.getParent();
        // The list is taken as the fourth child of the name field's parent, so this depends on the
        // screen's view order.
        ListView list = (ListView) root.getChildAt(3);
        // A ListView only makes row views once measured and laid out; at a fixed 480 by 800
        // pixels, a row outside that area has no child and getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // getChildAt counts visible rows, which matches the adapter position only while the list
        // sits at the top.
        return list.getChildAt(position).findViewById(id);
    }

    static List<String> names(MultiSMSActivity multi) {
        List<String> names = new ArrayList<>();
        for (Recipient r : multi.entries) names.add(r.name);
        return names;
    }

    @Test
    public void galleryLinkGoesToEachNumber() throws Exception {
        StubServer stub = startStub();
        StubServer.redirectUrlConnections();
        picture("Photos", "a.jpg");
        AppResources.putBoolean(R.string.prefs_Active_SMS, true);
        AppResources.putInt(R.string.prefs_GalleryType, 2);
        AppResources.putString(R.string.messageBird_apiKey, "test-key");
        AppResources.putString(R.string.prefs_TransferNow_ApiKey, "test-key");
        AppResources.putString(R.string.prefs_MessageBird_Text, "Your gallery: {url}");
        MultiSMSActivity multi = openWithTwo();
        // The gallery selection is made before Done is pressed; the upload below sends
        // main.queuedFiles.
        main.galleryAdapter.selectAll();
        button(multi.getWindow().getDecorView(), "Done").performClick();
        // Robolectric does not deliver results between activities by itself, so the result code
        // and intent are passed to main, matched by the intent it started.
        shadowOf(main).receiveResult(started.intent, shadowOf(multi).getResultCode(), shadowOf(multi).getResultIntent());

        // uploadChecked runs here on the test thread itself, without the threaded helper the
        // upload tests use.
        assertEquals("ok", main.uploadTask.uploadChecked(main.queuedFiles, System.currentTimeMillis()));
        String url = stub.transfers.values().iterator().next().url;
        List<Object> numbers = new ArrayList<>();
        // One message can list several recipients, so the numbers are gathered across all messages
        // in order.
        for (Map<String, Object> message : stub.messages) {
            assertTrue(String.valueOf(message.get("body")).contains(url));
            numbers.addAll((List<?>) message.get("recipients"));
        }
        // Exactly the two numbers, in the order added, each with 1 in front.
        assertEquals(List.of("12025550101", "12025550102"), numbers);
    }

    @Test
    public void lockReSortsAndRemoveDrops() {
        MultiSMSActivity multi = openWithTwo();
        // the picker's list cancelled: its dialog events listener hears the cancel and the dismiss
        List<String> heard = new ArrayList<>();
        multi.picker.setDialogEventsListener(new CountryCodePicker.DialogEventsListener() {
            @Override public void onCcpDialogDismiss(DialogInterface dialog) { heard.add("dismiss"); }
            @Override public void onCcpDialogCancel(DialogInterface dialog) { heard.add("cancel"); }
        });
        multi.picker.performClick();
        ShadowDialog.getLatestDialog().cancel();
        // Idling delivers the dialog callbacks, and cancel must be heard before dismiss.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("cancel", "dismiss"), heard);
        // Netherlands picked from the picker's list, the number typed with its national prefix
        multi.picker.performClick();
        ListView countries = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Position 7 has to be the Netherlands in the picker's list; the +31 check at the end
        // relies on it.
        countries.getAdapter().getView(7, null, countries).performClick();
        // The national 0 is dropped, so 0612345678 becomes +31612345678.
        add(multi, "Cara", "0612345678");
        // Unlocked entries stay in the order they were added.
        assertEquals(List.of("Anna", "Ben", "Cara"), names(multi));
        // a locked recipient sorts first (Recipient.compareTo) and keeps its "+" as the rows redraw
        rowButton(multi, 2, R.id.btnLock).performClick();
        assertEquals(List.of("Cara", "Anna", "Ben"), names(multi));
        assertTrue(multi.entries.get(0).locked);
        // After the re-sort, row 1 is Anna, so removing it leaves Cara and Ben.
        rowButton(multi, 1, R.id.btnRemove).performClick();
        assertEquals(List.of("Cara", "Ben"), names(multi));
        assertEquals("+31612345678", multi.entries.get(0).number);
    }
}
