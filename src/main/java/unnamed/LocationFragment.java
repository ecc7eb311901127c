/*
 * Extends the contact page with a title and a map. The title survives recreation through the saved
 * state bundle. When the view is built, App.network.resolve turns it into display text in the
 * current language. Each time the view is created, a fresh map fragment is placed into the map
 * container.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;
import com.zenbetix.como.library.App;

/** The location page: the place's title and address over a map. */
public class LocationFragment extends ContactUsFragment {
    /**
     * Passed to App.network.resolve as the key, not shown as is. It is set before the view is
     * created or restored from the saved state.
     */
    public String title;

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means a first creation, so the value given to setTitle is kept.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        titleView.setText(App.network.resolve(AppUtils.getLanguage(prefs), title));
        rootView.findViewById(R.id.map).setVisibility(View.VISIBLE);
        // Uses replace rather than add, so a recreated view holds one map fragment in the
        // container, not a second one stacked on the first.
        getChildFragmentManager().beginTransaction().replace(R.id.map, SupportMapFragment.newInstance()).commit();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
    }
}
