/*
 * Parses the config JSON once, in the constructor, into helper objects for colours, labels, item
 * lists, targets and icons; the getters hand these out unchanged. The constructor also records the
 * config's API URL in the preferences and sets App.apiUrl from the stored value. It sets
 * apiChanged when the URL differs from the stored one. Plain settings are read from the JSON on
 * each getter call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenbetix.como.library.App;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's config, parsed from the JSON the builder API serves (format: README, "Config format").
 * getAdminMode is the mode the config was loaded in, which the pages receive as their admin mode.
 */
public class AppConfig {
    public boolean loaded;
    public boolean debugMode;
    /**
     * True only when this load stored a new API URL. The first load that has an apiUrl also
     * counts, because nothing was stored before it.
     */
    public boolean apiChanged;

    private final JSONObject config;
    private final int adminMode;
    private final ColorProvider colorProvider;
    private final Network network;
    private final SessionStore sessionStore;
    private final PreferenceStore preferenceStore;
    private final DataCache dataCache;
    private final AccountManager accountManager;
    /**
     * Made fresh for each config, not built from the JSON.
     */
    private final Navigator navigator = new Navigator();

    public AppConfig(JSONObject config, Context context, int adminMode) {
        this.config = config;
        this.adminMode = adminMode;
        // optJSONObject gives null for an absent section; ColorProvider and AccountManager replace
        // null with an empty object.
        colorProvider = new ColorProvider(config.optJSONObject("colors"), config.optJSONObject("fonts"));
        network = new Network(config.optJSONObject("labels"));
        JSONArray items = config.optJSONArray("items");
        JSONArray memberItems = config.optJSONArray("memberItems");
        JSONArray guestItems = config.optJSONArray("guestItems");
        // The same three item arrays feed both stores. Any of them is null when its key is absent.
        sessionStore = new SessionStore(items, memberItems, guestItems);
        preferenceStore = new PreferenceStore(items, memberItems, guestItems);
        dataCache = new DataCache(config.optJSONObject("targets"));
        accountManager = new AccountManager(config.optJSONObject("icons"));
        debugMode = config.optBoolean("debugMode", false);

        SharedPreferences prefs = context.getSharedPreferences(context.getString(PrefKeys.KEY), Context.MODE_PRIVATE);
        String apiUrl = config.optString("apiUrl", null);
        // Example: with X stored and Y in the config, Y is written and apiChanged is set. A config
        // without apiUrl keeps whatever is stored.
        if (apiUrl != null && !apiUrl.equals(prefs.getString("apiUrlInUse", null))) {
            // commit writes to disk before returning, ahead of the read below.
            prefs.edit().putString("apiUrlInUse", apiUrl).commit();
            apiChanged = true;
        }
        // Falls back to AppUtils.DEFAULT_API_URL only when neither this config nor an earlier one
        // stored an apiUrl.
        App.apiUrl = prefs.getString("apiUrlInUse", AppUtils.DEFAULT_API_URL);
        loaded = true;
    }

    public String getAppName() {
        return config.optString("appName", null);
    }

    /** "0" drawer, "1" bottom tabs. */
    public String getLayoutMode() {
        return config.optString("layoutMode", "0");
    }

    public String getSplashKey() {
        // An absent key and a JSON null both give null.
        return config.isNull("splash") ? null : config.optString("splash");
    }

    /** The login type the talk pages send ("loginType"). */
    public String getLoginType() {
        return config.optString("loginType", null);
    }

    /** The app's id at the builder API ("appId"). */
    public String getAppId() {
        return config.optString("appId", null);
    }

    public int getAdminMode() {
        return adminMode;
    }

    public ColorProvider getColorProvider() {
        return colorProvider;
    }

    public Network getNetwork() {
        return network;
    }

    public PreferenceStore getPreferenceStore() {
        return preferenceStore;
    }

    public SessionStore getSessionStore() {
        return sessionStore;
    }

    public DataCache getDataCache() {
        return dataCache;
    }

    public AccountManager getAccountManager() {
        return accountManager;
    }

    public Navigator getNavigator() {
        return navigator;
    }
}
