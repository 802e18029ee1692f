// Stand-in for primitive ftpd's PrefsBean: which receiving servers run, on which ports, with which login.
package org.primftpd.prefs;

public final class PrefsBean {
    public final boolean ftp;
    public final boolean sftp;
    public final int port;
    public final int sftpPort;
    public final String userName;
    public final String password;

    public PrefsBean(boolean ftp, boolean sftp, int port, int sftpPort, String userName, String password) {
        this.ftp = ftp;
        this.sftp = sftp;
        this.port = port;
        this.sftpPort = sftpPort;
        this.userName = userName;
        this.password = password;
    }
}
