/*
 * With two pictures written to Photos before MainActivity starts, the screen must show two gallery
 * items, a status line beginning "Photos: 0/2" and the subtitle Photos.
 */
package privero.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The launcher starts after MyApplication and lists the Photos folder. */
public class StartTest extends AppTest {
    @Test
    public void mainActivityStartsOnPhotos() throws Exception {
        picture("Photos", "a.jpg");
        picture("Photos", "b.jpg");
        MainActivity activity = startMain();
        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());
        assertTrue(activity.textStatusOne.getText().toString().startsWith("Photos: 0/2"));
        assertEquals("Photos", activity.getActionBar().getSubtitle());
    }
}
