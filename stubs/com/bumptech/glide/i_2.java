// Stand-in for a Glide internal (invented name i_2, a request manager added to its lifecycle by a deferred action); compile-only.
package com.bumptech.glide;

public class i_2 {
    public Lifecycle c;

    public interface Lifecycle {
        void a(i_2 listener);
    }
}
