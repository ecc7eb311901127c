// Stand-in: Facebook's GraphResponse.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject object;

    /**
     * This stub builds a response directly from a JSONObject and carries no error or request,
     * unlike the SDK, where responses come from a GraphRequest.
     */
    public GraphResponse(JSONObject object) {
        this.object = object;
    }

    public JSONObject getJSONObject() {
        return object;
    }
}
