// Stand-in for primitive ftpd's KeyFingerprintProvider: where the SFTP server keeps its host key.
package org.primftpd.util;

import android.content.Context;

import java.io.File;

public final class KeyFingerprintProvider {

    public File hostKeyFile(Context context) {
        return new File(context.getFilesDir(), "sftp_host_key.ser");
    }
}
