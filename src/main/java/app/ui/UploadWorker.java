package app.ui;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import logging.Logger2;
import privero.app.api.SmugMug;

/**
 * One SmugMug photo upload run by the worker pool. A worker sits in pending until its upload
 * ends; a failed one is added to failed before it leaves pending, so UploadTask's wait loop
 * sees the failure once pending is empty.
 */
public final class UploadWorker {
    public static final List<UploadWorker> pending = Collections.synchronizedList(new ArrayList<>());
    public static final List<UploadWorker> failed = Collections.synchronizedList(new ArrayList<>());

    public SmugMug smugMug;
    public UploadTask task;
    public int index;
    public int total;

    public void upload(File file) {
        boolean ok;
        try {
            ok = smugMug.uploadPhoto(file, index, total, task);
        } catch (Exception e) {
            Logger2.error("UploadWorker+upload", "Upload failed: " + file.getName(), e);
            ok = false;
        }
        if (!ok) failed.add(this);
        pending.remove(this);
    }
}
