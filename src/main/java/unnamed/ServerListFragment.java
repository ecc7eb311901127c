/*
 * Loads the app's albums, shows their names as the list rows, and keeps the full Album objects in
 * App.customTabsService.albums so open can find the tapped album by the same index. colorProvider
 * supplies the header colours passed on to ImagePagerActivity.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.dralevan.view.album.ImagePagerActivity;
import com.zenbetix.como.library.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The album page: lists the app's albums, keeps them in the album store and opens one in ImagePagerActivity. */
public class ServerListFragment extends ApiListFragment {

    public int position;
    public ColorProvider colorProvider;

    public void setup(int position, ColorProvider colorProvider, UrlBuilder urlBuilder, String serverPath, String serverQuery, String name) {
        this.position = position;
        this.colorProvider = colorProvider;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replaces whatever setup stored, so open always uses the app-wide provider.
        colorProvider = App.colorProvider;
    }

    @Override
    public String getUrl() {
        return (App.apiUrl + "?action=getAlbums&appId=:app_id").replace(":app_id", App.appId);
    }

    @Override
    public List read(JSONObject response) throws JSONException {
        JSONArray albumArr = response.getJSONArray("data");
        List<Album> albums = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < albumArr.length(); i++) {
            albums.add(new Album(albumArr.getJSONObject(i)));
            // names and albums are filled in step, so row i and album i are the same album; open
            // relies on that match.
            names.add(albums.get(i).name);
        }
        // The service is initialised before its album list is replaced by this response's list.
        App.initCustomTabsService();
        App.customTabsService.albums = albums;
        return names;
    }

    @Override
    public void open(int position) {
        // position is the row index, valid here because the names and the stored albums share one
        // order.
        Album album = App.customTabsService.albums.get(position);
        Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
        intent.putExtra("albumListId", album.id);
        intent.putExtra("Album Pos", position);
        intent.putExtra("fragmentTitle", album.name);
        intent.putExtra("Header_Font", colorProvider.getColor("Header_Font"));
        intent.putExtra("Header", colorProvider.getColor("Header"));
        // "Album Pos" carries the album's index, while IntentKeys.POSITION is always 0.
        intent.putExtra(IntentKeys.POSITION, 0);
        startActivity(intent);
    }
}
