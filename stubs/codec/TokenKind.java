// Stand-in for a JSON library's token kinds: compile-only, the code only reads ordinals.
package codec;

public enum TokenKind {
}
