// Stand-in: Facebook SDK initialisation (Facebook can't be had here).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    /**
     * This does nothing in this stub, whereas Facebook's sdkInitialize sets the SDK up for the
     * app.
     */
    public static void sdkInitialize(Context context) {
    }
}
