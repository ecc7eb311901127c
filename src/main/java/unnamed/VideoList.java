/*
 * Subclasses VideoResponse, overriding newVideo so the parent constructor's parsing loop fills the
 * list with VideoList.Video items.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** VideoResponse under the name the grouped video page uses. */
public class VideoList extends VideoResponse {

    public VideoList(JSONArray data) throws JSONException {
        super(data);
    }

    @Override
    public VideoResponse.Video newVideo(JSONObject videoObject) {
        return new Video(videoObject);
    }

    public static class Video extends VideoResponse.Video {

        public Video(JSONObject videoObject) {
            super(videoObject);
        }
    }
}
