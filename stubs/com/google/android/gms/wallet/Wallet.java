// Stand-in: Google Pay (Wallet) entry point; its payments client answers "not paid" unless a test sets it.
package com.google.android.gms.wallet;

import android.app.Activity;

public final class Wallet {

    public static PaymentsClient getPaymentsClient(Activity activity, WalletOptions options) {
        return new PaymentsClient();
    }

    public static final class WalletOptions {

        public static final class Builder {

            /**
             * The environment is ignored in this stub, whereas Google Pay uses it to choose test
             * or production.
             */
            public Builder setEnvironment(int environment) {
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions();
            }
        }
    }
}
