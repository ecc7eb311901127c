/*
 * A base list page. onCreateView builds the list and starts a worker thread, which fetches getUrl
 * through ConfigFetcher and lets the subclass read the JSON into rows. The rows then go back to
 * the UI thread for the adapter. Taps reach open(position), which subclasses override. openVideo
 * and onActivityResult share playingUrl and playedTimes, so a URL video reopens at the position
 * FullScreen last reported.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.dralevan.view.video.FullScreen;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * A list page: loads its rows from the builder's API on a worker thread and opens a row on a tap. A
 * video given by a plain URL plays in FullScreen, from where it was left.
 */
public abstract class ApiListFragment extends Fragment {

    /**
     * Request code that ties the FullScreen result back to openVideo in onActivityResult.
     */
    public static final int PLAY_REQUEST = 1;

    public AbsListView listView;
    public Thread loadThread;
    public List rows;
    public String playingUrl;
    /**
     * Last reported playback position for each video URL. It lives only as long as this fragment
     * instance.
     */
    public HashMap<String, Integer> playedTimes = new HashMap<>();

    /** The API URL whose answer holds the page's items. */
    public abstract String getUrl();

    /** Reads the answer's items; each row shows as a line of text unless adapter is overridden. */
    public abstract List read(JSONObject response) throws JSONException, InterruptedException;

    /**
     * Does nothing by default, so taps are ignored unless a subclass overrides it.
     */
    public void open(int position) {
    }

    /** The page's view, holding listView. */
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // A subclass that overrides this must still set listView, because onCreateView attaches
        // the click listener and the adapter to it.
        listView = new ListView(inflater.getContext());
        return listView;
    }

    /**
     * Called on the UI thread with the loaded rows. The default shows each row's toString as one
     * line.
     */
    public ListAdapter adapter(List rows) {
        return new ArrayAdapter(listView.getContext(), android.R.layout.simple_list_item_1, rows);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = createView(inflater, container);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(position);
            }
        });
        // Read on the main thread before the worker starts. The worker uses these captured values,
        // not the fragment's getters.
        final String url = getUrl();
        final Activity activity = getActivity();
        AppUtils.log("list_url", url);
        loadThread = new Thread() {
            @Override
            public void run() {
                try {
                    // Fetching and parsing both run off the main thread. An InterruptedException
                    // from read ends the load like the other failures.
                    final List loaded = read(ConfigFetcher.fetch(url));
                    // Rows and the adapter are set on the UI thread, since views may only be
                    // touched there.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rows = loaded;
                            listView.setAdapter(adapter(loaded));
                        }
                    });
                } catch (IOException | JSONException | InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        loadThread.start();
        return rootView;
    }

    /** Plays a plain video URL in FullScreen, or else shows the video in its item view. */
    public void openVideo(String videoId, Intent itemView) {
        // An id that doesn't start with http can't be played directly, so the item's own view
        // intent is started instead.
        if (!videoId.startsWith("http")) {
            startActivity(itemView);
            return;
        }
        // Remembered so onActivityResult knows which URL the returned position belongs to.
        playingUrl = videoId;
        Integer playedTime = playedTimes.get(videoId);
        Intent intent = new Intent(getActivity(), FullScreen.class);
        intent.putExtra("Url", videoId);
        // Example: the first play of a URL starts at 0. If FullScreen then returns currenttime 42,
        // the next play of that URL passes 42.
        intent.putExtra("currenttime", playedTime == null ? 0 : playedTime);
        intent.putExtra("mode", "landscape");
        startActivityForResult(intent, PLAY_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When FullScreen returns no intent, the stored position is left unchanged.
        if (requestCode == PLAY_REQUEST && data != null) {
            // A result without currenttime stores 0, so that video starts from the beginning next
            // time.
            playedTimes.put(playingUrl, data.getIntExtra("currenttime", 0));
        }
    }
}
