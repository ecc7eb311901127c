// Stand-in: Facebook's CallbackManager; the stand-in login answers without an activity result.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            // The returned manager never handles a result and always answers false, unlike
            // Facebook's, which passes results to the callbacks registered with it and returns
            // true when one handled them.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
