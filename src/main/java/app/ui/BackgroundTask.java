package app.ui;

import android.os.Process;

import org.primftpd.util.ServicesStartStopUtil;

import privero.app.MyApplication;
import privero.app.UploadService;

/** After a crash report is cancelled: frees the wake lock, stops the servers and ends the process. */
public final class BackgroundTask extends Thread {
    public final Object owner;

    public BackgroundTask(Object owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (UploadService.wakeLock != null) {
            UploadService.wakeLock.release();
        }
        UploadService.serviceStarted = false;
        ServicesStartStopUtil.stopServers(MyApplication.appContext);
        Process.killProcess(Process.myPid());
    }
}
