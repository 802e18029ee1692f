// Stand-in for Glide's end-of-stream signal in header parsing: compile-only.
package header;

import java.io.IOException;

public class EndOfStreamException extends IOException {
}
