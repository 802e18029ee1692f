// Stand-in for androidx.annotation's Nullable: a marker annotation.
package androidx.annotation;

public @interface Nullable {
}
