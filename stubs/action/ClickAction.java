// Stand-in for a library's click action: compile-only.
package action;

public interface ClickAction {
    void perform();
}
