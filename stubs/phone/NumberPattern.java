// Stand-in for a phone-number library's number pattern: compile-only, its pattern text.
package phone;

public class NumberPattern {
    public String pattern;
}
