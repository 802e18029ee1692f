// Stand-in for a library's default singleton: compile-only.
package config;

public class Defaults {
    public static final Defaults instance = new Defaults();
}
