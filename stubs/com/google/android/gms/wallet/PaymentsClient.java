// Stand-in: Google Pay payments client. No Google account or card here: it answers "not ready" and
// "not paid" unless a test sets readyToPay or paidToken (the gateway token a payment would return).
package com.google.android.gms.wallet;

import com.google.android.gms.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentsClient {
    public static boolean readyToPay;
    public static String paidToken;

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return new Task<>(readyToPay, null);
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        if (paidToken == null) {
            return new Task<>(null, new Exception("canceled"));
        }
        try {
            JSONObject data = new JSONObject().put("apiVersion", 2).put("paymentMethodData", new JSONObject()
                    .put("type", "CARD").put("tokenizationData", new JSONObject()
                            .put("type", "PAYMENT_GATEWAY").put("token", paidToken)));
            return new Task<>(new PaymentData(data.toString()), null);
        } catch (JSONException e) {
            return new Task<>(null, e);
        }
    }
}
