/*
 * Drives an uncaught main-thread exception through the app's default uncaught-exception handler,
 * then checks what follows: a log file, a clipboard copy, a killed process and a started
 * ErrorActivity, whose dialog can copy the report and restart the app. crash is the shared first
 * step: it throws on the UI thread, catches the exception as it escapes the looper, and passes it
 * to the handler itself, because under Robolectric nothing else does. ErrorActivity.crashCount is
 * static and carries over between tests, so resetCount clears it after each one, and
 * fourthCrashClosesWithoutDialog raises it to reach the case with no dialog.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import common.AppResources;
import privero.app.AppTest;
import privero.app.ErrorActivity;
import privero.app.MainActivity;

/** Job 10: an uncaught exception reaches CrashReporter, which MyApplication installs, and ErrorActivity reports it. */
public class CrashReportTest extends AppTest {

    /** A crash on the main thread, handed to the default handler as the runtime does; returns ErrorActivity's intent. */
    Intent crash(MainActivity main) {
        try {
            main.runOnUiThread(() -> { throw new IllegalStateException("boom"); });
            // The runnable's exception surfaces here, on the test thread, instead of ending the
            // process; reaching fail means the looper swallowed it.
            ShadowLooper.idleMainLooper();
            fail();
        } catch (IllegalStateException e) {
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter);
            // Calls the handler the way the runtime would once the exception has left the looper;
            // the handler is then expected to kill the process and start the report activity,
            // which the next assertions check.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // getNextStartedActivity removes the intent from the queue, so the later restart check
        // sees only activities started after this one.
        Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ErrorActivity.class.getName(), report.getComponent().getClassName());
        return report;
    }

    @After
    public void resetCount() {
        // Without this reset, a count raised by one test would decide whether the next test sees
        // the dialog.
        ErrorActivity.crashCount = 0;
    }

    @Test
    public void crashIsLoggedCopiedAndReported() throws Exception {
        MainActivity main = startMain();
        Intent report = crash(main);
        String log = new String(Files.readAllBytes(new File(AppResources.getFolder("Logs", false), "PixQR_exception.txt").toPath()));
        assertTrue(log.contains("boom :: java.lang.IllegalStateException: boom"));
        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("IllegalStateException: boom"));

        Robolectric.buildActivity(ErrorActivity.class, report).setup();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("boom]"));

        // "Clipboard & Restart" shows its toasts, then 7.5 s later ends with Runtime.exit, turned into an exception here
        assertFalse(exits(() -> {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }));
        assertTrue(ShadowToast.showedToast("Restart"));
        // Advancing the paused main looper by the full 7.5 s runs the delayed step; exits is true
        // once that step reaches the exit.
        assertTrue(exits(() -> ShadowLooper.idleMainLooper(7500, TimeUnit.MILLISECONDS)));
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void fourthCrashClosesWithoutDialog() {
        // Three earlier crashes make this one the fourth, and for the fourth crash ErrorActivity
        // must finish at once without showing a dialog.
        ErrorActivity.crashCount = 3;
        Intent report = crash(startMain());
        ErrorActivity error = Robolectric.buildActivity(ErrorActivity.class, report).setup().get();
        assertTrue(error.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
