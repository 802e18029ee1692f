/*
 * Static helpers over the app's folders: moves try a rename and fall back to copy then delete,
 * deletes go to Trash unless told otherwise, and permanent deletes recurse through deleteContents,
 * skipping excludedPath. The licence check hashes three stored settings into a challenge, posts
 * them as headers and saves the challenge and the answer back as settings.
 */
package files;

import android.content.Context;
import android.media.MediaScannerConnection;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.math.BigInteger;

import common.AppResources;
import http.HttpClient;
import http.RequestBodies;
import privero.app.utils.StoredTask;
import requests.LicenseWatcher;

/** File moves, copies and deletes in the app's folders, and the licence checks. */
public final class FileUtil {
    public static Context context;
    /** A path that clearFolder leaves in place. */
    public static String excludedPath = "none";

    static final String LICENCE_URL = "https://gallery-api.example/phpSmugAPI/api";

    public static void copyFile(File source, File target) throws IOException {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            // Copies in 64 KiB chunks until read returns -1; both streams close even if a write
            // fails, and an existing target is overwritten.
            byte[] buffer = new byte[65536];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    public static boolean moveFile(File source, File target) {
        target.getParentFile().mkdirs();
        if (source.renameTo(target)) {
            return true;
        }
        // Reached when the rename fails, for instance across file systems; the result is whether
        // the source could then be deleted.
        try {
            copyFile(source, target);
            return source.delete();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean move(File source, File target) { return moveFile(source, target); }

    /** Moves the file into the Trash folder. */
    public static boolean delete(File file) {
        return moveFile(file, new File(AppResources.getFolder("Trash", true), file.getName()));
    }

    /** Moves the file into Trash, or deletes it for good when toTrash is false. */
    public static boolean delete(File file, boolean toTrash) {
        // Contents go first because File.delete fails on a non-empty folder. A plain file has no
        // listing, so only its delete remains, and a file that is already gone counts as success.
        return toTrash ? delete(file) : deleteContents(file) && (!file.exists() || file.delete());
    }

    public static boolean deleteFile(File file) { return delete(file); }
    public static boolean deleteFile(File file, boolean toTrash) { return delete(file, toTrash); }

    /** Deletes everything inside folder (not excludedPath), keeping the folder. */
    public static boolean deleteContents(File folder) {
        File[] children = folder.listFiles();
        boolean ok = true;
        for (int i = 0; children != null && i < children.length; i++) {
            // The check compares against getPath, so excludedPath must match the listed path
            // exactly. The folder holding that path stays non-empty, so that folder's delete fails
            // and false is returned.
            if (!children[i].getPath().equals(excludedPath)) {
                // The &= keeps going after a failure, removing as much as it can.
                ok &= deleteContents(children[i]) && children[i].delete();
            }
        }
        return ok;
    }

    public static void clearFolder(String name) {
        // getFolder makes a missing folder, so this leaves the folder present and empty.
        deleteContents(AppResources.getFolder(name, false));
    }

    /** Deletes a stored task's folder with its pictures. */
    public static void deleteTask(StoredTask task) {
        if (task != null) {
            delete(new File(task.str_FolderLocation), false);
        }
    }

    public static void scanFile(File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
    }

    /** The setting id's text followed by the photo group. */
    public static String composeName(int id, String photoGroup) {
        return AppResources.getString(id) + photoGroup;
    }

    public static String formatSuffix(String suffix) {
        // Null or empty gives "", anything else gets a leading space: "HD" becomes " HD".
        return suffix == null || suffix.isEmpty() ? "" : " " + suffix;
    }

    /**
     * Asks the licence server for the status of the stored e-mail, id and key and returns its
     * "pix_chk" answer, which is "ok" only for a valid licence. A failed request throws.
     */
    public static String checkLicense(int count, int kind, String origin, String requestedType) throws Exception {
        String challenge;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(StandardCharsets.UTF_8.encode(AppResources.getString(2131755285) + AppResources.getString(2131755287) + AppResources.getString(2131755289)));
            // Signum 1 reads the digest as positive and %032x pads with zeros, so the text is 32
            // hex digits even when the first byte is below 0x10.
            challenge = String.format("%032x", new BigInteger(1, md5.digest()));
        } catch (Exception e) {
            challenge = "NoSuchAlgorithmException";
        }
        // The challenge is saved before the request, so it is kept even if the request fails.
        AppResources.setString(2131755284, challenge);
        LicenseWatcher builder = new LicenseWatcher().url(LICENCE_URL)
                .addHeader("X-PixEmail", AppResources.getString(2131755285))
                .addHeader("X-PixId", AppResources.getString(2131755287))
                .addHeader("X-PixKey", AppResources.getString(2131755289))
                .addHeader("X-PixChallenge", challenge)
                .addHeader("X-CntPhotos", "" + count)
                .addHeader("X-Request", "chk")
                .addHeader("X-Origin", origin)
                .addHeader("X-RequestedLicType", requestedType == null ? "" : requestedType)
                .method("POST", RequestBodies.create(RequestBodies.parseMediaType("application/json"), "{}".getBytes(StandardCharsets.UTF_8)));
        HttpClient.Response response = new HttpClient().newCall(builder.build()).execute();
        // A body without pix_chk yields "refused". Non-JSON bodies and network errors throw, and
        // then no status is saved.
        String status = new JSONObject(response.body.string()).optString("pix_chk", "refused");
        AppResources.setString(2131755125, status);
        return status;
    }

    /** The licence status, or the failure's text. */
    public static String checkStatus(int count, int kind, String origin, String requestedType) {
        try {
            return checkLicense(count, kind, origin, requestedType);
        } catch (Exception e) {
            // Every failure becomes text, e.g. "exception: null" for an exception without a
            // message.
            return "exception: " + e.getMessage();
        }
    }

    public static String readSetting(int count, int kind, String origin, String requestedType) {
        return checkStatus(count, kind, origin, requestedType);
    }
}
