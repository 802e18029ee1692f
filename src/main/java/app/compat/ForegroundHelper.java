/*
 * Static pass-through helpers for platform calls: popup touch-modal and screen-clipping flags, SSL
 * session tickets, WindowInsets builders with their stable and system insets, and starting the
 * upload service in the foreground. Each method forwards its arguments and adds no logic of its
 * own.
 */
package app.compat;

import android.app.Notification;
import android.content.pm.ServiceInfo;
import android.graphics.Insets;
import android.net.ssl.SSLSockets;
import android.view.WindowInsets;

import javax.net.ssl.SSLSocket;

import widget.AnchoredPopupWindow;

import privero.app.UploadService;

public abstract class ForegroundHelper {
    public static void disableTouchModal(AnchoredPopupWindow popup) {
        popup.setTouchModal(false);
    }

    public static void enableSessionTickets(SSLSocket socket) {
        SSLSockets.setUseSessionTickets(socket, true);
    }

    public static WindowInsets.Builder newInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    public static WindowInsets.Builder newInsetsBuilderFrom(WindowInsets windowInsets) {
        return new WindowInsets.Builder(windowInsets);
    }

    public static void setClippedToScreen(AnchoredPopupWindow popup) {
        popup.setIsClippedToScreen(true);
    }

    public static void setStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }

    public static void setSystemInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    /**
     * The id must match the notification cancelled when the upload loop stops.
     */
    public static void startForegroundCompat(UploadService uploadService, Notification notification) {
        // Passing FOREGROUND_SERVICE_TYPE_DATA_SYNC through the three-argument startForeground
        // declares the service type, and that overload needs API 29 or later.
        uploadService.startForeground(UploadService.NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }
}
