/*
 * Requests the staff of the item whose id is in content and turns each record into a two-line row.
 * content is saved and restored across recreation; title and position are stored but not read
 * here.
 */
package unnamed;

import android.os.Bundle;

import com.zenbetix.como.library.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The staff page: lists the staff of its item (the content), a name and role each. */
public class StaffListFragment extends ApiListFragment {

    public int position;
    public String title;
    public String content;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Only after recreation; on first creation setContent supplies the value.
            content = savedInstanceState.getString("content");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("content", content);
    }

    @Override
    public String getUrl() {
        // content must be set first; with appId 7 and content "42" the URL ends in
        // "?action=getStaff&appId=7&itemId=42".
        return (App.apiUrl + "?action=getStaff&appId=:app_id&itemId=:item_id")
                .replace(":app_id", App.appId).replace(":item_id", content);
    }

    @Override
    public List read(JSONObject response) throws JSONException {
        JSONArray staffArr = response.getJSONArray("data");
        List<String> staff = new ArrayList<>();
        for (int i = 0; i < staffArr.length(); i++) {
            // Both fields are required, and one record missing either throws and fails the whole
            // list; name N and role R become the row "N\nR".
            staff.add(staffArr.getJSONObject(i).getString("name") + "\n" + staffArr.getJSONObject(i).getString("role"));
        }
        return staff;
    }
}
