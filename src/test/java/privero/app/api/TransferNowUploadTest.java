/*
 * Robolectric tests of the TransferNow upload path run against the stub server: all pictures go
 * into one transfer, each is sent in parts, and an SMS then carries the transfer URL. setUp makes
 * b long enough to need several parts and sets the stub's part size. send reuses
 * SmugMugUploadTest.upload, so the task runs off the main thread while the main looper is pumped.
 * The tests cover a normal upload, a picture that cannot be decoded while a watermark is set, and
 * a refused part.
 */
package privero.app.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import app.ui.UploadTask;
import common.AppResources;
import privero.app.AppTest;
import privero.app.MainActivity;
import privero.app.R;
import stub.StubServer;

/** The upload to TransferNow, one transfer with every picture sent in parts. */
public class TransferNowUploadTest extends AppTest {
    MainActivity activity;
    File a, b;

    @Before
    public void setUp() throws Exception {
        a = picture("Photos", "a.jpg");
        b = picture("Photos", "b.jpg");
        // Appending 5000 zero bytes makes b at least 5000 bytes long, which at 2048-byte parts
        // means at least 3 parts (5000 / 2048 rounded up), as partCount > 2 checks.
        try (FileOutputStream out = new FileOutputStream(b, true)) {
            out.write(new byte[5000]);
        }
        // The stub's part size is 2048 bytes, and the part count assertion below depends on it.
        startStub().partSize = 2048;
        activity = startMain();
        StubServer.redirectUrlConnections();
        AppResources.putInt(R.string.prefs_GalleryType, 2);
        AppResources.putString(R.string.prefs_TransferNow_ApiKey, "tn-key");
        AppResources.putBoolean(R.string.prefs_Active_SMS, true);
        AppResources.putString(R.string.messageBird_apiKey, "mb-key");
        UploadTask.delayMs = 0;
    }

    String send() throws Exception {
        UploadTask task = activity.newUploadTask("NEW");
        task.mobileNumber = "31612345678";
        // The SmugMug test's helper brings the same 120 s limit and looper idling.
        return SmugMugUploadTest.upload(task, a, b);
    }

    @Test
    public void uploadsOneTransferInParts() throws Exception {
        assertEquals("ok", send());
        // Both pictures must share one transfer, not one transfer per file.
        assertEquals(1, stub.transfers.size());
        StubServer.Transfer transfer = stub.transfers.values().iterator().next();
        assertTrue(transfer.complete);
        // files keep the send order: index 0 is a, index 1 is b.
        assertTrue(transfer.files.get(1).partCount > 2);
        assertArrayEquals(Files.readAllBytes(a.toPath()), transfer.files.get(0).data);
        assertArrayEquals(Files.readAllBytes(b.toPath()), transfer.files.get(1).data);
        assertEquals("Your photos: " + transfer.url, stub.messages.get(0).get("body"));
    }

    /** With a watermark set, a picture that cannot be decoded goes up as it is. */
    @Test
    public void undecodablePictureGoesUpUnmarked() throws Exception {
        AppResources.putInt(R.string.wm_Mode, 5);
        AppResources.putString(R.string.prefs_PathToWatermark, picture("Temp", "wm.jpg").getPath());
        // a is overwritten with three bytes that no image decoder accepts.
        Files.write(a.toPath(), new byte[]{1, 2, 3});
        assertEquals("ok", send());
        // The three bytes arrive unchanged, so the decode failure neither stops the upload nor
        // alters the file.
        assertArrayEquals(new byte[]{1, 2, 3}, stub.transfers.values().iterator().next().files.get(0).data);
    }

    @Test
    public void failedPartIsTheReason() throws Exception {
        // The stub now refuses parts; the assertions expect HTTP 500 and the text "Part refused"
        // in the result.
        stub.failParts = true;
        String result = send();
        // The failure comes back as uploadChecked's result string, not as an exception, and it
        // must name both the status and the service's text.
        assertTrue(result, result.contains("HTTP 500") && result.contains("Part refused"));
        // The transfer was created but never completed.
        assertFalse(stub.transfers.values().iterator().next().complete);
        // No SMS goes out after a failed upload.
        assertTrue(stub.messages.isEmpty());
    }
}
