/*
 * Hosts SettingsFragment in the settings container and titles the action bar with the app version.
 * Before the layout is set, four preferences addressed by raw resource ids are written back with
 * their current values. The fragment is added through a BackStackRecord committed directly, and
 * the action bar gets up navigation.
 */
package privero.app;

import common.AppResources;

import android.os.Bundle;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.SettingsFragment;

public class SettingsActivity extends AppCompatActivity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// store the current values of these preferences again
		AppResources.putValue(2131755287, AppResources.getValue(2131755287));
		AppResources.putValue(2131755289,  AppResources.getValue(2131755289));
		AppResources.putValue(2131755285, AppResources.getValue(2131755285));
		AppResources.putValue(2131755284,  AppResources.getValue(2131755284));
		
		
		setContentView(R.layout.activity_settings);

		FragmentManager supportFragmentManager = getSupportFragmentManager();
		// commitInternal(false) is what commit() uses, so the add is queued and not yet done when
		// onCreate returns.
		BackStackRecord transaction = new BackStackRecord(supportFragmentManager);
		transaction.add(R.id.settings, new SettingsFragment(), null);
		transaction.commitInternal(false);
		ActionBar actionbar = getSupportActionBar();
		// The title reads "Version: " followed by the version string resource.
		actionbar.setTitle("Version: " + AppResources.getString(R.string.version));
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setHomeButtonEnabled(true);
		actionbar.updateDisplay();
	}
}
