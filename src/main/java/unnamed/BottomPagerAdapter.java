/*
 * Passes every argument straight to TabPagerAdapter, casting the listener to Activity, so the
 * TabListener must be the hosting activity.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Pager adapter of the bottom-tab layout (mode "1"): the tab pages of TabPagerAdapter, with the
 * more tab reporting to the given TabListener.
 */
public class BottomPagerAdapter extends TabPagerAdapter {

    /**
     * The cast throws ClassCastException when callback is not an Activity.
     */
    public BottomPagerAdapter(TabListener callback, SharedPreferences preferences, String appId, FragmentManager fm, List actionTypes, List viewTypes, List contents, List names, ColorProvider colorProvider, UrlBuilder urlBuilder, Navigator navigator, ItemKeyResolver itemKeyResolver, ActionListener actionListener, UrlProvider urlProvider, int navAction, String serverPath, String serverQuery) {
        super((Activity) callback, preferences, appId, fm, actionTypes, viewTypes, contents, names, colorProvider, urlBuilder, navigator, itemKeyResolver, actionListener, urlProvider, navAction, serverPath, serverQuery);
    }
}
