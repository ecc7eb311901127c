/*
 * Reads each target's action and view names out of the targets JSON through the inherited field
 * lookup, keyed by the target's key.
 */
package unnamed;

import org.json.JSONObject;

/** The targets as App.dataCache: each target's action and view besides its url. */
public class DataCache extends UrlProvider {
    public DataCache(JSONObject targets) {
        super(targets);
    }

    public String getAction(String targetKey) {
        return field(targetKey, "action");
    }

    public String getViewName(String targetKey) {
        return field(targetKey, "view");
    }
}
