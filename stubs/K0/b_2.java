// Stand-in for zxing-android-embedded's raw camera frame: NV21 bytes with the frame's size.
package K0;

public final class b_2 {
    public final byte[] a;
    public final int b;
    public final int c;

    public b_2(byte[] data, int width, int height) {
        this.a = data;
        this.b = width;
        this.c = height;
    }
}
