// Stand-in for OkHttp's Call under the name Q2.d_2: c() executes it.
package Q2;

import java.io.IOException;

public interface d_2 {
    E_2 c() throws IOException;
}
