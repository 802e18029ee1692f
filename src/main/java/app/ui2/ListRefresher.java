package app.ui2;

/**
 * Something whose list is rebuilt when a posted refresh runs.
 */
public interface ListRefresher {
    void refresh();
}
