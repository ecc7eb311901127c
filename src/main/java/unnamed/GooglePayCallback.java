/*
 * Receives one result per payment: a status plus either the token or an error code.
 */
package unnamed;

/** The outcome of a Google Pay payment: on success the message is the payment token. */
public interface GooglePayCallback {
    void onResult(boolean status, String message);
}
