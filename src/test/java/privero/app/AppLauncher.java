package privero.app;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import common.AppResources;

/**
 * Starts the app in Robolectric as a user would: MyApplication, then MainActivity (or the activity named by
 * -Dactivity=ClassName) through its lifecycle; prints the texts on screen and writes a PNG of it (-Dpng=path).
 * -Dpictures=folder copies that folder's pictures into Photos before the start.
 * Not a test of a job: run it by name, as README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        String name = System.getProperty("activity", "MainActivity");
        Class<? extends Activity> type = Class.forName(name.contains(".") ? name : "privero.app." + name).asSubclass(Activity.class);
        String pictures = System.getProperty("pictures");
        File[] files = pictures == null ? null : new File(pictures).listFiles((dir, file) -> file.matches("(?i).+\\.(jpe?g|png)"));
        for (File file : files == null ? new File[0] : files) {
            Files.copy(file.toPath(), new File(AppResources.getFolder("Photos", true), file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        bindUploadService();
        Activity activity = Robolectric.buildActivity(type, new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        System.out.println("=== " + type.getName() + " (title: " + activity.getTitle() + ")");
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        String png = System.getProperty("png", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== screen written to " + png);
    }

    /** Robolectric binds no real service: hand MainActivity the UploadService's own binder, as Android would. */
    static void bindUploadService() {
        Application app = RuntimeEnvironment.getApplication();
        UploadService service = Robolectric.buildService(UploadService.class).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UploadService.class), service.onBind(new Intent()));
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
