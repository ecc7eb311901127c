package builderapi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in part of the builder's API: the video, album, post, coupon and staff lists, from
 * data/media.json (one entry per app id).
 */
public class MediaApi {

    static void register(BuilderApiServer api) {
        api.on("getVideos", params -> list(app(api, params).optJSONArray("videos")));
        api.on("getAlbums", params -> list(app(api, params).optJSONArray("albums")));
        api.on("getMyVideos", params -> list(app(api, params).getJSONObject("myVideos").optJSONArray(params.get("memberId"))));
        api.on("getStaff", params -> list(app(api, params).getJSONObject("staff").optJSONArray(params.get("itemId"))));
        api.on("getGroupedVideos", params -> {
            JSONArray groupArr = new JSONArray(params.get("groups"));
            List<String> groups = new ArrayList<>();
            for (int i = 0; i < groupArr.length(); i++) {
                groups.add(groupArr.getString(i));
            }
            JSONArray videos = new JSONArray();
            JSONArray all = app(api, params).getJSONArray("groupedVideos");
            for (int i = 0; i < all.length(); i++) {
                if (groups.contains(all.getJSONObject(i).getString("group"))) {
                    videos.put(all.getJSONObject(i));
                }
            }
            return list(videos);
        });
        api.on("getPosts", params -> {
            JSONObject app = app(api, params);
            JSONArray posts = new JSONArray(app.getJSONArray("posts").toString());
            for (int i = 0; i < posts.length(); i++) {
                JSONObject post = posts.getJSONObject(i);
                if (!post.isNull("coupon_issued")) {
                    post.put("coupon_remaining", String.valueOf(post.getInt("coupon_issued") - claims(app, post.getString("id"))));
                }
            }
            return list(posts);
        });
        api.on("getMyCoupon", params -> {
            JSONArray mine = app(api, params).getJSONObject("coupons").optJSONArray(params.get("uuid"));
            mine = mine == null ? new JSONArray() : mine;
            return new JSONObject().put("coupon_count", mine.length()).put("coupon_list", mine).toString();
        });
    }

    /** How many devices hold a coupon of the post. */
    static int claims(JSONObject app, String postId) throws JSONException {
        int count = 0;
        JSONObject coupons = app.getJSONObject("coupons");
        for (String uuid : coupons.keySet()) {
            JSONArray held = coupons.getJSONArray(uuid);
            for (int i = 0; i < held.length(); i++) {
                if (held.getJSONObject(i).getString("post_id").equals(postId)) {
                    count++;
                }
            }
        }
        return count;
    }

    static JSONObject app(BuilderApiServer api, Map<String, String> params) throws IOException, JSONException {
        JSONObject app = new JSONObject(api.data("media.json")).optJSONObject(params.get("appId"));
        if (app == null) {
            throw new IllegalArgumentException("unknown appId");
        }
        return app;
    }

    static String list(JSONArray items) throws JSONException {
        return new JSONObject().put("data", items == null ? new JSONArray() : items).toString();
    }
}
