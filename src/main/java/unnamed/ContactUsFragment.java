/*
 * Shows one item's contact page. The host sets the item's position, and the fragment keeps it
 * across recreation through its saved state. When the view is created, the fragment reads the
 * language from the app's preferences and shows the item's name and description resolved for that
 * language.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbetix.como.library.App;

/** The contact page: the item's name and its description (address, phone, email, links). */
public class ContactUsFragment extends BaseFragment {
    /**
     * -1 until setPosition or the saved state supplies a real index.
     */
    public int position = -1;
    public SharedPreferences prefs;
    public TextView titleView;

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the value written under mPos in onSaveInstanceState, so a recreated
            // fragment shows the same item.
            position = savedInstanceState.getInt("mPos");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        prefs = getHostActivity().getSharedPreferences(getString(PrefKeys.KEY), Context.MODE_PRIVATE);
        String lang = AppUtils.getLanguage(prefs);
        View rootView = inflater.inflate(R.layout.info_fragment, container, false);
        titleView = (TextView) rootView.findViewById(R.id.web_title);
        // The title is the session store's name at this position; the body is the description
        // stored for the item id at the same position, and both go through App.network.resolve
        // with the language.
        titleView.setText(App.network.resolve(lang, App.sessionStore.getName(position)));
        ((TextView) rootView.findViewById(R.id.web_text)).setText(
                App.network.resolve(lang, App.preferenceStore.getDescription(App.sessionStore.getItemId(position))));
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mPos", position);
    }
}
