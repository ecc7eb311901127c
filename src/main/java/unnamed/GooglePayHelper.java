/*
 * Contract for Google Pay: a readiness check, starting a payment, and turning the activity result
 * into a callback of the same kind.
 */
package unnamed;

import android.content.Intent;

import org.json.JSONObject;

/** Google Pay for the web pages: availability, payment request and its result. */
public interface GooglePayHelper {
    void checkAvailability(GooglePayAvailabilityCallback callback);

    void requestPayment(JSONObject params, GooglePayCallback callback);

    void handleResult(int resultCode, Intent data, GooglePayCallback callback);
}
