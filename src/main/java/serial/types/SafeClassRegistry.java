/*
 * Shared set of fully qualified class names, seeded with Object and a few interfaces, that
 * SafeClassStrategy matches exactly. The set is public and mutable. Adding to instance changes
 * later checks, while objects built with new get their own separate sets.
 */
package serial.types;

import java.util.HashSet;

/**
 * Class names looked up by {@link SafeClassStrategy}.
 **/
public final class SafeClassRegistry {

    public static final SafeClassRegistry instance = new SafeClassRegistry();

    public final HashSet<String> allowedNames = new HashSet<String>();

    public SafeClassRegistry() {
        allowedNames.add(Object.class.getName());

        allowedNames.add(java.io.Closeable.class.getName());
        allowedNames.add(java.io.Serializable.class.getName());
        allowedNames.add(java.lang.AutoCloseable.class.getName());
        allowedNames.add(Cloneable.class.getName());
        allowedNames.add("java.util.logging.Handler");
        allowedNames.add("javax.naming.Referenceable");
        allowedNames.add("javax.sql.DataSource");
    }
}
