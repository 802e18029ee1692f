// Stand-in for androidx.annotation's NonNull: a marker annotation.
package androidx.annotation;

public @interface NonNull {
}
