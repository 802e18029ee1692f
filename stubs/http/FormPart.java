// Stand-in for OkHttp's multipart part under the name http.FormPart: wraps an okhttp3.MultipartBody.Part.
package http;

import okhttp3.MultipartBody;

public class FormPart {
    public final MultipartBody.Part part;

    public FormPart(MultipartBody.Part part) {
        this.part = part;
    }
}
