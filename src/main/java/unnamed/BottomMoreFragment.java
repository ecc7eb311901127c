/*
 * Builds the more tab's list from the App-wide stores. It walks every item and collects its
 * action, view name, id and name for a TabPagerAdapter, but labels only the items from index 4 on.
 * A tap on list row n asks the host TabListener to show page n + 4 built by that adapter, so list
 * rows and item indexes stay four apart.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenbetix.como.library.App;

import java.util.ArrayList;
import java.util.List;

/** The "more" tab: the items past the fourth, each opening its page in the bottom container. */
public class BottomMoreFragment extends BaseFragment {
    public TabListener listener;

    /**
     * Arguments survive a recreation, unlike fields set after construction.
     */
    public static BottomMoreFragment newInstance(String title) {
        BottomMoreFragment fragment = new BottomMoreFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(TabListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host is the TabListener; after a recreation no setListener call rebuilds this page.
        listener = (TabListener) getHostActivity();
        // The same preferences file AppUtils uses. It supplies the language for the labels.
        SharedPreferences prefs = getHostActivity().getSharedPreferences(getString(PrefKeys.KEY), Context.MODE_PRIVATE);
        final List types = new ArrayList(), infos = new ArrayList(), ids = new ArrayList(), names = new ArrayList();
        List<String> labels = new ArrayList<>();
        // Every item is collected so that list row n lines up with item n + 4 in the adapter.
        for (int i = 0; i < App.sessionStore.getCount(); i++) {
            String layoutType = App.sessionStore.getTargetKey(i);
            types.add(App.dataCache.getAction(layoutType));
            infos.add(App.dataCache.getViewName(layoutType));
            ids.add(App.sessionStore.getItemId(i));
            names.add(App.sessionStore.getName(i));
            // Items 0 to 3 are left out of the list. Example: with 7 items, the list shows items
            // 4, 5 and 6.
            if (i > 3) {
                // Each name is translated through the label table for the stored language.
                labels.add(App.network.resolve(AppUtils.getLanguage(prefs), App.sessionStore.getName(i)));
            }
        }
        // Built once each time the view is created, and captured by the click listener.
        final TabPagerAdapter pages = new TabPagerAdapter(getHostActivity(), prefs, AppUtils.getAppPackage(getHostActivity()),
                getParentFragmentManager(), types, infos, ids, names,
                App.colorProvider, App.network, App.preferenceStore, App.sessionStore, App.navigator, App.dataCache,
                App.adminMode, App.loginType, App.appId);
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // Example: the second row, index 1, opens item 5.
                listener.replaceFragment(false, pages.createTabFragment(index + 4), index + 4);
            }
        });
        return list;
    }
}
