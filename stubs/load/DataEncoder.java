// Stand-in for Glide's data encoder: compile-only.
package load;

import java.io.File;

public interface DataEncoder {
    boolean encode(Object data, File file, EncodeOptions options);
}
