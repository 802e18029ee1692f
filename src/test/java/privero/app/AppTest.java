package privero.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Permission;

import common.AppResources;
import stub.StubServer;

/** Shared start for the job tests: the app as Android starts it, pictures in its folders, the stub server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    protected StubServer stub;
    protected ActivityController<MainActivity> controller;

    /** MainActivity through its lifecycle, with the upload service bound as Android binds it. */
    protected MainActivity startMain() {
        AppLauncher.bindUploadService();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** A small JPEG named name in the app's folder (Photos, FTP, ...). */
    protected static File picture(String folder, String name) throws IOException {
        File file = new File(AppResources.getFolder(folder, true), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.rgb(name.length() * 40 % 256, 120, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Starts the stub server and points the app's requests at it. */
    protected StubServer startStub() throws IOException {
        stub = StubServer.start(0).install();
        return stub;
    }

    /** Runs action with the JVM's exit turned into a SecurityException; true when the code asked to exit. */
    protected static boolean exits(Runnable action) {
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            action.run();
            return false;
        } catch (SecurityException exit) {
            return true;
        } finally {
            System.setSecurityManager(null);
        }
    }

    @After
    public void stopStub() {
        app.ui.UploadTask.delayMs = 1500;
        if (stub != null) {
            stub.stop();
            System.clearProperty("stub.server");
            System.clearProperty("mail.smtp.host");
            System.clearProperty("mail.smtp.port");
        }
    }
}
