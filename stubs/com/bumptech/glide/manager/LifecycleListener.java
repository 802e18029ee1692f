// Stand-in for Glide's LifecycleListener; compile-only.
package com.bumptech.glide.manager;

public interface LifecycleListener {
}
