/*
 * Returns 2 when a type's raw class name is in the shared registry and 3 otherwise, which is also
 * the value defaultVerdict returns.
 */
package serial.types;

import codec.TypeValidator;

import model.TypeDescriptor;

public final class SafeClassStrategy extends TypeValidator {
    @Override
    public final int checkBaseType(TypeDescriptor type) {
        Class rawClass = type.rawClass;
        SafeClassRegistry registry = SafeClassRegistry.instance;

        // Matches the exact name only, so a subclass of a listed type still gets 3.
        if (registry.allowedNames.contains(rawClass.getName())) {
            return 2;
        }

        return 3;
    }

    @Override
    public final int defaultVerdict() {
        return 3;
    }
}
