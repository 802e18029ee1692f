/*
 * Runs the app's FTP server on a free local port and uploads files to it with a minimal FTP
 * client. It then checks that the periodic pass moves only files older than the move delay from
 * the FTP folder into Photos and the grid. store, command and reply handle the control connection
 * line by line, and closes polls the port until connections are refused. The server outlives a
 * single test, so stopServers shuts it down after every test, whatever the result. Timing matters:
 * real sleeps and paused-looper steps let two files age past the 1.5 s delay while a third does
 * not.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.primftpd.util.ServicesStartStopUtil;

import common.AppResources;
import privero.app.AppTest;
import privero.app.MainActivity;

/** Issue 11: a camera stores pictures over FTP; after the move delay they are in Photos and the grid. */
public class FtpReceiveTest extends AppTest {

    /** A failed test leaves no server on its port for the next. */
    @After
    public void stopServers() {
        ServicesStartStopUtil.stopServers(RuntimeEnvironment.getApplication());
    }

    @Test
    public void picturesStoredOverFtpReachTheGrid() throws Exception {
        int port;
        // Binding to port 0 makes the system pick an unused port; closing the socket at once
        // leaves that number free for the app's server.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // commit writes synchronously, so startMain already sees the port, the 1500 ms move delay
        // and the zero refresh delay.
        AppResources.prefs.edit().putBoolean("prefs_StartServers", true).putString("ftp_port", "" + port)
                .putString("ftp_server", "ftp").putString("prefs_MoveDelay", "1500").putString("prefs_RefreshDelay", "0").commit();
        MainActivity activity = startMain();

        byte[] jpeg = Files.readAllBytes(picture("Temp", "cam.jpg").toPath());
        store(port, "a.jpg", jpeg);
        store(port, "b.jpg", jpeg);
        // A .nomedia file is stored as well; the assertions below expect it to stay in FTP rather
        // than be moved.
        store(port, ".nomedia", new byte[0]);
        // Sleeping 1600 ms ages the three files already stored past the 1500 ms move delay, so
        // new.jpg, stored afterwards, is younger than the delay when the pass runs.
        Thread.sleep(1600);
        store(port, "new.jpg", jpeg);
        // The looper advances 1.5 s in two steps so the scheduled move pass runs; the real clock
        // moves only about 20 ms, so new.jpg stays too young to move.
        ShadowLooper.idleMainLooper(750, TimeUnit.MILLISECONDS);
        Thread.sleep(20);
        ShadowLooper.idleMainLooper(750, TimeUnit.MILLISECONDS);

        File photos = AppResources.getFolder("Photos", false);
        File ftp = AppResources.getFolder("FTP", false);
        assertTrue(new File(photos, "a.jpg").exists() && new File(photos, "b.jpg").exists());
        assertTrue(new File(ftp, ".nomedia").exists());
        // Newer than the move delay: it waits for a later pass.
        assertTrue(new File(ftp, "new.jpg").exists());
        assertFalse(new File(photos, "new.jpg").exists());
        // The count of 2 is a.jpg and b.jpg; neither .nomedia nor the waiting new.jpg shows in the
        // grid.
        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());

        // Menu entry 6 is clicked here, and the assertion that follows expects the server to
        // release its port.
        new MenuDialogListener(activity, 6).onClick(null, 0);
        assertTrue(closes(port));
    }

    @Test
    public void busyPortIsTriedAgainOnTheNextResume() throws Exception {
        MainActivity activity;
        int port;
        // This socket holds the port while the app starts, so the server cannot bind it; leaving
        // the try block frees the port before the retry.
        try (ServerSocket busy = new ServerSocket(0)) {
            port = busy.getLocalPort();
            AppResources.prefs.edit().putBoolean("prefs_StartServers", true).putString("ftp_port", "" + port).commit();
            activity = startMain();
        }
        assertFalse(ServicesStartStopUtil.checkServicesRunning(activity).atLeastOneRunning());
        // Running task 0 repeats the start step that happens on resume; the STOR that follows
        // succeeds only if a server is now listening on the freed port.
        new MainActivityTask(activity, 0).run();
        store(port, "a.jpg", new byte[]{1, 2, 3});
        assertTrue(new File(AppResources.getFolder("FTP", false), "a.jpg").exists());
        new MenuDialogListener(activity, 6).onClick(null, 0);
    }

    /** A file where the FTP folder should be: the poll has nothing to move and goes on. */
    @Test
    public void pollGoesOnWhenFtpFolderCannotBeListed() throws Exception {
        AppResources.putBoolean(privero.app.R.string.prefs_ScanChange2_UseFTP, true);
        MainActivity activity = startMain();
        File ftp = AppResources.getFolder("FTP", false);
        // Replacing the folder with a plain file of the same name means the folder cannot be
        // listed; task 2 must still return without throwing.
        assertTrue(ftp.delete() && ftp.createNewFile());
        new MainActivityTask(activity, 2).run();
    }

    /** The port refuses connections once the server's accept thread has let it go. */
    private static boolean closes(int port) throws InterruptedException {
        // Up to 200 attempts 100 ms apart, about 20 s, give the accept thread time to let the port
        // go.
        for (int i = 0; i < 200; i++) {
            try (Socket open = new Socket("127.0.0.1", port)) {
                Thread.sleep(100);
            } catch (IOException refused) {
                return true;
            }
        }
        return false;
    }

    /** A plain FTP client: login, binary, passive, STOR. */
    private static void store(int port, String name, byte[] data) throws IOException {
        try (Socket control = new Socket("127.0.0.1", port)) {
            BufferedReader in = new BufferedReader(new InputStreamReader(control.getInputStream()));
            PrintWriter out = new PrintWriter(control.getOutputStream(), true);
            reply(in);
            command(in, out, "USER pixqr");
            command(in, out, "PASS pixqr");
            command(in, out, "TYPE I");
            String[] p = command(in, out, "PASV").replaceAll(".*\\((.*)\\).*", "$1").split(",");
            // The data connection is opened before STOR is sent, and closing it at the end of this
            // block ends the upload, after which the server sends its 226 reply.
            try (Socket dataSocket = new Socket("127.0.0.1", Integer.parseInt(p[4]) * 256 + Integer.parseInt(p[5]))) {
                command(in, out, "STOR " + name);
                OutputStream os = dataSocket.getOutputStream();
                os.write(data);
            }
            assertTrue(reply(in).startsWith("226"));
            command(in, out, "QUIT");
        }
    }

    private static String command(BufferedReader in, PrintWriter out, String line) throws IOException {
        // FTP lines end in CRLF, so the line ending is written out explicitly instead of using
        // println, whose separator depends on the platform.
        out.print(line + "\r\n");
        out.flush();
        return reply(in);
    }

    private static String reply(BufferedReader in) throws IOException {
        String line;
        // Intermediate lines of a multi-line reply do not match three digits followed by a space;
        // only the final line does, and it is the one returned.
        do {
            line = in.readLine();
        } while (!line.matches("\\d{3} .*"));
        return line;
    }
}
