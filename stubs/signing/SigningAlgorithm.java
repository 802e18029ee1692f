// Stand-in for a JWT library's signing algorithm: compile-only.
package signing;

public abstract class SigningAlgorithm {
}
