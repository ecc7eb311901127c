/*
 * Looks up icons by key in an object that is never null. A null or absent key gives null.
 */
package unnamed;

import org.json.JSONObject;

/** The config's icons: Base64 image data by icon key. */
public class AccountManager {
    public final JSONObject icons;

    public AccountManager(JSONObject icons) {
        this.icons = icons != null ? icons : new JSONObject();
    }

    public String getIcon(String iconKey) {
        return iconKey == null ? null : icons.optString(iconKey, null);
    }
}
