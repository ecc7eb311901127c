/*
 * Looks up named string fields of per-target JSON objects, giving null for a null key, an unknown
 * target or a missing field.
 */
package unnamed;

import org.json.JSONObject;

/** The config's targets by key: each target's url. */
public class UrlProvider {
    public final JSONObject targets;

    public UrlProvider(JSONObject targets) {
        // Null becomes an empty object so lookups never dereference null.
        this.targets = targets != null ? targets : new JSONObject();
    }

    protected String field(String targetKey, String name) {
        JSONObject target = targetKey == null ? null : targets.optJSONObject(targetKey);
        return target == null ? null : target.optString(name, null);
    }

    public String getUrl(String targetKey) {
        return field(targetKey, "url");
    }
}
