/*
 * Exercises the settings screen as a user reaches it from MainActivity: tapping rows in its
 * preference list, editing text dialogs, exporting settings to a zip and importing them back,
 * which ends in a restart. openSettings follows the real menu intent. tap finds a row by key,
 * clicks it and returns the framework preference, so category rows can be checked by their type.
 * Values are read back through AppResources after the screen is recreated, so they must have
 * reached the stored preferences. importSkipsEntryOutsideFolder calls SettingsFragment.unzipTo
 * directly with a zip holding an entry whose path leads out of the target folder.
 */
package app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceCategory;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import common.AppResources;
import privero.app.AppTest;
import privero.app.MainActivity;
import privero.app.R;
import privero.app.ScrollingActivity;
import privero.app.SettingsActivity;
import privero.app.UploadService;

public class SettingsTest extends AppTest {

    /** SettingsActivity as MainActivity's settings item starts it. */
    private ActivityController<SettingsActivity> openSettings(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.settings);
        // Building the activity from the intent the menu item actually started, rather than from a
        // bare intent, keeps whatever extras MainActivity passes.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        // Idling lets posted work finish, so the list holds its rows before tap searches it.
        ShadowLooper.idleMainLooper();
        return settings;
    }

    /** Clicks the preference's row in the screen's list, as a tap does; returns its framework preference. */
    private static android.preference.Preference tap(SettingsActivity activity, String key) {
        ListView list = activity.findViewById(android.R.id.list);
        // Only rows present in the list's adapter are searched; a key not among them ends in the
        // AssertionError below.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof android.preference.Preference && key.equals(((android.preference.Preference) item).getKey())) {
                // The row view comes from the adapter, so performItemClick reaches the list's
                // item-click handling as a real tap would; both position and id are i.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                ShadowLooper.idleMainLooper();
                return (android.preference.Preference) item;
            }
        }
        throw new AssertionError(key + " not on screen");
    }

    @Test
    public void settingsScreen() throws Exception {
        startStub();
        MainActivity main = startMain();
        ActivityController<SettingsActivity> settings = openSettings(main);
        SettingsActivity activity = settings.get();
        assertEquals("Version: 1.0", activity.getActionBar().getTitle().toString());
        // These rows are tapped only to check their type: each key must name a PreferenceCategory
        // on this screen.
        assertTrue(tap(activity, "catMessageBird") instanceof PreferenceCategory);
        assertTrue(tap(activity, "catDebug") instanceof PreferenceCategory);

        // a switch and a text changed on screen, read back after the screen is reopened
        tap(activity, "prefs_Active_EMail");
        tap(activity, "prefs_ShootProof_GalleryName");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("Wedding");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        tap(activity, "prefs_MessageBird_Sender"); // a numeric sender of 15 digits is kept
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("491511234567890");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Destroying and reopening the screen shows that the values come from the stored
        // preferences, not from the old views.
        settings.pause().stop().destroy();
        settings = openSettings(main);
        activity = settings.get();
        assertTrue(AppResources.getBoolean(R.string.prefs_Active_EMail));
        assertEquals("Wedding", AppResources.getString(R.string.prefs_ShootProof_GalleryName));
        assertEquals("491511234567890", AppResources.getString(R.string.prefs_MessageBird_Sender));

        // export writes a zip; its import restores a value changed since
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "settings.zip");
        tap(activity, "prefs_Export");
        // receiveResult answers the file request with RESULT_OK and a file URI, as a picker would,
        // and the export then writes into that file.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(zip)));
        assertTrue(zip.length() > 0);
        // Changing the value after the export lets the successful import below prove that it
        // restores Wedding.
        AppResources.putString(R.string.prefs_ShootProof_GalleryName, "Changed");
        File cut = new File(zip.getParent(), "cut.zip"); // a truncated archive is refused
        // Keeping half of the bytes, for example 4000 of 8000, cuts the archive short, and the
        // import must refuse it with the error toast.
        Files.write(cut.toPath(), Arrays.copyOf(Files.readAllBytes(zip.toPath()), (int) zip.length() / 2));
        tap(activity, "prefs_Import");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cut)));
        assertEquals("Error: settings not imported!", ShadowToast.getTextOfLatestToast());
        tap(activity, "prefs_Import");
        Intent request = shadowOf(activity).getNextStartedActivity();
        try { // the import shows its toasts, then 8.5 s later restarts the app, exiting the process
            SettingsActivity screen = activity;
            // The lambda needs an effectively final variable, hence the copy in screen; exits is
            // false here because the import only schedules its restart for later.
            assertFalse(exits(() -> shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(zip)))));
            assertEquals("Restart", ShadowToast.getTextOfLatestToast());
            // 8.5 s of looper time reaches the delayed restart, which ends in the exit that exits
            // detects.
            assertTrue(exits(() -> ShadowLooper.idleMainLooper(8500, TimeUnit.MILLISECONDS)));
            assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // restartEnabled is static, so it is set back to true in finally, whatever the import
            // left it as, even when an assertion above fails.
            UploadService.restartEnabled = true;
        }
        Context app = RuntimeEnvironment.getApplication(); // the restarted app reads its settings file again
        // A fresh SharedPreferences handle, opened with MODE_MULTI_PROCESS, reads the file the
        // import wrote instead of the values cached in the old handle.
        AppResources.prefs = app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
        assertEquals("Wedding", AppResources.getString(R.string.prefs_ShootProof_GalleryName));
        // the archive's PixID is "NA": the app started again makes a new one, sends it and keeps it
        RuntimeEnvironment.getApplication().onCreate();
        String id = AppResources.getString(R.string.prefs_PixID);
        tap(openSettings(main).get(), "prefs_LicStatus");
        // Up to 400 polls 50 ms apart, about 20 s, wait for the background licence check to reach
        // the stub.
        for (int i = 0; i < 400 && stub.licenceChecks.isEmpty(); i++) Thread.sleep(50);
        assertTrue(!"NA".equals(id) && id.equals(stub.licenceChecks.get(0).get("X-pixid")));
        // A second startup must keep the id it generated, not make yet another one.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(id, AppResources.getString(R.string.prefs_PixID));

        // empty trash
        File trashed = picture("Trash", "old.jpg");
        tap(activity, "EmptyTrash");
        // The positive button confirms the dialog that the EmptyTrash row opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(trashed.exists());

        // open-source page
        tap(activity, "prefs_opensource");
        assertEquals(ScrollingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void importSkipsEntryOutsideFolder() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in");
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "evil.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // An entry starting with ../ resolves into dir's parent; unzipTo must skip it and
            // still extract the ordinary entry that follows.
            out.putNextEntry(new ZipEntry("../escaped.txt"));
            out.write(1);
            out.putNextEntry(new ZipEntry("prefs.xml"));
            out.write(2);
        }
        SettingsFragment.unzipTo(new java.io.FileInputStream(zip), dir.getPath());
        assertTrue(new File(dir, "prefs.xml").exists());
        assertFalse(new File(dir.getParentFile(), "escaped.txt").exists());
    }
}
