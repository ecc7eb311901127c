/*
 * Fills the generic API list with the member's videos. getUrl builds the request, and read keeps
 * the raw data array but returns only the titles for display. open uses the same position to pull
 * the video's fields back out of that kept array and pass them to the video view.
 */
package unnamed;

import android.content.Intent;

import com.dralevan.view.video.myVideo.MyVideoItemView;
import com.zenbetix.como.library.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The member's own videos: lists them and shows one in MyVideoItemView. */
public class MyVideoFragment extends ApiListFragment {

    public JSONArray videos;

    @Override
    public String getUrl() {
        // The member id is looked up through AppUtils.getMemberId each time the URL is built, and
        // both placeholders are filled by plain string replacement.
        return (App.apiUrl + "?action=getMyVideos&appId=:app_id&memberId=:member_id")
                .replace(":app_id", App.appId).replace(":member_id", String.valueOf(AppUtils.getMemberId(getActivity())));
    }

    @Override
    public List read(JSONObject response) throws JSONException {
        // Kept for open: positions in the returned titles match indexes in this array.
        videos = response.getJSONArray("data");
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < videos.length(); i++) {
            titles.add(videos.getJSONObject(i).getString("title"));
        }
        return titles;
    }

    @Override
    public void open(int position) {
        JSONObject video = videos.optJSONObject(position);
        Intent intent = new Intent(getActivity(), MyVideoItemView.class);
        intent.putExtra("VideoId", video.optString("video_id"));
        intent.putExtra("appId", App.appId);
        intent.putExtra("VideoExpiryDate", video.optString("expiry_date"));
        intent.putExtra("VideoThumbnails", video.optString("thumbnails"));
        intent.putExtra("VideoTitle", video.optString("title"));
        intent.putExtra("VideoDescription", video.optString("description"));
        intent.putExtra("ThemeObject", App.colorProvider);
        openVideo(video.optString("video_id"), intent);
    }
}
