/*
 * Receives either the readiness answer or the failure of the check.
 */
package unnamed;

/** Whether Google Pay can be used on this device. */
public interface GooglePayAvailabilityCallback {
    void onAvailable(boolean isAvailable);

    void onError(GooglePayException e);
}
