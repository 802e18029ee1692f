// Stand-in for primitive ftpd's ServicesStartStopUtil: runs an FTP server (MinimalFTP) and an SFTP server (Apache SSHD) in-process, both writing into the app's FTP folder.
package org.primftpd.util;

import android.content.Context;
import android.util.Log;

import com.guichaguri.minimalftp.FTPConnection;
import com.guichaguri.minimalftp.FTPServer;
import com.guichaguri.minimalftp.api.IFileSystem;
import com.guichaguri.minimalftp.api.IUserAuthenticator;
import com.guichaguri.minimalftp.impl.NativeFileSystem;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.primftpd.prefs.PrefsBean;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Collections;

import common.AppResources;

public final class ServicesStartStopUtil {
    public static Servers servers;

    public static final class Servers {
        public FTPServer ftp;
        public SshServer sftp;

        public boolean atLeastOneRunning() {
            return ftp != null || sftp != null;
        }

        public synchronized void stop() throws IOException {
            if (ftp != null) {
                ftp.close();
                ftp = null;
            }
            if (sftp != null) {
                sftp.stop(true);
                sftp = null;
            }
        }
    }

    public static Servers checkServicesRunning(Context context) {
        // This returns the record that startServers kept rather than asking Android which server
        // services are running, so it reports nothing running before the first start in this
        // process.
        return servers != null ? servers : new Servers();
    }

    // ui is not used here.
    public static synchronized void startServers(Context context, PrefsBean prefs, KeyFingerprintProvider keys, Object ui) {
        // Both servers start on the calling thread, not as Android services. An IOException is
        // only logged, so a server that started before the failure keeps running and is recorded
        // in servers.
        File folder = AppResources.getFolder("FTP", false);
        Servers started = new Servers();
        try {
            if (prefs.ftp) {
                FTPServer ftp = new FTPServer(new Login(prefs, folder));
                ftp.listen(prefs.port);
                started.ftp = ftp;
            }
            if (prefs.sftp) {
                SshServer sftp = SshServer.setUpDefaultServer();
                sftp.setPort(prefs.sftpPort);
                sftp.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(keys.hostKeyFile(context).toPath()));
                sftp.setPasswordAuthenticator((user, password, session) -> user.equals(prefs.userName) && password.equals(prefs.password));
                sftp.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
                sftp.setFileSystemFactory(new VirtualFileSystemFactory(folder.toPath()));
                sftp.start();
                started.sftp = sftp;
            }
        } catch (IOException e) {
            Log.e("ServicesStartStopUtil", "startServers", e);
        }
        servers = started;
    }

    public static synchronized void stopServers(Context context) {
        if (servers != null) {
            try {
                servers.stop();
            } catch (IOException e) {
                Log.e("ServicesStartStopUtil", "stopServers", e);
            }
            servers = null;
        }
    }

    // The FTP login: the user name and password of the settings, the FTP folder as root.
    static final class Login implements IUserAuthenticator {
        final PrefsBean prefs;
        final File folder;

        Login(PrefsBean prefs, File folder) {
            this.prefs = prefs;
            this.folder = folder;
        }

        @Override
        public boolean needsUsername(FTPConnection con) {
            return true;
        }

        @Override
        public boolean needsPassword(FTPConnection con, String username, InetAddress host) {
            return true;
        }

        @Override
        public IFileSystem authenticate(FTPConnection con, InetAddress host, String username, String password) {
            if (!prefs.userName.equals(username) || !prefs.password.equals(password)) {
                throw new AuthException();
            }
            return new NativeFileSystem(folder);
        }
    }
}
