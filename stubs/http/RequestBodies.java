// Stand-in for OkHttp's body and media type factories under the name http.RequestBodies.
package http;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

public final class RequestBodies {
    public static FormPart createFormPart(String name, String fileName, RequestBody body) {
        return new FormPart(MultipartBody.Part.createFormData(name, fileName, body.body));
    }

    public static MediaType parseMediaType(String type) {
        return MediaType.parse(type);
    }

    public static RequestBody create(MediaType type, byte[] content) {
        return new RequestBody(okhttp3.RequestBody.create(content, type));
    }
}
