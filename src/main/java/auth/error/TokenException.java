/*
 * Final unchecked token error that passes the caller's message and cause through unchanged.
 */
package auth.error;

public final class TokenException extends JwtException {
  public TokenException(String message, Throwable cause) {
    super(message, cause);
  }
}
