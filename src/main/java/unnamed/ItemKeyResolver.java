/*
 * Wraps the items array, with null becoming an empty array, and looks up each item's target key
 * and sub-items by position.
 */
package unnamed;

import org.json.JSONArray;

/** The items shown as pages, in page order: each item's target key and sub-items. */
public class ItemKeyResolver {
    public static final int MODE_GUEST = 0;
    public static final int MODE_MEMBER = 1;

    public JSONArray items;

    public ItemKeyResolver(JSONArray items) {
        this.items = items != null ? items : new JSONArray();
    }

    public String getKey(int position) {
        // A missing target gives null; in getItems, missing sub-items give an empty array instead.
        return items.optJSONObject(position).optString("target", null);
    }

    public JSONArray getItems(int position) {
        JSONArray subItems = items.optJSONObject(position).optJSONArray("items");
        return subItems != null ? subItems : new JSONArray();
    }
}
