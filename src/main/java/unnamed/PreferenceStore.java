/*
 * Walks every item array passed in and maps each item's "id" to its "description". A later item
 * with the same id overwrites an earlier one, whichever list it is in.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** The items' descriptions (label keys) by item id, from every item list of the config. */
public class PreferenceStore extends Navigator {
    public final Map<String, String> descriptions = new HashMap<>();

    public PreferenceStore(JSONArray... itemLists) {
        for (JSONArray items : itemLists) {
            // A null list is skipped by the loop condition rather than throwing.
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                // Items without a description are stored with null, so getDescription returns null
                // both for such items and for unknown ids.
                descriptions.put(item.optString("id"), item.optString("description", null));
            }
        }
    }

    public String getDescription(String itemId) {
        return descriptions.get(itemId);
    }
}
