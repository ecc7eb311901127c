/*
 * Supplies the pages of a tabbed view pager. Each position is described by the entries at the same
 * index in four parallel lists: action type, view type, content and name. createTabFragment turns
 * that description into a fragment, choosing among three screen sets by app id, and getItem puts
 * an empty fragment in place of a missing match. instantiateItem records each page the pager
 * actually uses in pages, and getFragment reads from there before falling back to a fresh build.
 * The more tab is handled ahead of the app id choice, and the fragment built for it is kept in
 * moreFragment.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenbetix.como.library.App;

import java.util.List;

/**
 * As a FragmentPagerAdapter, the framework calls getItem only when the FragmentManager holds no
 * fragment for a position yet; otherwise the existing fragment is reused.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    /**
     * Action type per tab. Its size is the tab count, so viewTypes, contents and names need at
     * least as many entries or createTabFragment throws IndexOutOfBoundsException. Entries are
     * cast to String.
     */
    public List actionTypes;
    public ActionListener actionListener;
    public Activity activity;
    public String appId;
    /**
     * Per-tab content string, read only by the product grid and staff list screens of the index-0
     * set.
     */
    public List contents;
    public FragmentManager fragmentManager;
    /**
     * Gives the item key for a position, used by web view and video tabs, and the item list used
     * by grouped video tabs.
     */
    public ItemKeyResolver itemKeyResolver;
    /**
     * Passed to album list and video screens.
     */
    public ColorProvider colorProvider;
    /**
     * Passed together with the item key to every web view tab.
     */
    public int navAction;
    public Navigator navigator;
    /**
     * Per-tab title, passed to album, video, news, location, product grid and staff list screens.
     */
    public List names;
    /**
     * Read only to get the language that resolves the more tab's action type.
     */
    public SharedPreferences preferences;
    /**
     * Passed unchanged to album list and video screens, along with serverQuery.
     */
    public String serverPath;
    public String serverQuery;
    public UrlBuilder urlBuilder;
    /**
     * Turns a video tab's item key into the URL handed to the video screen.
     */
    public UrlProvider urlProvider;
    public List viewTypes;
    /**
     * The activity itself, cast; becomes the listener of the more fragment.
     */
    public TabListener tabListener;
    /**
     * Latest more-tab fragment; replaced each time that tab is built.
     */
    public BottomMoreFragment moreFragment;
    /**
     * Fragments keyed by position, filled by instantiateItem and read by getFragment.
     */
    public SparseArray<Fragment> pages = new SparseArray<>();

    public TabPagerAdapter(Activity activity, SharedPreferences preferences, String appId, FragmentManager fm, List actionTypes, List viewTypes, List contents, List names, ColorProvider colorProvider, UrlBuilder urlBuilder, Navigator navigator, ItemKeyResolver itemKeyResolver, ActionListener actionListener, UrlProvider urlProvider, int navAction, String serverPath, String serverQuery) {
        super(fm);
        this.activity = activity;
        // An activity that does not implement TabListener makes construction fail with
        // ClassCastException.
        this.tabListener = (TabListener) activity;
        this.preferences = preferences;
        this.appId = appId;
        this.fragmentManager = fm;
        this.actionTypes = actionTypes;
        this.viewTypes = viewTypes;
        this.contents = contents;
        this.names = names;
        this.colorProvider = colorProvider;
        this.urlBuilder = urlBuilder;
        this.navigator = navigator;
        this.itemKeyResolver = itemKeyResolver;
        this.actionListener = actionListener;
        this.urlProvider = urlProvider;
        this.navAction = navAction;
        this.serverPath = serverPath;
        this.serverQuery = serverQuery;
    }

    @Override
    public int getCount() {
        // Tab count comes only from actionTypes; an empty list gives a pager with no pages.
        return this.actionTypes.size();
    }

    /**
     * Logs the requested position and builds a new fragment on every call, an empty page for a tab
     * without a screen of its own. Nothing is cached here.
     */
    @Override
    public Fragment getItem(int position) {
        AppUtils.log("position", "" + position);
        Fragment page = createTabFragment(position);
        return page != null ? page : new Fragment();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass either returns the fragment the FragmentManager already holds for this
        // position or calls getItem, so recording here covers both cases. A position instantiated
        // again overwrites its entry.
        Fragment page = (Fragment) super.instantiateItem(container, position);
        this.pages.put(position, page);
        return page;
    }

    /**
     * The page shown at a position, or a new fragment of that position when the pager has not
     * shown it yet.
     */
    public Fragment getFragment(int position) {
        Fragment page = this.pages.get(position);
        // The fallback is not stored in pages, so each call for a position not yet instantiated
        // builds a separate instance.
        return page != null ? page : getItem(position);
    }

    /**
     * Returns null when the action type or view type has no screen in the chosen set, which
     * getItem turns into an empty page. A null appId, actionType or viewType throws
     * NullPointerException from the string switch or the equals call.
     */
    public Fragment createTabFragment(int position) {
        String actionType = (String) this.actionTypes.get(position);
        String viewType = (String) this.viewTypes.get(position);
        String content = (String) this.contents.get(position);
        String name = (String) this.names.get(position);
        AppUtils.log("action_type", actionType);
        AppUtils.log("view_type", viewType);
        AppUtils.log("content", content);
        AppUtils.log("name", name);
        // The more tab is recognised by comparing the action type with the text resolved for
        // @bottom_tab_more in the language stored in preferences. This check runs before the app
        // id switch, so every app id gets it.
        if (actionType.equals(App.network.resolve(AppUtils.getLanguage(this.preferences), "@bottom_tab_more"))) {
            // Each build replaces moreFragment with the new instance, and that instance's listener
            // is the activity.
            this.moreFragment = BottomMoreFragment.newInstance(App.network.resolve(AppUtils.getLanguage(this.preferences), "@bottom_tab_more"));
            this.moreFragment.setListener(this.tabListener);
            return this.moreFragment;
        }
        // Each app id selects its own set of tab screens
        int appIndex;
        switch (this.appId) {
            case "com.appone.mobilebuilder.manager":
                appIndex = 4;
                break;
            case "com.zenbetix.sports.reformabit":
                appIndex = 0;
                break;
            case "com.zenbetix.appbuilder.manager":
                appIndex = 3;
                break;
            case "com.zenbetix.retailcompany.myshopcom":
                appIndex = 1;
                break;
            case "com.zenbetix.demo.appbuilder":
                appIndex = 2;
                break;
            default:
                appIndex = -1;
                break;
        }
        // Every case of the index-1 switch returns, so the second switch in this block serves
        // indexes 2, 3 and 4 and -1 for an unlisted id. For example, the id mapped to 3 with
        // action webView reaches that second switch. Index 0 skips to the last switch.
        if (appIndex != 0) {
            // Index-1 set: the common screens plus a QR screen, and login-type tabs can get the
            // account page.
            if (appIndex == 1) {
                switch (actionType) {
                    case "openCamera": {
                        // A camera action paired with any other view type yields null, so getItem
                        // shows an empty page.
                        if (!viewType.equals("cameraView")) {
                            return null;
                        }
                        CameraFragment cameraFragment = new CameraFragment();
                        cameraFragment.setPosition(position);
                        return cameraFragment;
                    }
                    case "webView": {
                        WebViewFragment webViewFragment = new WebViewFragment();
                        webViewFragment.setPosition(position);
                        // The web view gets the item key for its own position plus navAction.
                        webViewFragment.setNavigation(this.itemKeyResolver.getKey(position), this.navAction);
                        return webViewFragment;
                    }
                    case "serverRequest":
                        switch (viewType) {
                            case "productView": {
                                ProductListFragment productListFragment = new ProductListFragment();
                                productListFragment.setPosition(position);
                                return productListFragment;
                            }
                            case "albumView": {
                                ServerListFragment serverListFragment = new ServerListFragment();
                                // Album lists receive the shared color, URL and server settings
                                // plus the tab's name.
                                serverListFragment.setup(position, this.colorProvider, this.urlBuilder, this.serverPath, this.serverQuery, name);
                                return serverListFragment;
                            }
                            case "videoView": {
                                VideoFragment videoFragment = new VideoFragment();
                                videoFragment.setPosition(position);
                                String itemKey = this.itemKeyResolver.getKey(position);
                                // The video URL takes two lookups: position to item key, then item
                                // key to URL, before setup.
                                String url = this.urlProvider.getUrl(itemKey);
                                videoFragment.setup(url, this.colorProvider, name, this.serverPath, this.serverQuery);
                                return videoFragment;
                            }
                            case "newsView": {
                                NewsFragment newsFragment = new NewsFragment();
                                newsFragment.setup(position, name);
                                return newsFragment;
                            }
                            default:
                                return null;
                        }
                    // Login, register and logout tabs all show the account page, where a signed-in
                    // member logs out.
                    case "appController":
                        switch (viewType) {
                            case "loginAccountView":
                            case "registerAccountView":
                            case "logoutAccountView": {
                                // Logs the app id, which then decides between the plain login page
                                // and the account page given its position.
                                AppUtils.log("realAppId", this.appId);
                                if (!this.appId.equals("com.zenbetix.retailcompany.myshopcom")) {
                                    return new LoginFragment();
                                }
                                LoginAccountFragment accountFragment = new LoginAccountFragment();
                                accountFragment.setPosition(position);
                                return accountFragment;
                            }
                            case "qrView":
                                AppUtils.log("qrView", "ready");
                                return new QrFragment();
                            case "settingView": {
                                SettingFragment settingFragment = new SettingFragment();
                                settingFragment.setPosition(position);
                                return settingFragment;
                            }
                            case "locationView": {
                                LocationFragment locationFragment = new LocationFragment();
                                locationFragment.setPosition(position);
                                locationFragment.setTitle(name);
                                return locationFragment;
                            }
                            case "myInfoView":
                                // The info page takes neither position nor name.
                                return new MyInfoFragment();
                            case "contactUsView": {
                                ContactUsFragment contactUsFragment = new ContactUsFragment();
                                contactUsFragment.setPosition(position);
                                return contactUsFragment;
                            }
                            default:
                                return null;
                        }
                    default:
                        return null;
                }
            }
            // Common set for indexes 2, 3, 4 and unlisted ids: it has no QR screen, and login,
            // register and logout tabs all open LoginFragment.
            switch (actionType) {
                case "openCamera": {
                    if (!viewType.equals("cameraView")) {
                        return null;
                    }
                    CameraFragment cameraFragment = new CameraFragment();
                    cameraFragment.setPosition(position);
                    return cameraFragment;
                }
                case "webView": {
                    WebViewFragment webViewFragment = new WebViewFragment();
                    webViewFragment.setPosition(position);
                    webViewFragment.setNavigation(this.itemKeyResolver.getKey(position), this.navAction);
                    return webViewFragment;
                }
                case "serverRequest":
                    switch (viewType) {
                        case "productView": {
                            ProductListFragment productListFragment = new ProductListFragment();
                            productListFragment.setPosition(position);
                            return productListFragment;
                        }
                        case "albumView": {
                            ServerListFragment serverListFragment = new ServerListFragment();
                            serverListFragment.setup(position, this.colorProvider, this.urlBuilder, this.serverPath, this.serverQuery, name);
                            return serverListFragment;
                        }
                        case "videoView": {
                            VideoFragment videoFragment = new VideoFragment();
                            videoFragment.setPosition(position);
                            String itemKey = this.itemKeyResolver.getKey(position);
                            String url = this.urlProvider.getUrl(itemKey);
                            videoFragment.setup(url, this.colorProvider, name, this.serverPath, this.serverQuery);
                            return videoFragment;
                        }
                        case "newsView": {
                            NewsFragment newsFragment = new NewsFragment();
                            newsFragment.setup(position, name);
                            return newsFragment;
                        }
                        default:
                            return null;
                    }
                case "appController":
                    switch (viewType) {
                        case "loginAccountView":
                        case "registerAccountView":
                        case "logoutAccountView":
                            return new LoginFragment();
                        case "settingView": {
                            SettingFragment settingFragment = new SettingFragment();
                            settingFragment.setPosition(position);
                            return settingFragment;
                        }
                        case "locationView": {
                            LocationFragment locationFragment = new LocationFragment();
                            locationFragment.setPosition(position);
                            locationFragment.setTitle(name);
                            return locationFragment;
                        }
                        case "myInfoView":
                            return new MyInfoFragment();
                        case "contactUsView": {
                            ContactUsFragment contactUsFragment = new ContactUsFragment();
                            contactUsFragment.setPosition(position);
                            return contactUsFragment;
                        }
                        default:
                            return null;
                    }
                default:
                    return null;
            }
        }
        // Index-0 set: adds my-video, grouped video and staff list screens, and shows products as
        // a grid instead of a list.
        switch (actionType) {
            case "openCamera": {
                if (!viewType.equals("cameraView")) {
                    return null;
                }
                CameraFragment cameraFragment = new CameraFragment();
                cameraFragment.setPosition(position);
                return cameraFragment;
            }
            case "webView": {
                WebViewFragment webViewFragment = new WebViewFragment();
                webViewFragment.setPosition(position);
                webViewFragment.setNavigation(this.itemKeyResolver.getKey(position), this.navAction);
                return webViewFragment;
            }
            case "serverRequest":
                switch (viewType) {
                    case "myVideoView":
                        return new MyVideoFragment();
                    case "productView": {
                        ProductGridFragment gridFragment = new ProductGridFragment();
                        // The grid receives the tab's name and content string instead of server
                        // settings.
                        gridFragment.setPosition(0);
                        gridFragment.setTitle(name);
                        gridFragment.setContent(content);
                        return gridFragment;
                    }
                    case "groupedVideoView": {
                        GroupedVideoFragment groupedVideoFragment = new GroupedVideoFragment();
                        groupedVideoFragment.setPosition(position);
                        // Grouped video tabs get the whole item list for their position instead of
                        // a single key.
                        groupedVideoFragment.setItems(this.itemKeyResolver.getItems(position));
                        return groupedVideoFragment;
                    }
                    case "albumView": {
                        ServerListFragment serverListFragment = new ServerListFragment();
                        serverListFragment.setup(position, this.colorProvider, this.urlBuilder, this.serverPath, this.serverQuery, name);
                        return serverListFragment;
                    }
                    case "videoView": {
                        VideoFragment videoFragment = new VideoFragment();
                        videoFragment.setPosition(position);
                        String itemKey = this.itemKeyResolver.getKey(position);
                        String url = this.urlProvider.getUrl(itemKey);
                        videoFragment.setup(url, this.colorProvider, name, this.serverPath, this.serverQuery);
                        return videoFragment;
                    }
                    case "newsView": {
                        NewsFragment newsFragment = new NewsFragment();
                        newsFragment.setup(position, name);
                        return newsFragment;
                    }
                    default:
                        return null;
                }
            case "appController":
                switch (viewType) {
                    case "loginAccountView":
                    case "registerAccountView":
                    case "logoutAccountView":
                        return new LoginFragment();
                    // The staff list, like the product grid, is configured from the tab's name and
                    // content string.
                    case "staffListView": {
                        StaffListFragment staffListFragment = new StaffListFragment();
                        staffListFragment.setPosition(0);
                        staffListFragment.setTitle(name);
                        staffListFragment.setContent(content);
                        return staffListFragment;
                    }
                    case "settingView": {
                        SettingFragment settingFragment = new SettingFragment();
                        settingFragment.setPosition(position);
                        return settingFragment;
                    }
                    case "locationView": {
                        LocationFragment locationFragment = new LocationFragment();
                        locationFragment.setPosition(position);
                        locationFragment.setTitle(name);
                        return locationFragment;
                    }
                    case "myInfoView":
                        return new MyInfoFragment();
                    case "contactUsView": {
                        ContactUsFragment contactUsFragment = new ContactUsFragment();
                        contactUsFragment.setPosition(position);
                        return contactUsFragment;
                    }
                    default:
                        return null;
                }
            // An action type outside these four gives null, as does an unmatched view type in each
            // nested switch.
            default:
                return null;
        }
    }
}
