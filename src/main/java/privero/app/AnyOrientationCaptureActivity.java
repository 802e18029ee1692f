/*
 * Capture screen that adds nothing to CaptureActivity, so all its scanning behaviour is inherited
 * unchanged.
 */
package privero.app;

import com.journeyapps.barcodescanner.CaptureActivity;

public class AnyOrientationCaptureActivity extends CaptureActivity {

}
