// Stand-in for OkHttp's media type and body factories under the name Q2.C_2.
package Q2;

public final class C_2 {
    /** MediaType.get */
    public static t_2 n(String type) {
        return new t_2(okhttp3.MediaType.get(type));
    }

    /** RequestBody.create(type, content) */
    public static B_2 f(t_2 type, String content) {
        return new B_2(okhttp3.RequestBody.create(content, type.a));
    }
}
