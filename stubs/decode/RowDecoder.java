// Stand-in for zxing-style one-dimensional row reader base: compile-only.
package decode;

public abstract class RowDecoder {
}
