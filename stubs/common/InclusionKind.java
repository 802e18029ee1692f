// Stand-in for a JSON library's type-id inclusion kinds: compile-only, the code only reads ordinals.
package common;

public enum InclusionKind {
}
