/*
 * Wraps the cause of a failed readiness task or of a request that could not be built.
 */
package unnamed;

/** A failed Google Pay availability check. */
public class GooglePayException extends Exception {
    public GooglePayException(Throwable cause) {
        super(cause);
    }
}
