// Stand-in: Google Pay payment request.
package com.google.android.gms.wallet;

public class PaymentDataRequest {
    public static PaymentDataRequest fromJson(String json) {
        // The JSON is ignored in this stub, unlike Google Pay, which parses it.
        return new PaymentDataRequest();
    }
}
