// Stand-in for a point in an image (zxing-style result point): compile-only.
package geometry;

public class ImagePoint {
    public ImagePoint(float x, float y) {
    }
}
