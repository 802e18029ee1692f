/*
 * Unchecked token error whose message appends the algorithm's toString() and keeps the failing
 * exception as its cause.
 */
package auth.error;

import com.auth0.jwt.algorithms.Algorithm;

public final class SignatureException extends JwtException {
  public SignatureException(Algorithm algorithm, Exception cause) {
    super("The Token's Signature resulted invalid when verified using the Algorithm: " + algorithm, cause);
  }
}
