package app.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import common.AppResources;
import privero.app.AppTest;
import privero.app.MainActivity;

/** Job 8: with auto refresh on, a picture that lands in the watched Photos tree reloads the grid. */
public class FolderWatchTest extends AppTest {
    @Test
    public void newPictureInWatchedFolderReloadsGrid() throws Exception {
        AppResources.putBoolean(privero.app.R.string.prefs_AutoRefresh, true);
        MainActivity activity = startMain();
        assertEquals(0, activity.galleryAdapter.getItemCount());
        picture("Photos", "fresh.jpg");
        for (int i = 0; i < 200 && activity.galleryAdapter.getItemCount() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, activity.galleryAdapter.getItemCount());
    }
}
