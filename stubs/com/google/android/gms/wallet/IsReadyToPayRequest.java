// Stand-in: Google Pay readiness request.
package com.google.android.gms.wallet;

public class IsReadyToPayRequest {
    public static IsReadyToPayRequest fromJson(String json) {
        // The JSON is ignored in this stub, unlike Google Pay, which parses it.
        return new IsReadyToPayRequest();
    }
}
