// Stand-in for an androidx.preference internal task (invented name) that SettingsFragment creates and drops; compile-only.
package preferences;

public class ActivityTask {
    public final int kind;
    public final Object target;

    public ActivityTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
