package privero.app.utils;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import common.AppResources;

/**
 * An upload kept for later: a folder under StoredTasks holding copies of its pictures and
 * StoredTask.json with these fields (the gallery parameters and recipients among them).
 */
public final class StoredTask {
    public static final String FILE_NAME = "StoredTask.json";

    public String str_FolderLocation;
    // Full paths of the picture copies inside the folder.
    public ArrayList<String> files = new ArrayList<>();
    public GalleryURLParams URLParams;
    // null, "" or "ok" means ready to send; anything else is the last error.
    public String str_LastStatus;
    public boolean bStartedInBatchMode;
    public boolean bStartedByService;
    public Boolean bOngoing = Boolean.FALSE;
    public String str_Recipient = "";
    public String str_Prefix = "";
    public String str_EMailRecipient = "";
    public String str_FullNumberWithPlus_NOTUSED = "";
    public String str_scanned_sessionNumber = "";
    public String str_scanned_barcode = "";
    public String str_scanned_mobile = "";
    public String sameGalleryChoice = "NEW";

    /** Makes a new task folder, copies the pictures into it and saves the task. */
    public static StoredTask create(File[] pictures, GalleryURLParams params) throws IOException {
        File folder = new File(AppResources.getDir("StoredTasks", false),
                "Task_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()));
        folder.mkdirs();
        StoredTask task = new StoredTask();
        task.str_FolderLocation = folder.getPath();
        task.URLParams = params;
        for (File picture : pictures) {
            File copy = new File(folder, picture.getName());
            Files.copy(picture.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            task.files.add(copy.getPath());
        }
        task.save();
        return task;
    }

    /** Reads a task back from its folder; null when the folder holds none. */
    public static StoredTask load(File folder) throws IOException {
        File json = new File(folder, FILE_NAME);
        if (!json.exists()) {
            return null;
        }
        StoredTask task = new Gson().fromJson(new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8), StoredTask.class);
        task.str_FolderLocation = folder.getPath();
        return task;
    }

    public void save() throws IOException {
        Files.write(new File(str_FolderLocation, FILE_NAME).toPath(), new Gson().toJson(this).getBytes(StandardCharsets.UTF_8));
    }
}
