/*
 * Adds resolve as another name for getLabel, taking the language first and the key second.
 */
package unnamed;

import org.json.JSONObject;

/** The labels as App.network: resolve is getLabel. */
public class Network extends UrlBuilder {
    public Network(JSONObject labels) {
        super(labels);
    }

    public String resolve(String lang, String key) {
        return getLabel(lang, key);
    }
}
