package privero.app.api;

import http.HttpClient;
import http.Request;
import http.RequestBodies;
import http.RequestBody;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import logging.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import requests.LicenseWatcher;

/**
 * Client for the TransferNow v2 transfer API. uploadFileList creates one transfer for all files
 * and keeps the reply in lastResult: each file with its multipart upload and the URL of every
 * part. The parts go up with uploadFilePart, then completeFile closes each file and
 * completeTransfer the whole transfer. The part and complete calls throw on failure, so the
 * caller reports the exception's message.
 */
public class TransferNow {

    private String TAG = "TransferNow";
    private static final String API = "https://api.transfernow.net/v2/transfers";

    public String apiKey = "";
    public TransferResult lastResult = new TransferResult();
    private String lastReason = "";

    public static class TransferResult {
        public String id = "";
        public String url = "";
        public ArrayList<FileResult> files = new ArrayList<>();
    }

    public static class FileResult {
        public String id;
        public String name;
        public File file;
        public MultipartUpload multipartUpload;
    }

    public static class MultipartUpload {
        public String uploadId;
        public long partSize;
        public ArrayList<Part> parts = new ArrayList<>();
    }

    public static class Part {
        public int partNumber;
        public String url;
        public String etag;
    }

    /**
     * Creates the transfer and returns a map whose "id" and "url" keys are always present; both
     * hold "" on any failure, with the reason in getFailReason.
     */
    public Map<String, String> uploadFileList(String name, String password, File[] files) {
        Logger2.debug(TAG + "+uploadFileList", "uploadFileList(" + name + ", " + files.length + " files)");
        lastReason = "";
        lastResult = new TransferResult();
        Map<String, String> ret = new HashMap<>();
        ret.put("id", "");
        ret.put("url", "");
        try {
            JSONObject body = new JSONObject();
            body.put("subject", name);
            body.put("password", password);
            JSONArray list = new JSONArray();
            for (File file : files) {
                list.put(new JSONObject().put("name", file.getName()).put("size", file.length()));
            }
            body.put("files", list);
            JSONObject json = new JSONObject(call("POST", API, json(body), "uploadFileList").body.string());

            lastResult.id = json.getString("transferId");
            lastResult.url = json.getString("downloadUrl");
            JSONArray fileList = json.getJSONArray("files");
            for (int i = 0; i < fileList.length(); i++) {
                JSONObject f = fileList.getJSONObject(i);
                FileResult res = new FileResult();
                res.id = f.getString("id");
                res.name = f.getString("name");
                res.file = files[i];
                JSONObject upload = f.getJSONObject("multipartUpload");
                res.multipartUpload = new MultipartUpload();
                res.multipartUpload.uploadId = upload.getString("uploadId");
                res.multipartUpload.partSize = upload.getLong("partSize");
                JSONArray parts = upload.getJSONArray("parts");
                for (int p = 0; p < parts.length(); p++) {
                    Part part = new Part();
                    part.partNumber = parts.getJSONObject(p).getInt("partNumber");
                    part.url = parts.getJSONObject(p).getString("url");
                    res.multipartUpload.parts.add(part);
                }
                lastResult.files.add(res);
            }
        } catch (Exception e) {
            Logger2.error(TAG + "+uploadFileList", "Error creating transfer", e);
            lastReason = e.getMessage();
            lastResult = new TransferResult();
            return ret;
        }
        ret.put("id", lastResult.id);
        ret.put("url", lastResult.url);
        Logger2.debug(TAG + "+uploadFileList", "uploadFileList() => success => " + lastResult.id);
        return ret;
    }

    /** Sends one part of a file (its bytes from (partNumber - 1) * partSize) and keeps its ETag. */
    public void uploadFilePart(FileResult res, Part part) throws Exception {
        long offset = (part.partNumber - 1) * res.multipartUpload.partSize;
        byte[] bytes = new byte[(int) Math.min(res.multipartUpload.partSize, res.file.length() - offset)];
        try (RandomAccessFile in = new RandomAccessFile(res.file, "r")) {
            in.seek(offset);
            in.readFully(bytes);
        }
        HttpClient.Response response = call("PUT", part.url, RequestBodies.create(RequestBodies.parseMediaType("application/octet-stream"), bytes),
                "uploadFilePart " + res.name + " part " + part.partNumber);
        part.etag = response.headers.get("ETag");
        response.body.close();
    }

    /** Closes the multipart upload of one file with the ETags of its parts. */
    public void completeFile(FileResult res) throws Exception {
        JSONArray parts = new JSONArray();
        for (Part part : res.multipartUpload.parts) {
            parts.put(new JSONObject().put("partNumber", part.partNumber).put("etag", part.etag));
        }
        JSONObject body = new JSONObject().put("uploadId", res.multipartUpload.uploadId).put("parts", parts);
        call("POST", API + "/" + lastResult.id + "/files/" + res.id + "/complete", json(body), "completeFile " + res.name).body.close();
    }

    /** Completes the transfer once every file is complete; the download URL then works. */
    public void completeTransfer() throws Exception {
        call("POST", API + "/" + lastResult.id + "/complete", json(new JSONObject()), "completeTransfer").body.close();
    }

    public String getFailReason() {
        return lastReason;
    }

    private static RequestBody json(JSONObject body) {
        return RequestBodies.create(RequestBodies.parseMediaType("application/json; charset=utf-8"), body.toString().getBytes());
    }

    // Sends one request with the API key; a reply outside 2xx throws with its code and text.
    private HttpClient.Response call(String method, String url, RequestBody body, String what) throws IOException {
        LicenseWatcher requestBuilder = new LicenseWatcher();
        requestBuilder.url(url);
        requestBuilder.addHeader("x-api-key", apiKey);
        requestBuilder.method(method, body);
        Request request = requestBuilder.build();
        Logger2.debug(TAG + "+call", what + ": " + request.toString());
        HttpClient.Response response = new HttpClient().newCall(request).execute();
        if (response.code < 200 || response.code > 299) {
            String text = response.body.string();
            lastReason = "TransferNow " + what + " failed: HTTP " + response.code + " " + text;
            throw new IOException(lastReason);
        }
        return response;
    }
}
