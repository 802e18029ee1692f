package storage;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import java.io.File;

/**
 * Turns a folder picked through the storage access framework into a file system path.
 */
public final class UriResolver {

    /**
     * A tree URI of the external storage provider names its folder "volume:relative/path", for
     * example "primary:DCIM/Camera" gives "/storage/emulated/0/DCIM/Camera". Other URIs give their
     * plain path.
     */
    public static String getPath(Context context, Uri uri) {
        if (!"com.android.externalstorage.documents".equals(uri.getAuthority())) {
            return uri.getPath();
        }
        String id = DocumentsContract.isTreeUri(uri) ? DocumentsContract.getTreeDocumentId(uri) : DocumentsContract.getDocumentId(uri);
        int colon = id.indexOf(':');
        String volume = id.substring(0, colon);
        String relative = id.substring(colon + 1);
        File root = "primary".equalsIgnoreCase(volume) ? Environment.getExternalStorageDirectory() : new File("/storage", volume);
        return relative.isEmpty() ? root.getPath() : new File(root, relative).getPath();
    }
}
