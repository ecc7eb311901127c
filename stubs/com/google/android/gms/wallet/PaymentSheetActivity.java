// Stand-in: Google Pay's payment sheet. It shows nothing and closes at once: RESULT_OK with the
// PaymentData when the payment went through, RESULT_CANCELED when not paid.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.os.Bundle;

public class PaymentSheetActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(getIntent().hasExtra(PaymentData.EXTRA) ? RESULT_OK : RESULT_CANCELED, getIntent());
        finish();
    }
}
