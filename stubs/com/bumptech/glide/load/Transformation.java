// Stand-in for Glide's Transformation interface; compile-only.
package com.bumptech.glide.load;

public interface Transformation<T> {
}
