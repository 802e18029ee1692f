/*
 * Shows the licenses layout under an action bar with up navigation; the theme must provide a
 * support action bar, since its result is used without a null check.
 */
package privero.app;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class ScrollingActivity extends AppCompatActivity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scrolling);
		ActionBar actionbar = getSupportActionBar();
		actionbar.setTitle("Open Source, Licenses");
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setHomeButtonEnabled(true);
		actionbar.updateDisplay();
	}
	
}
