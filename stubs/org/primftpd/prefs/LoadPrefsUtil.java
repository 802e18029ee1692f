// Stand-in for primitive ftpd's LoadPrefsUtil: reads the receiving servers' settings from the app's preferences.
package org.primftpd.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.slf4j.Logger;

public final class LoadPrefsUtil {

    public static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    // ftp_server is "ftp", "sftp" or "both".
    public static PrefsBean loadPrefs(Logger logger, SharedPreferences prefs) {
        // Only the server choice, ports and login are read here, whereas primitive ftpd's own
        // loadPrefs fills many more settings into its PrefsBean.
        String servers = prefs.getString("ftp_server", "ftp");
        PrefsBean bean = new PrefsBean(!servers.equals("sftp"), !servers.equals("ftp"),
                Integer.parseInt(prefs.getString("ftp_port", "2121")),
                Integer.parseInt(prefs.getString("sftp_port", "2222")),
                prefs.getString("ftp_user", "pixqr"), prefs.getString("ftp_password", "pixqr"));
        logger.debug("servers {}, ftp port {}, sftp port {}", servers, bean.port, bean.sftpPort);
        return bean;
    }

    public static Boolean showStartStopNotification(SharedPreferences prefs) {
        return prefs.getBoolean("ftp_startStopNotification", false);
    }
}
