// Stand-in: Google Pay readiness request.
package com.google.android.gms.wallet;

public class IsReadyToPayRequest {
    final String json;

    IsReadyToPayRequest(String json) {
        this.json = json;
    }

    public static IsReadyToPayRequest fromJson(String json) {
        return new IsReadyToPayRequest(json);
    }
}
