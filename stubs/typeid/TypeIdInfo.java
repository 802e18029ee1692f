// Stand-in for a JSON library's written type id: compile-only, its inclusion and id.
package typeid;

import codec.TokenKind;

public class TypeIdInfo {
    public int inclusion;
    public String id;

    public TypeIdInfo(TokenKind shape, Object value) {
    }
}
