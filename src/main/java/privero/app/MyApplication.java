package privero.app;

import common.AppResources;

import files.FileUtil;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import app.ui.CrashReporter;

import org.apache.ftpserver.ftpletcontainer.impl.DefaultFtpletContainer;

/**
 * Installs the crash handler and loads saved settings before any activity starts.
 */
public class MyApplication extends Application {

	public static Context appContext = null;
	
	@Override
	public final void onCreate() {
		super.onCreate();
		CrashReporter crashReporter = new CrashReporter();
		crashReporter.app = this;
		// Set first so crashes during the rest of start-up still reach the crash reporter.
		Thread.setDefaultUncaughtExceptionHandler(crashReporter);
		AppResources.init(this);
		// Copies preferences into static fields that other code reads.
		DefaultFtpletContainer.scanChange2_UseFTP_doinbackground = AppResources.getBoolean(2131755302);
		DefaultFtpletContainer.scanChange2_MonitorAdobeLightroom = AppResources.getBoolean(2131755299);
		DefaultFtpletContainer.scanChange2_MonitorAdobeRush = AppResources.getBoolean(2131755300);
		DefaultFtpletContainer.prefs_MoveDelay = AppResources.getInt(2131755276);
		DefaultFtpletContainer.prefs_RefreshDelay = AppResources.getInt(2131755296);
		int nightMode = AppResources.getInt(2131755241);
		// Setting 0 maps to night mode -1, 1 and 2 pass through; other values leave the default.
		if (nightMode != 0) {
			if (nightMode == 1) {
				AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
			} else if (nightMode == 2) {
				AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
			}
		} else {
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
		}

        appContext = getApplicationContext();

		FileUtil.context = getApplicationContext();
	}
}
