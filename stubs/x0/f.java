// Stand-in for a Glide bitmap transformation (invented name x0.f): the Glide stand-in shows the picture cropped to fill its view.
package x0;

public final class f {
}
