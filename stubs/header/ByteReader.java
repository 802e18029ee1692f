// Stand-in for Glide's image-header byte reader: compile-only.
package header;

import java.io.IOException;

public interface ByteReader {
    short readUInt8() throws IOException;

    int readUInt16() throws IOException;

    long skip(long count) throws IOException;
}
