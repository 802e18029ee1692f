/*
 * Abstract unchecked base that forwards its message and cause to RuntimeException.
 */
package auth.error;

public abstract class JwtException extends RuntimeException {
  public JwtException(String message, Throwable cause) {
    super(message, cause);
  }
}
