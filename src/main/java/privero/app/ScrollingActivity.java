package privero.app;

import android.os.Bundle;

import appcompat.ActionBarCompat;
import appcompat.GalleryActivity;

/**
 * Shows the open source licence page with an up button.
 */
public class ScrollingActivity extends GalleryActivity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131492896);
		ActionBarCompat actionbar = getSupportActionBar();
		actionbar.setTitle("Open Source, Licenses");
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.enableHomeButton();
		// Called after the action bar settings change so they take effect.
		actionbar.updateDisplay();
	}
	
}
