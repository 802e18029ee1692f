// Stand-in for a JSON library's polymorphic type validator: compile-only.
package codec;

import model.TypeDescriptor;

public abstract class TypeValidator {
    public abstract int checkBaseType(TypeDescriptor type);

    public abstract int defaultVerdict();
}
