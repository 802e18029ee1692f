// Stand-in for AppCompat's list popup internal: compile-only, no members are called.
package widget;

public class ListPopup {
}
