/*
 * A VideoFragment variant that asks the API for the videos of a set of groups and lists their
 * titles. The constructor selects the grouped item view and the app's colour provider. getUrl puts
 * the app id and the URL-encoded groups array into the action URL. read keeps the parsed VideoList
 * in videos and returns only its titles for display.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

import com.dralevan.view.video.grouped.GroupVideoItemView;
import com.zenbetix.como.library.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** The grouped video page: lists the videos of the groups its item names and shows one in GroupVideoItemView. */
public class GroupedVideoFragment extends VideoFragment {

    public JSONArray items;

    public GroupedVideoFragment() {
        itemView = GroupVideoItemView.class;
        colorProvider = App.colorProvider;
    }

    public void setItems(JSONArray items) {
        this.items = items;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // After recreation the groups are read again from the session store by position, so
            // getUrl has items to encode.
            items = App.sessionStore.getItems(position);
        }
    }

    @Override
    public String getUrl() {
        // Uri.encode escapes the JSON text, so the items [1,2] become groups=%5B1%2C2%5D.
        return (App.apiUrl + "?action=getGroupedVideos&appId=:app_id&groups=:groups")
                .replace(":app_id", App.appId).replace(":groups", Uri.encode(items.toString()));
    }

    @Override
    public List read(JSONObject response) throws JSONException {
        videos = new VideoList(response.getJSONArray("data"));
        return videos.getTitles();
    }
}
