// Stand-in for zxing-android-embedded's torch listener: the scanner screen registers itself; no calls reach it.
package scanner;

public interface TorchListener {
}
