/*
 * Parses each object of a JSON array into a Video through the overridable newVideo hook and
 * exposes their titles in list order.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The videos of a video page, parsed from the API's "data" array. */
public class VideoResponse extends ArrayList<VideoResponse.Video> {

    public VideoResponse(JSONArray data) throws JSONException {
        // An empty array yields an empty list; an element that is not an object makes
        // getJSONObject throw JSONException.
        for (int i = 0; i < data.length(); i++) {
            // newVideo runs from the constructor, so an override cannot rely on its own class's
            // fields yet.
            add(newVideo(data.getJSONObject(i)));
        }
    }

    public Video newVideo(JSONObject videoObject) {
        return new Video(videoObject);
    }

    public List<String> getTitles() {
        List<String> titles = new ArrayList<>();
        for (Video video : this) {
            titles.add(video.getTitle());
        }
        return titles;
    }

    /** A video: its id is a YouTube video id or, for a plain video file, its URL. */
    public static class Video implements Serializable {

        public String title, description, videoId;

        public Video(JSONObject videoObject) {
            // Missing keys leave null rather than an empty string.
            title = videoObject.optString("title", null);
            description = videoObject.optString("description", null);
            videoId = videoObject.optString("video_id", null);
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getVideoId() {
            return videoId;
        }
    }
}
