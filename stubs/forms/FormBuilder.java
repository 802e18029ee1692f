// Stand-in for OkHttp's multipart builder under the name forms.FormBuilder: collects parts, builds an okhttp3.MultipartBody.
package forms;

import java.util.ArrayList;

import http.FormPart;
import http.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

public class FormBuilder {
    public final ArrayList<FormPart> parts = new ArrayList<>();
    private MediaType type = MultipartBody.MIXED;

    /**
     * Any type is accepted here, unlike OkHttp's setType, which rejects non-multipart types; here
     * that error comes only at build.
     */
    public FormBuilder type(MediaType type) {
        this.type = type;
        return this;
    }

    public FormBuilder addField(String name, String value) {
        parts.add(new FormPart(MultipartBody.Part.createFormData(name, value)));
        return this;
    }

    public RequestBody build() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(type);
        for (FormPart part : parts) builder.addPart(part.part);
        return new RequestBody(builder.build());
    }
}
