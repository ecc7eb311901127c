/*
 * Wraps the menu array in use, inherited as items, and reads each entry's name, icon, id and group
 * by index, taking the target key from ItemKeyResolver.getKey. The member and guest lists are kept
 * beside it, and setItems swaps the array that all index getters read. hasLoginMenus remembers
 * whether either list was given, since missing lists are replaced with empty arrays.
 */
package unnamed;

import org.json.JSONArray;

/**
 * The menu items (App.sessionStore). Apps with login menus have a member and a guest list, and
 * the host sets the one in use.
 */
public class SessionStore extends ItemKeyResolver {
    public final JSONArray memberItems;
    public final JSONArray guestItems;
    public final boolean hasLoginMenus;
    public int mode = MODE_GUEST;

    public SessionStore(JSONArray items, JSONArray memberItems, JSONArray guestItems) {
        super(items);
        // Computed before the null lists are replaced; afterwards both lists are always non-null.
        this.hasLoginMenus = memberItems != null || guestItems != null;
        // Empty arrays let callers walk either list without null checks.
        this.memberItems = memberItems != null ? memberItems : new JSONArray();
        this.guestItems = guestItems != null ? guestItems : new JSONArray();
    }

    public int getCount() {
        return items.length();
    }

    public String getName(int i) {
        // Example: for {"name":"Home","group":2} getName returns "Home", getIconKey returns null
        // and getGroup returns 2.
        return items.optJSONObject(i).optString("name", null);
    }

    public String getIconKey(int i) {
        return items.optJSONObject(i).optString("icon", null);
    }

    public String getTargetKey(int i) {
        return getKey(i);
    }

    public String getItemId(int i) {
        return items.optJSONObject(i).optString("id", null);
    }

    public int getGroup(int i) {
        // Entries without a group count as group 0.
        return items.optJSONObject(i).optInt("group", 0);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setItems(JSONArray items) {
        // getCount and every index getter read the new array from then on.
        this.items = items;
    }

    public JSONArray getMemberItems() {
        return memberItems;
    }

    public JSONArray getGuestItems() {
        return guestItems;
    }
}
