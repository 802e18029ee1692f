/*
 * Process-wide startup. It installs CrashReporter as the default uncaught-exception handler first,
 * so failures later in startup are reported too. It then initialises AppResources, which must come
 * before any preference read, and copies FTP-scan preferences into static fields of
 * DefaultFtpletContainer. Finally it applies the night-mode setting and publishes the application
 * context in static fields.
 */
package privero.app;

import common.AppResources;

import files.FileUtil;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import app.ui.CrashReporter;

import org.apache.ftpserver.ftpletcontainer.impl.DefaultFtpletContainer;

public class MyApplication extends Application {

	public static Context appContext = null;
	
	@Override
	public final void onCreate() {
		super.onCreate();
		CrashReporter crashReporter = new CrashReporter();
		crashReporter.app = this;
		Thread.setDefaultUncaughtExceptionHandler(crashReporter);
		// AppResources has to be initialised before the getBoolean and getInt calls below.
		AppResources.init(this);
		// These preferences are read once, at process start, into static fields.
		DefaultFtpletContainer.scanChange2_UseFTP_doinbackground = AppResources.getBoolean(R.string.prefs_ScanChange2_UseFTP_doinbackground);
		DefaultFtpletContainer.scanChange2_MonitorAdobeLightroom = AppResources.getBoolean(R.string.prefs_ScanChange2_MonitorAdobeLightroom);
		DefaultFtpletContainer.scanChange2_MonitorAdobeRush = AppResources.getBoolean(R.string.prefs_ScanChange2_MonitorAdobeRush);
		DefaultFtpletContainer.prefs_MoveDelay = AppResources.getInt(R.string.prefs_MoveDelay);
		DefaultFtpletContainer.prefs_RefreshDelay = AppResources.getInt(R.string.prefs_RefreshDelay);
		int nightMode = AppResources.getInt(R.string.prefs_DarkMode);
		// Setting 0 follows the system, 1 is day and 2 is night; other values leave the default.
		if (nightMode != 0) {
			if (nightMode == 1) {
				AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
			} else if (nightMode == 2) {
				AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
			}
		} else {
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
		}

        // Static context for code that has no Context of its own; it is set at the end of
        // onCreate.
        appContext = getApplicationContext();

		FileUtil.context = getApplicationContext();
	}
}
