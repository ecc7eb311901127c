// Stand-in: Facebook's GraphRequest. The "me" request answers, on the main thread, the token's user id,
// with the name and email given with that user when there are.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /**
     * The parameters are kept but never read, so the fields asked for change nothing; Graph API
     * returns only the requested fields, while here id is always sent, with name and email
     * whenever the token has them.
     */
    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                JSONObject me = new JSONObject().put("id", accessToken.getUserId())
                        .putOpt("name", accessToken.userName).putOpt("email", accessToken.userEmail);
                callback.onCompleted(me, new GraphResponse(me));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
