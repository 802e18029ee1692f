// Stand-in for zxing-android-embedded's SourceData: the frame a code was found in, its image format and rotation.
package u2;

import K0.b_2;

public final class t_2 {
    public final b_2 a;
    public final int b;
    public final int c;

    public t_2(b_2 frame, int imageFormat, int rotation) {
        this.a = frame;
        this.b = imageFormat;
        this.c = rotation;
    }
}
