// Stand-in for primitive ftpd's NotificationUtil: the notification telling which receiving servers run.
package org.primftpd.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public final class NotificationUtil {
    public static final int NOTIFICATION_ID = 2001;
    public static final String CHANNEL_ID = "FtpServers";

    public static void createStartStopNotification(Context context) {
        ServicesStartStopUtil.Servers running = ServicesStartStopUtil.checkServicesRunning(context);
        String text = (running.ftp != null ? "FTP port " + running.ftp.getPort() + " " : "")
                + (running.sftp != null ? "SFTP port " + running.sftp.getPort() : "");
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "FTP servers", NotificationManager.IMPORTANCE_LOW));
        // Dismissing it hands the id to the app's receiver.
        Intent dismissed = new Intent().setClassName(context, "privero.app.NotificationDismissedReceiverFTP").putExtra("notification_id", NOTIFICATION_ID);
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setContentTitle(running.atLeastOneRunning() ? "Servers running" : "Servers stopped")
                .setContentText(text)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setDeleteIntent(PendingIntent.getBroadcast(context, NOTIFICATION_ID, dismissed, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }
}
