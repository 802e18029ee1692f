// Stand-in for AppCompat's Toolbar menu-item listener: compile-only marker, no member is called.
package widget;

public interface ToolbarMenuListener {
}
