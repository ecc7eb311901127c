/*
 * Runs splash-screen startup in the background: doInBackground calls loadConfig, which refreshes a
 * stored member login, checks for promotion, builds a getAppConfig request from the app id, stored
 * version and mode, and loads the config from the response or from the saved APPCONFIGTXT file.
 * loadConfig reports through its Boolean result and the status field, and handleResult turns that
 * pair into showSplash, an activity recreate or AppUtils.handleStatus. The HTTP calls use
 * SyncHttpClient, so their callbacks set promote, splashName and preferences before loadConfig
 * moves on. onPreExecute shows the loading dialog that later branches cancel.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.zenbetix.como.library.App;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dralevan.SecondStage.MainActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashTask extends AsyncTask<Void, Void, Boolean> implements SplashListener, ActionListener {


    /**
     * Mode constants compared against mode; the value also goes into AppConfig and, as the
     * adminMode extra, to MainActivity.
     */
    public static int MODE_ADMIN = 0;
    public static int MODE_NORMAL = 1;
    public static int MODE_DEMO = 2;
    public static int MODE_PROMOTE = 3;
    /**
     * Static, so each constructor call overwrites it for all instances, and the static
     * openMainAndFinish reads the last value set.
     */
    public static int mode;

    public LoadingDialog progressDialog;
    public SharedPreferences prefs;

    public AppConfig appConfig;
    public Activity activity;
    public String appId;
    public String version;
    /**
     * Outcome code read by handleResult: A, P, S, R, 001 or MD5_ERR; loadConfig turns any other
     * server value into S.
     */
    public String status;
    public JSONObject config;
    public String configJson;
    public String configMd5;
    public SplashListener listener;
    public String configUrl;
    /**
     * Set only by the isPromoteApp callback; when true, showSplash navigates with splashName.
     */
    public boolean promote = false;
    public String splashName;
    public String baseUrl;

    public FirebaseAnalytics analytics;
    /**
     * This task, passed as the source to listener.onNavigate and to AppUtils.handleStatus.
     */
    public SplashTask self = this;

    public SplashTask(Activity a, String baseUrl, String appId, SplashListener listener, int mode) {
        activity = a;
        this.baseUrl = baseUrl;
        this.listener = listener;
        appConfig = null;
        // Preferences file named by the PrefKeys.KEY string resource; it holds the config version
        // and the member login values.
        prefs = activity.getSharedPreferences(activity.getString(PrefKeys.KEY),
                Context.MODE_PRIVATE);
        this.appId = appId;
        this.mode = mode;

        analytics = FirebaseAnalytics.getInstance(a);
    }

    /**
     * Reads the config saved by writeConfigFile. Lines are joined without separators, which JSON
     * parsing tolerates, and a missing file throws an IOException that the caller catches.
     */
    public static JSONObject readConfigFile(Context context) throws IOException, JSONException {
        StringBuffer text = new StringBuffer("");
        FileInputStream is = context.openFileInput("APPCONFIGTXT");
        InputStreamReader inputStreamReader = new InputStreamReader(is);
        BufferedReader reader = new BufferedReader(inputStreamReader);

        String line = "";
        while ((line = reader.readLine()) != null) {
            text.append(line);
        }

        inputStreamReader.close();
        return new JSONObject(text.toString());
    }

    public static JSONObject writeConfigFile(Context context, String configJson) throws IOException, JSONException {
        // Parsing comes first, so invalid JSON throws before the file is opened and the saved
        // config is not truncated; the file receives the re-serialised object.
        JSONObject obj = new JSONObject(configJson);
        FileOutputStream out = context.openFileOutput("APPCONFIGTXT", Context.MODE_PRIVATE);
        out.write(obj.toString().getBytes());
        out.close();

        return obj;
    }

    @Override
    public void showSplash() {
        AppUtils.log("change splash screen", "checking");
        if (activity != null || listener != null || self != null || appConfig != null || splashName != null) {
            // A promoted app shows the splash named by the server, but only once a config has been
            // loaded.
            if (promote) {
                if (appConfig != null) {
                    listener.onNavigate(self, appConfig.getSplashKey(), splashName);
                }
            } else {
                // Otherwise the shop package always uses the APP_SPLASH key, demo mode passes no
                // key, and any other case uses the key from the loaded config.
                switch (AppUtils.getAppPackage(activity)) {
                    case "com.zenbetix.retailcompany.myshopcom":
                        listener.onNavigate(self, "APP_SPLASH", null);
                        break;
                    default:
                        if (mode == MODE_DEMO) {
                            listener.onNavigate(self, null, null);
                        } else {
                            listener.onNavigate(self, appConfig.getSplashKey(), null);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onNavigate(SplashListener listener, String key, String splashName) {
    }

    @Override
    public void finishToMain() {
        // Closes the loading dialog if it is still showing, then starts MainActivity and finishes
        // the splash activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        openMainAndFinish(activity, appConfig);

    }

    public static void openMainAndFinish(Activity activity, AppConfig appConfig) {
        Intent goToNextActivity = new Intent(activity, MainActivity.class);
        goToNextActivity.putExtra("adminMode", mode);
        activity.startActivity(goToNextActivity);
        // Every package case falls through to default, so the splash activity is always finished
        // after MainActivity starts.
        switch (AppUtils.getAppPackage(activity)) {
            case "com.zenbetix.demo.appbuilder":
            case "com.zenbetix.appbuilder.manager":
            case "com.appone.mobilebuilder.manager":
            default:
                activity.finish();
                break;
        }
    }


    @Override
    public Boolean doInBackground(Void[] params) {
        // Runs on the background thread; a null result means the task was cancelled.
        return loadConfig(params);
    }

    public Boolean loadConfig(Void... params) {
        // Load configuration from preferences, local JSON file, and remote
        // server. Decide to use local JSON file or remote JSON.

        if (!isCancelled()) {

            // Without a network, false goes to handleResult, which reports status 001. The same
            // check follows each slow step below.
            if (!AppUtils.isNetworkAvailable(activity)) {
                AppUtils.log("no network", "no network");
                return false;
            }

            // MyShop members: refresh the login state from the server
            final SharedPreferences.Editor pref = prefs.edit();

            // The refresh runs only when the login flag, email and password are all stored;
            // otherwise the flag is cleared for every package.
            if (prefs.getBoolean("HKShop_Member_login", false) &&
                    prefs.getString("email", null) != null &&
                    prefs.getString("memberloginPw", null) != null) {
                switch (AppUtils.getAppPackage(activity)) {
                    case "com.zenbetix.retailcompany.myshopcom":
                        RequestParams checkMemberStatusParam = new RequestParams();
                        checkMemberStatusParam.put("email", prefs.getString("email", ""));
                        checkMemberStatusParam.put("password", prefs.getString("memberloginPw", ""));
                        String url = baseUrl + "?action=getMemberProfile&email=:email";

                        AppUtils.log("getHKMemberProfile", "getHKMemberProfile");
                        // SyncHttpClient blocks this background thread until the callback has run,
                        // so the updated flag is committed before loading continues.
                        SyncHttpClient httpClient = new SyncHttpClient();
                        httpClient.post(url,
                                checkMemberStatusParam, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers,
                                                         byte[] response) {
                                        try {
                                            SharedPreferences.Editor editor = prefs.edit();
                                            String responseStr = new String(response);
                                            AppUtils.log("memberProfile",
                                                    responseStr);
                                            JSONObject responseObj = new JSONObject(responseStr);

                                            // A response lacking member or member.status resets
                                            // the stored login; an unknown status leaves the flag
                                            // as it was but still commits.
                                            if (!responseObj.isNull("member") && !responseObj.getJSONObject("member").isNull("status")) {
                                                JSONObject member = responseObj.getJSONObject("member");
                                                switch (member.getString("status")) {
                                                    case "AVAILABLE":
                                                        editor.putBoolean("HKShop_Member_login",
                                                                true);
                                                        AppUtils.log("HKShop_Member_login",
                                                                "true");
                                                        break;
                                                    case "UNAVAILABLE":
                                                        editor.putBoolean("HKShop_Member_login",
                                                                false);
                                                        AppUtils.log("HKShop_Member_login",
                                                                "false");
                                                        break;
                                                    case "EXPIRED":
                                                        editor.putBoolean("HKShop_Member_login",
                                                                false);
                                                        AppUtils.log("HKShop_Member_login",
                                                                "false");
                                                        break;
                                                    default:
                                                        break;
                                                }
                                                editor.commit();
                                            } else {
                                                AppUtils.resetMemberLogin(editor);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            AppUtils.resetMemberLogin(prefs.edit());
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers,
                                                            byte[] errorResponse,
                                                            Throwable e) {
                                        // On failure only a toast is shown, and the stored login
                                        // flag is kept.
                                        Toast.makeText(activity, "Please check your network.[member01]",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                });
                        break;
                }
            } else {
                pref.putBoolean("HKShop_Member_login", false).commit();
            }

            if (!AppUtils.isNetworkAvailable(activity)) {
                AppUtils.log("no network", "no network");
                return false;
            }

            // getIdentifier returns 0 when the app has no facebook_app_id string resource, so the
            // initialisation is skipped.
            int facebookAppId = activity.getResources().getIdentifier(
                    "facebook_app_id", "string", activity.getPackageName());
            if (facebookAppId != 0) {
                AppUtils.log("facebook_app_id", "ReadConfig: " + facebookAppId);
                try {
                    Thread.sleep(100);
                    App.initFacebook(activity);
                } catch (InterruptedException e) {
                    // An interrupt restores the thread's interrupt flag and ends loading with
                    // false.
                    Thread.currentThread().interrupt();
                    return false;
                }

            }
            if (!AppUtils.isNetworkAvailable(activity)) {
                AppUtils.log("no network", "no network");
                return false;
            }

            // Promotion is checked only for packages outside the four listed and only in
            // MODE_NORMAL; other modes clear promote and splashName, and the listed packages leave
            // them untouched.
            switch (AppUtils.getAppPackage(activity)) {
                case "com.zenbetix.demo.appbuilder":
                case "com.zenbetix.retailcompany.myshopcom":
                case "com.zenbetix.appbuilder.manager":
                case "com.appone.mobilebuilder.manager":
                    break;
                default:
                    if (mode == MODE_NORMAL) {
                        RequestParams checkPromotion = new RequestParams();
                        checkPromotion.put("appId", appId);
                        String url = baseUrl + "?action=isPromoteApp";

                        AppUtils.log("isPromoteApp", "isPromoteApp");
                        SyncHttpClient httpClient = new SyncHttpClient();
                        httpClient.post(url,
                                checkPromotion, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers,
                                                         byte[] response) {
                                        try {
                                            String responseStr = new String(response);
                                            AppUtils.log("isPromoteApp",
                                                    responseStr);
                                            JSONObject responseObj = new JSONObject(responseStr);

                                            // Only a response whose status is true updates the
                                            // fields; a false or missing status keeps their
                                            // previous values, while a parse error or HTTP failure
                                            // clears them.
                                            if (!responseObj.isNull("status") && responseObj.getBoolean("status")) {
                                                // promote and splashName are fields of the task, so
                                                // the callback writes straight into the state that
                                                // showSplash later reads.
                                                promote = responseObj.getBoolean("promote");

                                                if (promote) {
                                                    splashName = responseObj.getString("splash");
                                                } else {
                                                    splashName = null;
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            promote = false;
                                            splashName = null;
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers,
                                                            byte[] errorResponse,
                                                            Throwable e) {
                                        promote = false;
                                        splashName = null;
                                    }
                                });
                    } else if (mode == MODE_PROMOTE) {
                        promote = false;
                        splashName = null;
                    } else {
                        promote = false;
                        splashName = null;
                    }
                    break;
            }
            // The three builder packages always send version 0; other packages send the version
            // saved after the last A or P response, or 0 before any or after an MD5 mismatch.
            switch (AppUtils.getAppPackage(activity)) {
                case "com.zenbetix.demo.appbuilder":
                case "com.zenbetix.appbuilder.manager":
                case "com.appone.mobilebuilder.manager":
                    version = "0";
                    break;
                case "com.zenbetix.retailcompany.myshopcom":
                default:
                    version = prefs.getString("version", "0");
                    break;
            }

            // Example: appId 42, version 7 and MODE_DEMO give
            // baseUrl?action=getAppConfig&appId=42&version=7&mode=demo, then &uuid= and
            // &bundleVersion=v plus the installed versionName; MODE_NORMAL adds no mode parameter.
            configUrl = baseUrl + "?action=getAppConfig" + "&appId=:app_id&version=:version";
            configUrl = configUrl.replace(":app_id", appId);
            configUrl = configUrl.replace(":version", version);
            if (mode == MODE_ADMIN) {
                configUrl = configUrl + "&mode=admin";
            } else if (mode == MODE_DEMO) {
                configUrl = configUrl + "&mode=demo";
            } else if (mode == MODE_PROMOTE) {
                configUrl = configUrl + "&mode=promote";
            }
            configUrl = configUrl + "&uuid=" + AppUtils.getDeviceUuid(activity);
            try {
                configUrl = configUrl + "&bundleVersion=" + "v" + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            AppUtils.log("getAppConfig", configUrl);
            if (AppUtils.isNetworkAvailable(activity)) {
                try {
                    // A null response or an IO or JSON error ends with false, which handleResult
                    // reports as 001.
                    config = ConfigFetcher.fetch(configUrl);
                    if (config == null) {
                        return false;
                    }
                    // Each field is read only when present, so an absent key keeps its earlier
                    // value, such as the version used in the URL.
                    if (!config.isNull("Version")) {
                        version = config.getString("Version");
                    }
                    if (!config.isNull("Json")) {
                        configJson = config.getString("Json");
                    }
                    if (!config.isNull("ConfigFileMD5")) {
                        configMd5 = config.getString("ConfigFileMD5");
                    }
                    if (!config.isNull("Status")) {
                        status = config.getString("Status");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return false;
                }
                // A response without Status or ConfigFileMD5 ends as S without touching the stored
                // version or config.
                if (status == null || configMd5 == null) {
                    status = "S";
                    return true;
                }

                // Only A and P load a config; S, 001, MD5_ERR and any unknown value all become S.
                switch (status) {
                    case "S":
                    case "001":
                    case "MD5_ERR":
                    default:
                        status = "S";
                        return true;
                    case "A":
                    case "P":
                        // The new version is saved before loading, so the next request sends it
                        // even if loading below fails.
                        pref.putString("version", version);
                        pref.commit();

                        // Without Json in the response, the config is rebuilt from APPCONFIGTXT
                        // and the status stays A or P.
                        if (configJson == null) {
                            AppUtils.log("FirstSplashActivity: ", "Read Local");
                            try {
                                appConfig = new AppConfig(
                                        readConfigFile(activity), activity, mode);
                                return true;
                            } catch (Exception e) {
                                e.printStackTrace();
                                Bundle bundle = new Bundle();
                                bundle.putString("Action", "Exception");
                                bundle.putString("Content", e.getMessage());
                                bundle.putBoolean("Status", false);
                                analytics.logEvent("select_content", bundle);
                                status = "S";
                                return true;
                            }

                        } else {
                            // AppUtils.md5 of the received text must equal ConfigFileMD5; on a
                            // mismatch the saved version is reset to 0, so the next launch sends
                            // version 0, and nothing is written to disk.
                            if (!AppUtils.md5(configJson).equals(configMd5)) {
                                AppUtils.log("FirstSplashActivity: ", "MD5 Not Match");
                                status = "MD5_ERR";
                                pref.putString("version", "0");
                                pref.commit();

                                return true;
                            } else {
                                AppUtils.log("FirstSplashActivity: ", "MD5 Match");
                                AppUtils.log("FirstSplashActivity: ", "Read Online");
                                try {
                                    // The checked JSON is saved before AppConfig is built from it,
                                    // so the file read by the Json-less branch holds the last
                                    // matching config.
                                    appConfig = new AppConfig(writeConfigFile(activity,
                                            configJson), activity, mode);
                                    // Status R makes handleResult recreate the activity instead of
                                    // continuing.
                                    if (appConfig.apiChanged) {
                                        // builder apps keep going; any other app reloads the splash screen
                                        switch (AppUtils.getAppPackage(activity)) {
                                            // The three builder packages keep their A or P status
                                            // even when the API changed.
                                            case "com.zenbetix.demo.appbuilder":
                                            case "com.zenbetix.appbuilder.manager":
                                            case "com.appone.mobilebuilder.manager":
                                                return true;
                                            default:
                                                break;
                                        }
                                        AppUtils.log("API Changed!", "Go back to FirstSplashActivity");
                                        status = "R";
                                        return true;
                                    }

                                    return true;
                                } catch (Exception e) {
                                    // A failure to save or parse is logged to analytics in the
                                    // same way and falls back to S.
                                    e.printStackTrace();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("Action", "Exception");
                                    bundle.putString("Content", e.getMessage());
                                    bundle.putBoolean("Status", false);
                                    analytics.logEvent("select_content", bundle);
                                    status = "S";
                                    return true;
                                }
                            }
                        }
                }

            } else {
                // Losing the network just before the request gives status 001 with a true result.
                AppUtils.log("suspend", "suspend");
                status = "001";
                return true;
            }
        } else {
            AppUtils.log("cancelled", "cancelled");
        }
        // Reached only when the task was cancelled; handleResult ignores a null result.
        return null;
    }

    public void handleResult(Boolean result) {
        super.onPostExecute(result);
        if (activity != null) {
            // A null result, from a cancelled load, leaves the activity as it is.
            if (result == null) {
                return;
            }
            if (result) {
                if (status != null) {
                    switch (status) {
                        case "A":
                            // A is the only case that leaves the loading dialog showing; it goes
                            // straight to showSplash.
                            showSplash();
                            break;
                        case "P":
                            // P, S, 001 and MD5_ERR close the dialog and pass their status to
                            // AppUtils.handleStatus.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.cancel();
                            }
                            AppUtils.handleStatus(activity,
                                    status, self);
                            break;
                        case "S":
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.cancel();
                            }
                            AppUtils.handleStatus(activity, status, self);
                            break;
                        case "R":
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.cancel();
                            }
                            // R recreates the activity rather than calling handleStatus.
                            activity.recreate();
                            break;
                        case "001":
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.cancel();
                            }
                            status = "001";
                            AppUtils.handleStatus(activity, status, self);
                            break;
                        case "MD5_ERR":
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.cancel();
                            }
                            AppUtils.handleStatus(activity, status, self);
                            break;

                        // Any other status is handled as S.
                        default:
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.cancel();
                            }
                            AppUtils.handleStatus(activity,
                                    "S", self);
                            break;
                    }
                    return;
                }
            }
            // A false result, or true with no status, ends here and is reported as 001.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
            AppUtils.handleStatus(activity, "001", self);
            AppUtils.log("appStatus", "IS NULL");
        }

    }

    @Override
    public void onPostExecute(Boolean result) {
        handleResult(result);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        try {
            // The dialog is always built but shown only while the activity is not finishing and
            // the task is not cancelled; any exception is only logged.
            progressDialog = new LoadingDialog(this.activity, "splash", null);
            if (activity != null && !activity.isFinishing() && !this.isCancelled())
                progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
