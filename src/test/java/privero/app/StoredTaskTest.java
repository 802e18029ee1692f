/*
 * Follows stored tasks from creation to sending: a failed upload saved through its failure dialog,
 * tasks sent by the service's poll or by the menu's "Send all" but never twice, deleting them all,
 * and a save and load round trip. setUp replaces the AsyncTask executor with the held list, so a
 * launched upload only adds its runnable there and held.size() counts launches. The tests then
 * call uploadChecked and onPostExecute themselves, on the test thread. setUp also fixes the
 * gallery type, offline-mode and TransferNow key preferences; the stub records transfers and mails
 * for the asserts.
 */
package privero.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ui.MainActivityTask;
import app.ui.MenuDialogListener;
import app.ui.UploadTask;
import common.AppResources;
import privero.app.utils.GalleryURLParams;
import privero.app.utils.StoredTask;

/** A failed upload becomes a stored task that the background service sends later. */
public class StoredTaskTest extends AppTest {
    // Uploads the service launches wait here: their licence check never runs, the test goes on behind it.
    final List<Runnable> held = new ArrayList<>();

    @Before
    public void setUp() {
        // Queued runnables are never run, so no upload's licence check or network work happens on
        // its own.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        // commit writes at once, so startMain reads these values.
        AppResources.prefs.edit().putString("prefs_GalleryType", "2").putString("prefs_OfflineMode", "1")
                .putString("prefs_TransferNow_ApiKey", "stub-key").commit();
    }

    @Test
    public void failedUploadIsStoredAndTheServiceSendsIt() throws Exception {
        // stop leaves the stub's system properties set until @After, so the app still aims at the
        // stopped server and its upload fails.
        startStub().stop(); // the server is down
        AppResources.putBoolean(R.string.prefs_Active_EMail, true);
        File[] files = {picture("Photos", "a.jpg"), picture("Photos", "b.jpg")};
        MainActivity activity = startMain();
        UploadService service = activity.backgroundUploadService;
        assertNotNull(service);

        // The Mail button asks for the address; the upload's run, licence check first, waits in the executor.
        activity.galleryAdapter.selectAll();
        activity.findViewById(R.id.button_mail).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText("client@example.com");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        UploadTask upload = activity.uploadTask;
        // The queued run never executes, so the test calls the upload step itself and passes its
        // result to onPostExecute, as AsyncTask would.
        upload.onPostExecute(upload.uploadChecked(files, System.currentTimeMillis()));
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        failed.getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // Save
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // keep it
        ShadowLooper.idleMainLooper();
        // Saving leaves one entry in the StoredTasks folder, and it holds the recipient typed into
        // the dialog.
        File[] tasks = AppResources.getDir("StoredTasks", false).listFiles();
        assertEquals(1, tasks.length);
        assertEquals("client@example.com", StoredTask.load(tasks[0]).str_EMailRecipient);
        assertTrue(activity.textStatusOne.getText().toString().contains("Stored tasks: 1"));
        // Run directly so the bar colour can be read at once; red marks that a task is stored.
        new MainActivityTask(activity, 2).run();
        assertEquals(Color.RED, barColour(activity));

        // start(0) takes a free port and install points the app at the new server.
        startStub();
        service.pollRunnable.run(); // the service's next pass launches the task
        // Two launches so far: the first upload and the service's send.
        assertEquals(2, held.size()); // its run waits in the executor too
        UploadTask sent = service.uploadTask;
        // The task keeps its own list of file paths, and those are sent instead of the originals
        // in Photos.
        File[] copies = sent.storedTask.files.stream().map(File::new).toArray(File[]::new);
        assertEquals(2, copies.length);
        sent.onPostExecute(sent.uploadChecked(copies, System.currentTimeMillis()));

        assertEquals(1, stub.transfers.size());
        assertEquals(2, stub.transfers.values().iterator().next().files.size());
        assertTrue(stub.mails.get(0).contains("To: client@example.com"));
        // A successful send removes the stored task from disk and from the status line.
        assertFalse(tasks[0].exists());
        assertFalse(activity.textStatusOne.getText().toString().contains("Stored tasks"));
        new MainActivityTask(activity, 2).run();
        assertEquals(activity.originalActionBarColor, barColour(activity));
        // The service's restoredTaskCount must be 0 after the send.
        assertEquals(0, UploadService.restoredTaskCount);
    }

    static int barColour(MainActivity activity) {
        View root = activity.getWindow().getDecorView();
        // The decor view already has its size from setup; a zero width or height would make
        // createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // Five pixels from the right edge and ten from the top, a point inside the action bar.
        return screen.getPixel(root.getWidth() - 5, 10);
    }

    private void sendAll(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.menu_stored_tasks);
        // Confirms the stored tasks dialog with its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void storedTaskSentFromTheMenuIsSentOnce() throws Exception {
        startStub();
        // Turned on so the test can show that a "Send all" task ends without the gallery QR
        // dialog.
        AppResources.putBoolean(R.string.prefs_Active_QRCode, true);
        MainActivity activity = startMain();
        StoredTask stored = StoredTask.create(new File[]{picture("Photos", "a.jpg")}, new GalleryURLParams());
        activity.backgroundUploadService.restoreStoredTasks(); // the service's queue holds the task
        sendAll(activity);
        activity.backgroundUploadService.pollRunnable.run(); // the service's tick overlaps: it starts nothing
        // Only the upload that "Send all" started is held; the poll added none.
        assertEquals(1, held.size());
        UploadTask sent = activity.uploadTask;
        sent.onPostExecute(sent.uploadChecked(new File[]{new File(stored.files.get(0))}, System.currentTimeMillis()));
        assertEquals(1, stub.transfers.size());
        // The stored task's folder is gone after a successful send.
        assertFalse(new File(stored.str_FolderLocation).exists());
        assertFalse(activity.textStatusOne.getText().toString().contains("Stored tasks"));
        // A task that "Send all" started ends without the gallery's QR dialog.
        assertFalse("Gallery QR code".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        activity.backgroundUploadService.pollRunnable.run(); // nothing left for the service
        assertEquals(1, held.size());
    }

    @Test
    public void storedTaskTheServiceSendsIsNotSentFromTheMenu() throws Exception {
        startStub();
        MainActivity activity = startMain();
        StoredTask.create(new File[]{picture("Photos", "a.jpg")}, new GalleryURLParams());
        activity.backgroundUploadService.restoreStoredTasks();
        activity.backgroundUploadService.pollRunnable.run(); // the service starts the task
        assertEquals(1, held.size());
        sendAll(activity); // and "Send all" starts nothing
        assertEquals(1, held.size());
        // The menu leaves the activity's uploadTask null when the service already sends the task.
        assertEquals(null, activity.uploadTask);
    }

    @Test
    public void deleteAllEmptiesStoredTasks() throws Exception {
        MainActivity activity = startMain();
        StoredTask.create(new File[]{picture("Photos", "a.jpg")}, new GalleryURLParams());
        StoredTask.create(new File[]{picture("Photos", "b.jpg")}, new GalleryURLParams());
        activity.backgroundUploadService.restoreStoredTasks();
        // taskQueue is static, so the service's restore fills it with both saved tasks.
        assertEquals(2, UploadService.taskQueue.size());
        // Called directly with code 4, no dialog and which 0; the asserts show that the folder and
        // the queue both end up empty.
        new MenuDialogListener(activity, 4).onClick(null, 0);
        assertEquals(0, AppResources.getDir("StoredTasks", false).listFiles().length);
        assertEquals(0, UploadService.taskQueue.size());
    }

    @Test
    public void storedTaskReadsBackAsSaved() throws Exception {
        startMain();
        GalleryURLParams params = new GalleryURLParams();
        params.str_URL = "https://example.com/g/1";
        params.populated = true;
        StoredTask saved = StoredTask.create(new File[]{picture("Photos", "a.jpg")}, params);
        saved.str_Recipient = "+4912345678";
        saved.str_LastStatus = "timeout";
        saved.bOngoing = Boolean.TRUE;
        // Saved again after the fields change, so the load must return the changed values.
        saved.save();
        StoredTask read = StoredTask.load(new File(saved.str_FolderLocation));
        // Comparing Gson output checks every serialised field at once; both objects have the same
        // class, so fields come out in the same order.
        assertEquals(new Gson().toJson(saved), new Gson().toJson(read));
    }
}
