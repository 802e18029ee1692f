// Stand-in for OkHttp's file request body under the name http.FileRequestBody: the file's bytes as a body.
package http;

import java.io.File;

import okhttp3.MediaType;

public class FileRequestBody extends RequestBody {
    public FileRequestBody(MediaType type, File file) {
        super(okhttp3.RequestBody.create(file, type));
    }
}
