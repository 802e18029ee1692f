// Stand-in for zxing-android-embedded's BarcodeResult: the decoded code and the frame it came from.
package u2;

import S1.o_2;

public final class a_2 {
    public final o_2 a;
    public final t_2 b;

    public a_2(o_2 result, t_2 sourceData) {
        this.a = result;
        this.b = sourceData;
    }
}
