// Stand-in for Glide's pool factory: compile-only.
package factory;

public interface InstanceFactory {
    Object create();
}
