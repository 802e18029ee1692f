// Stand-in for a JSON library's written type id: compile-only, its inclusion and id.
package typeid;

import com.fasterxml.jackson.core.JsonToken;

public class TypeIdInfo {
    public int inclusion;
    public String id;

    public TypeIdInfo(JsonToken shape, Object value) {
    }
}
