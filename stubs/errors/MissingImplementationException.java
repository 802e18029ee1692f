// Stand-in for a library's not-implemented error: an unchecked exception with a message.
package errors;

public class MissingImplementationException extends RuntimeException {
    public MissingImplementationException(String message) {
        super(message);
    }
}
