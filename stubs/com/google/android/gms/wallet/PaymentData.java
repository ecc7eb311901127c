// Stand-in: Google Pay payment result, carried in the result Intent.
package com.google.android.gms.wallet;

import android.content.Intent;

public class PaymentData {
    static final String EXTRA = "com.google.android.gms.wallet.PaymentData";
    final String json;

    PaymentData(String json) {
        this.json = json;
    }

    public static PaymentData getFromIntent(Intent data) {
        // This stub reads the extra as a JSON string, so only an Intent filled by
        // AutoResolveHelper here yields data; Play services stores the parcelled object under this
        // key.
        return data == null || !data.hasExtra(EXTRA) ? null : new PaymentData(data.getStringExtra(EXTRA));
    }

    public String toJson() {
        return json;
    }
}
