/*
 * Builds one album from a JSON object, keeping its id, name and images in their array order.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One album of the album page: its id, name and image URLs. */
public class Album {

    public String id;
    public String name;
    public List<String> images = new ArrayList<>();

    /**
     * Throws JSONException when id, name or images is missing, or when images is not an array, so
     * a bad entry fails the whole parse instead of leaving blank fields.
     */
    public Album(JSONObject albumObject) throws JSONException {
        id = albumObject.getString("id");
        name = albumObject.getString("name");
        JSONArray imageArr = albumObject.getJSONArray("images");
        for (int i = 0; i < imageArr.length(); i++) {
            images.add(imageArr.getString(i));
        }
    }
}
