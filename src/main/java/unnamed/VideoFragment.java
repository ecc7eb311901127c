/*
 * Supplies ApiListFragment with a url to fetch and a parser for its answer. read turns the "data"
 * array into a VideoResponse kept in videos and hands back its titles for the list. open builds an
 * Intent for itemView carrying the chosen Video and the color provider, then passes it with the
 * video id to openVideo. position and url are saved and restored across re-creation, while
 * colorProvider is reset from App.colorProvider in every onCreateView.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralevan.view.video.VideoItemView;
import com.zenbetix.como.library.App;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** The video page: lists the videos its URL answers and shows one in VideoItemView. */
public class VideoFragment extends ApiListFragment {

    public int position;
    public String url;
    public ColorProvider colorProvider;
    public VideoResponse videos;
    public Class itemView = VideoItemView.class;

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Must be called before the fragment fetches, since getUrl returns the url set here.
     */
    public void setup(String url, ColorProvider colorProvider, String name, String serverPath, String serverQuery) {
        this.url = url;
        this.colorProvider = colorProvider;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores what onSaveInstanceState wrote under the same keys. videos is not restored,
            // so open needs read to have run again first.
            position = savedInstanceState.getInt("mPos");
            url = savedInstanceState.getString("url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The provider given to setup is replaced here, so the Intent in open always carries
        // App.colorProvider.
        colorProvider = App.colorProvider;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mPos", position);
        outState.putString("url", url);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public List read(JSONObject response) throws JSONException {
        // getJSONArray throws JSONException when "data" is missing or not an array.
        videos = new VideoResponse(response.getJSONArray("data"));
        return videos.getTitles();
    }

    @Override
    public void open(int position) {
        // Row positions match videos, since read returned the titles in the same order; row 2
        // opens videos.get(2).
        VideoResponse.Video video = videos.get(position);
        Intent intent = new Intent(getActivity(), itemView);
        intent.putExtra("Video Pos", position);
        intent.putExtra("ThemeObject", colorProvider);
        // Video is Serializable, which lets it travel as an Intent extra.
        intent.putExtra("VideoObject", video);
        openVideo(video.getVideoId(), intent);
    }
}
