// Stand-in for Material's navigation item-selected listener: compile-only marker, no member is called.
package navigation;

public interface ItemSelectedListener {
}
