// Stand-in for a JSON library's Java type: compile-only, its raw class.
package model;

public class TypeDescriptor {
    public Class rawClass;
}
