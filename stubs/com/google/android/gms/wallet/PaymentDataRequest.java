// Stand-in: Google Pay payment request.
package com.google.android.gms.wallet;

public class PaymentDataRequest {
    final String json;

    PaymentDataRequest(String json) {
        this.json = json;
    }

    public static PaymentDataRequest fromJson(String json) {
        return new PaymentDataRequest(json);
    }
}
