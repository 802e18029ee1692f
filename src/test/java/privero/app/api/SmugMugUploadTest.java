/*
 * Robolectric tests that drive UploadTask to SmugMug's direct API against a local stub server and
 * then read back what the stub recorded: its album nodes, the image bytes in each album, the SMS
 * messages and the saved gallery label. setUp writes two pictures, starts the stub and
 * MainActivity, redirects URL connections and fills the preferences. The shared upload helper then
 * runs uploadChecked on its own thread while the test thread keeps Robolectric's main looper
 * moving. The tests cover the one-thread and pool settings, the QR picture, skipping pictures
 * already present, and a refused request.
 */
package privero.app.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.FutureTask;

import app.ui.UploadTask;
import common.AppResources;
import privero.app.AppTest;
import privero.app.MainActivity;
import privero.app.R;
import stub.StubServer;

/** The upload to SmugMug (direct API) with one thread and with the worker pool. */
public class SmugMugUploadTest extends AppTest {
    MainActivity activity;
    /**
     * The two pictures every send uploads, in this order. Only bb.jpg's bytes are compared against
     * the album, while a.jpg is the one the skip test replaces.
     */
    File a, b;

    @Before
    public void setUp() throws Exception {
        a = picture("Photos", "a.jpg");
        b = picture("Photos", "bb.jpg");
        startStub();
        activity = startMain();
        // Every assertion reads the stub's records, so the upload's connections have to reach the
        // stub; this call points them there before any task is made.
        StubServer.redirectUrlConnections();
        AppResources.putInt(R.string.prefs_GalleryType, 3);
        AppResources.putBoolean(R.string.prefs_SmugMug_DirectApi, true);
        AppResources.putString(R.string.prefs_SmugMug_UniqueURL, "smith");
        // SMS is switched on with a key, so a successful upload also sends a message to the stub;
        // assertUploaded checks its body.
        AppResources.putBoolean(R.string.prefs_Active_SMS, true);
        AppResources.putString(R.string.messageBird_apiKey, "mb-key");
        // delayMs is static and shared by all tests, so it is set to 0 in every setUp to keep
        // UploadTask from pausing between steps.
        UploadTask.delayMs = 0;
    }

    /** uploadChecked as the task's background step: run off the main thread while the main looper idles. */
    static String upload(UploadTask task, File... files) throws Exception {
        // A daemon thread, so an upload that never returns cannot keep the JVM alive after the
        // wait below gives up.
        FutureTask<String> run = new FutureTask<>(() -> task.uploadChecked(files, System.currentTimeMillis()));
        Thread thread = new Thread(run);
        thread.setDaemon(true);
        thread.start();
        // Until the task finishes or 120 s pass, the main looper is idled every 5 ms; work the
        // task posts to the main thread would otherwise not run while the test thread only waits.
        for (long end = System.currentTimeMillis() + 120_000; !run.isDone() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        // If 120 s ran out, get waits one more second and then throws TimeoutException, failing
        // the test; an exception thrown by uploadChecked arrives wrapped in ExecutionException.
        return run.get(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    String send(int threads) throws Exception {
        // prefs_SmugMug_Multi must be written before newUploadTask; the tests pass 0 for one by
        // one and 2 for the pool.
        AppResources.putInt(R.string.prefs_SmugMug_Multi, threads);
        UploadTask task = activity.newUploadTask("NEW");
        task.mobileNumber = "31612345678";
        return upload(task, a, b);
    }

    /**
     * The first Album node in stub.nodes' iteration order, or null if none exists, which then
     * fails the caller with NullPointerException.
     */
    StubServer.Node album() {
        for (StubServer.Node n : stub.nodes.values()) if (n.type.equals("Album")) return n;
        return null;
    }

    void assertUploaded(int threads) throws Exception {
        assertEquals("ok", send(threads));
        StubServer.Node album = album();
        // One upload must leave exactly two nodes in the stub, the album being one; an extra node
        // created per picture or per run fails here.
        assertEquals(2, stub.nodes.size());
        assertEquals(2, album.images.size());
        assertArrayEquals(Files.readAllBytes(b.toPath()), album.images.get("bb.jpg"));
        // The SMS text is the fixed "Your photos: " followed by the album's web URI, so the link
        // sent is checked as well.
        assertEquals("Your photos: " + album.webUri, stub.messages.get(0).get("body"));
        File last = new File(AppResources.getDir("Settings", false), "GalleryLabel_LAST_.json");
        // The same web URI must also be written into GalleryLabel_LAST_.json in the Settings
        // directory.
        assertTrue(new String(Files.readAllBytes(last.toPath())).contains(album.webUri));
    }

    @Test
    public void uploadsOneByOne() throws Exception {
        assertUploaded(0);
    }

    @Test
    public void uploadsThroughWorkerPool() throws Exception {
        // Threads alive before the upload are recorded, so only threads started during this test
        // are checked afterwards.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        assertUploaded(2);
        // The upload's pool lets its threads go once they are idle.
        Thread.sleep(3500);
        // After 3.5 s, any new thread named pool-…, the default name of Executors' thread factory,
        // fails the test; if idle threads are kept longer than that, this check fails.
        assertTrue(Thread.getAllStackTraces().keySet().stream().allMatch(t -> before.contains(t) || !t.getName().startsWith("pool-")));
    }

    /** With the QR picture on, QR.jpg goes up with its file closed. */
    @Test
    public void qrPictureGoesUpClosed() throws Exception {
        AppResources.putBoolean(R.string.prefs_IncludeQRImage, true);
        // Both QR flags are set together, so the test says nothing about either one alone.
        AppResources.putBoolean(R.string.prefs_Active_QRCode, true);
        assertEquals("ok", send(0));
        // QR.jpg has to arrive with content, not as an empty upload.
        assertTrue(album().images.get("QR.jpg").length > 0);
        // /proc/self/fd holds one symlink per open descriptor of this process, so this check only
        // works on Linux; none may point at a QR.jpg once the upload has returned.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            String target = "";
            try {
                // A descriptor can close between the listing and this read; the IOException then
                // leaves target empty, and an empty target passes.
                target = Files.readSymbolicLink(fd.toPath()).toString();
            } catch (java.io.IOException closedMeanwhile) {
            }
            assertFalse(target, target.contains("QR.jpg"));
        }
    }

    /** A picture already in the album with its size is skipped; one of another size goes up again. */
    @Test
    public void existingPictureOfSameSizeIsSkipped() throws Exception {
        assertEquals("ok", send(0));
        Map<String, byte[]> images = album().images;
        // a.jpg is replaced by zeros of its real length and bb.jpg by a single byte, so only a.jpg
        // still matches the local file by size.
        byte[] same = new byte[(int) a.length()];
        images.put("a.jpg", same);
        images.put("bb.jpg", new byte[1]);
        assertEquals("ok", send(0));
        // Still a single album: the second run reused the existing one.
        assertEquals(1, stub.nodes.values().stream().filter(n -> n.type.equals("Album")).count());
        // assertEquals on arrays compares references, so this proves the very array put in above
        // is untouched, meaning a.jpg was not sent again.
        assertEquals(same, album().images.get("a.jpg"));
        // bb.jpg, whose size differed, was replaced by the real bytes.
        assertArrayEquals(Files.readAllBytes(b.toPath()), album().images.get("bb.jpg"));
    }

    /** A refused request ends in EnsureSuccessStatusCode's exception with the code and the service's message. */
    @Test
    public void refusedUploadReportsStatus() throws Exception {
        // SmugMug is called directly, without UploadTask, with an album URI the stub answers with
        // 404.
        SmugMug smugMug = new SmugMug();
        smugMug.album_uri = "/api/v2/album/missing";
        try {
            smugMug.uploadPhoto(a, 1, 1, null);
            // AssertionError is an Error, not an Exception, so the catch below does not swallow
            // it.
            throw new AssertionError("no exception");
        } catch (Exception e) {
            // The message must carry the status code and the service's text in the form "HTTP
            // response exception: 404 - rsp: Album not found".
            assertTrue(e.getMessage(), e.getMessage().contains("HTTP response exception: 404 - rsp: Album not found"));
        }
    }
}
