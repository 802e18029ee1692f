/*
 * Immutable key pairing a class with an optional name, for use in hash-based collections. The hash
 * is computed once in the constructor from the class name and the name. Equality compares the
 * class by identity and the names by value. A null type fails at construction, when getName() is
 * called on it.
 */
package serial.types;

import java.io.Serializable;
import java.util.Objects;

public final class TypedName implements Serializable {
    public final Class type;
    public final int hash;
    public final String name;

    public TypedName(Class type, String name) {
        this.type = type;
        hash = type.getName().hashCode() + (name == null ? 0 : name.hashCode());
        this.name = (name == null || name.isEmpty()) ? null : name;
    }

    public final boolean hasName() {
        return (name != null);
    }

    public final boolean equals(Object other) {
        if (other == this) return true;
        if (other == null) return false;
        if (other.getClass() != TypedName.class) return false;
        TypedName typedName = (TypedName) other;
        return (type != typedName.type)
            ? false 
            : Objects.equals(name, typedName.name);        
    }

    public final int hashCode() {
        return hash;
    }

    public final String toString() {
        return "[NamedType, class " + type.getName() + ", name: " 
            + ((name == null) ? "null" : ("'" + name + "'")) + "]";
    }
}
