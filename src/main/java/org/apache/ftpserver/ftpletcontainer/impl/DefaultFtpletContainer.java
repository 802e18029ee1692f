package org.apache.ftpserver.ftpletcontainer.impl;

/**
 * The app's own static settings for receiving pictures, copied from the preferences by
 * MyApplication and on every poll of MainActivityTask, and read by the poll and by UploadService.
 */
public final class DefaultFtpletContainer {
    public static boolean scanChange2_UseFTP;
    public static boolean scanChange2_UseFTP_doinbackground;
    public static boolean scanChange2_MonitorAdobeLightroom;
    public static boolean scanChange2_MonitorAdobeRush;
    public static boolean prefs_AllowPartialThumbnails;
    // A file moves out of FTP once unmodified for this many ms.
    public static int prefs_MoveDelay;
    // The gallery reloads once no move happened for this many ms.
    public static int prefs_RefreshDelay;

    // Set by a move: when it happened and which kind of folder it came from (13 FTP, 15 watched).
    public static long refreshNeededMS;
    public static int refreshNeeded;
    public static boolean refreshNeededMenus;
}
