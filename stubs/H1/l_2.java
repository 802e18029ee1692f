// Stand-in for Gson under the name H1.l_2: e() is toJson, b() is fromJson; JSON objects come back as J1.n_2.
package H1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

import J1.n_2;

public final class l_2 {
    final Gson gson;

    public l_2() {
        this(new Gson());
    }

    l_2(Gson gson) {
        this.gson = gson;
    }

    /** toJson */
    public String e(Object src) {
        return gson.toJson(src);
    }

    /** fromJson */
    public <T> T b(Class<T> type, String json) {
        Object value = gson.fromJson(json, type);
        return type == Object.class ? type.cast(convert(value)) : (T) value;
    }

    /**
     * Maps are rebuilt recursively as n_2, a LinkedHashMap, at every depth, where Gson itself
     * would return its own LinkedTreeMap.
     */
    private static Object convert(Object value) {
        if (value instanceof Map) {
            n_2 map = new n_2(true);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) map.put(String.valueOf(e.getKey()), convert(e.getValue()));
            return map;
        }
        if (value instanceof List) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) list.add(convert(item));
            return list;
        }
        return value;
    }
}
