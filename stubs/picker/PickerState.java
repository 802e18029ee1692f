// Stand-in for the country-code picker's dialog state: compile-only.
package picker;

public class PickerState {
    public static PickerState current;

    public static void apply(PickerState state) {
    }
}
