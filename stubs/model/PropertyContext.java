// Stand-in for a JSON library's bean property: compile-only.
package model;

public interface PropertyContext {
}
