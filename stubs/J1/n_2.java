// Stand-in for Gson's LinkedTreeMap under the name J1.n_2: the map that parsed JSON objects come back as.
package J1;

import java.util.LinkedHashMap;

public final class n_2 extends LinkedHashMap<String, Object> {
    public n_2(boolean allowNullValues) {
    }
}
