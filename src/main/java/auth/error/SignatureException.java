package auth.error;

import signing.SigningAlgorithm;

public final class SignatureException extends JwtException {
  public SignatureException(SigningAlgorithm algorithm, Exception cause) {
    // The message names the algorithm that failed verification, and the cause keeps the underlying
    // exception.
    super("The Token's Signature resulted invalid when verified using the Algorithm: " + algorithm, cause);
  }
}
