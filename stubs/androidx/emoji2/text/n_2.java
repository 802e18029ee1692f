// Stand-in for an androidx.emoji2 internal (invented name n_2) that SettingsFragment hands to its ActivityHelper; compile-only.
package androidx.emoji2.text;

public class n_2 {
    public final int kind;

    public n_2(int kind) {
        this.kind = kind;
    }
}
