// Stand-in for Glide's URL model loader: compile-only.
package network;

import app.ui.MultiCallback;
import loader.DataLoader;

public class UrlLoader implements DataLoader {
    public UrlLoader(MultiCallback factory) {
    }
}
