// Stand-in for OkHttp's file request body under the name Q2.A_2: the file's bytes as a body.
package Q2;

import java.io.File;

public class A_2 extends B_2 {
    public A_2(t_2 type, File file) {
        super(okhttp3.RequestBody.create(file, type.a));
    }
}
