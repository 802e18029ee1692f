// Stand-in for Glide's Lifecycle, to which a deferred action adds a RequestManager; compile-only.
package com.bumptech.glide.manager;

public interface Lifecycle {
    void addListener(LifecycleListener listener);
}
