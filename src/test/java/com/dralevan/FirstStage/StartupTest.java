/*
 * Covers the launch path: App's setup state, first and later runs of FirstSplashActivity,
 * SplashTask's handling of each config status, the shop member refresh, the splash image sequence
 * and a web dialog with Facebook sign-in. recorder is a SplashListener that logs each call into
 * calls, so tests can check in order what SplashTask asked of its host. load runs a SplashTask
 * synchronously on the test thread and idles the main looper afterwards. notice returns the
 * showing SweetAlertDialog, which is how the app reports each error to the user.
 */
package com.dralevan.FirstStage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dralevan.SecondStage.MainActivity;
import com.facebook.AccessToken;
import com.zenbetix.como.library.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import builderapi.BuilderApiServer;
import unnamed.AppUtils;
import unnamed.ImageBinder;
import unnamed.ImageRegistry;
import unnamed.PrefKeys;
import unnamed.ResId;
import unnamed.SplashListener;
import unnamed.SplashTask;

/** The launcher path: App, FirstSplashActivity, SplashTask and the splash sequence on the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private BuilderApiServer server;
    /**
     * calls keeps growing across loads within a test, and tests read it by index, so the order of
     * loads matters.
     */
    private final List<String> calls = new ArrayList<>();
    private final SplashListener recorder = new SplashListener() {
        @Override
        public void onNavigate(SplashListener listener, String splashKey, String splashName) {
            calls.add("onNavigate " + splashKey + " " + splashName);
        }

        @Override
        public void finishToMain() {
            calls.add("finishToMain");
        }
    };

    @Before
    public void setUp() throws Exception {
        server = BuilderApiServer.start();
        AppUtils.DEFAULT_API_URL = AppUtils.RETAIL_API_URL = AppUtils.SPORTS_API_URL = server.url();
    }

    @After
    public void tearDown() {
        server.stop();
        // Clears any Facebook token a test set, so it does not carry into the next test.
        AccessToken.setCurrentAccessToken(null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getString(PrefKeys.KEY), Context.MODE_PRIVATE);
    }

    /**
     * Polls up to 100 times with 50 ms sleep plus 50 ms looper time, about 5 s, then asserts so a
     * timeout fails the test.
     */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    private SplashTask load(Activity host, String appId, int mode) {
        SplashTask task = new SplashTask(host, server.url(), appId, recorder, mode);
        // loadConfig feeds straight into handleResult, so the outcome is complete once load
        // returns.
        task.handleResult(task.loadConfig());
        shadowOf(Looper.getMainLooper()).idle();
        return task;
    }

    private static SweetAlertDialog notice() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog still showing counts, so a confirmed one is not read again.
        return dialog instanceof SweetAlertDialog && dialog.isShowing() ? (SweetAlertDialog) dialog : null;
    }

    private static void confirm(SweetAlertDialog dialog) {
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstLaunchSetsUpTheAppSeedsThePreferencesReportsTheInstallAndOpensMain() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertNotNull(App.imageLoader);
        // The image binder has been swapped at app start, so it is not the base ImageBinder.
        assertNotSame(ImageBinder.class, ImageRegistry.binder.getClass());
        assertNotNull(App.getAppComponent(app));

        Activity splash = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
        // A first launch with empty preferences goes on to MainActivity in MODE_NORMAL and
        // finishes the splash.
        Intent main = AppStartTest.nextStarted(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(SplashTask.MODE_NORMAL, main.getIntExtra("adminMode", -1));
        assertTrue(splash.isFinishing());

        SharedPreferences prefs = prefs(app);
        assertFalse(prefs.getBoolean("firstTimeOperation", true));
        assertTrue(prefs.getBoolean("notification", false));
        assertEquals("first", prefs.getString("language", null));
        assertEquals(server.url(), prefs.getString("apiUrl", null));
        assertEquals(server.url(), prefs.getString("apiUrlInUse", null));
        assertEquals(1, prefs.getInt("versionCode", 0));
        assertEquals(App.noTokenKey, prefs.getString("FB_Login", null));
        assertFalse(prefs.getBoolean("APP_Have_Talk", true));
        assertTrue(prefs.getInt("screenWidth", 0) > 0);
        assertEquals("3", prefs.getString("version", null));
        assertEquals("@app_name", SplashTask.readConfigFile(app).getString("appName"));
        // The install report is sent in the background, so this waits for it to set
        // androidInstall.
        await(() -> prefs.getBoolean("androidInstall", false));
    }

    @Test
    public void aFailedInstallReportIsSentAgainAndALaterLaunchResetsTheVersionAndRegistersForPush() throws Exception {
        // Nothing answers on port 1, so the install report fails and the network notice shows.
        AppUtils.DEFAULT_API_URL = "http://127.0.0.1:1/api";
        Activity first = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        await(() -> notice() != null);
        assertEquals("Please check your network connection.", notice().getContentText());
        SharedPreferences prefs = prefs(first);
        assertFalse(prefs.getBoolean("androidInstall", false));

        AppUtils.DEFAULT_API_URL = server.url();
        // Mimics a later launch after an update: versionCode 0 is older, so the app resets version
        // to "0", then with the server back sends the report again and registers for push.
        prefs.edit().putInt("versionCode", 0).putString("version", "5").putString("apiUrlInUse", server.url()).commit();
        Robolectric.buildActivity(FirstSplashActivity.class).setup();
        assertEquals("0", prefs.getString("version", null));
        await(() -> prefs.getBoolean("androidInstall", false) && prefs.getBoolean("FM_register", false));
        assertNotNull(prefs.getString("registration_id", null));
    }

    @Test
    public void aCurrentVersionReadsTheCachedConfigAndAMismatchedChecksumAsksForAllAgain() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The first load fetches and caches the config; the second finds the version current and
        // reads the cached file, so configJson stays null and status is "A".
        assertNotNull(load(host, "org.example.appclient", SplashTask.MODE_NORMAL).appConfig);
        SplashTask cached = load(host, "org.example.appclient", SplashTask.MODE_NORMAL);
        assertNull(cached.configJson);
        assertEquals("A", cached.status);
        assertEquals("@app_name", cached.appConfig.getAppName());
        // Index 1 is the second load's navigation; a null key and name mean no splash image.
        assertEquals("onNavigate null null", calls.get(1));

        // A checksum mismatch sets version back to "0", so the next launch asks for everything
        // again.
        SplashTask stale = load(host, "org.example.stale", SplashTask.MODE_NORMAL);
        assertEquals("MD5_ERR", stale.status);
        assertEquals("0", prefs(host).getString("version", null));
        assertEquals("The app's settings could not be loaded. Please try again.", notice().getContentText());
    }

    @Test
    public void otherStatusesBrokenAnswersAndALostNetworkTellTheUserAndLeadOnAsTheyShould() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A suspended app gets the unavailable notice, and confirming it finishes the host.
        load(host, "org.example.suspended", SplashTask.MODE_NORMAL);
        assertEquals("This app is not available.", notice().getContentText());
        confirm(notice());
        assertTrue(host.isFinishing());

        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Status "R" names another API base, which is stored in apiUrlInUse.
        assertEquals("R", load(host, "org.example.moved", SplashTask.MODE_NORMAL).status);
        assertEquals("http://127.0.0.1:2/api", prefs(host).getString("apiUrlInUse", null));

        // A pending app gets its notice; after confirming, navigation goes on with no splash.
        load(host, "org.example.pending", SplashTask.MODE_NORMAL);
        assertEquals("This app's subscription is pending.", notice().getContentText());
        confirm(notice());
        assertEquals("onNavigate null null", calls.get(calls.size() - 1));

        // An empty JSON object counts as an unavailable app, while an empty body counts as a
        // network failure.
        server.on("getAppConfig", params -> "{}");
        load(host, "org.example.appclient", SplashTask.MODE_NORMAL);
        assertEquals("This app is not available.", notice().getContentText());
        server.on("getAppConfig", params -> "");
        load(host, "org.example.appclient", SplashTask.MODE_NORMAL);
        assertEquals("Please check your network connection.", notice().getContentText());

        ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the same network notice shows.
        shadowOf(cm).setActiveNetworkInfo(null);
        load(host, "org.example.appclient", SplashTask.MODE_NORMAL);
        assertEquals("Please check your network connection.", notice().getContentText());
    }

    @Test
    public void aPromotedAppShowsItsPromotionSplash() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        load(host, "org.example.promoted", SplashTask.MODE_NORMAL);
        // A promoted app's navigation has a null key and the promotion image url as its name.
        assertEquals("onNavigate null https://app.example/promo.png", calls.get(0));
    }

    /** Stands for the shop app id, whose stored member login is refreshed at each load. */
    public static class ShopHost extends Activity {
        @Override
        public String getPackageName() {
            return "com.zenbetix.retailcompany.myshopcom";
        }
    }

    @Test
    public void theShopsStoredMemberLoginIsRefreshedFromTheMemberProfile() {
        Activity host = Robolectric.buildActivity(ShopHost.class).setup().get();
        SharedPreferences prefs = prefs(host);
        // First load: the stored member login is accepted and stays on. Second: after the email
        // and password change, the refresh turns the flag off. Third: a wrong password also
        // removes the stored email.
        prefs.edit().putBoolean("HKShop_Member_login", true).putString("email", "member@shop.example").putString("memberloginPw", "pw1").commit();
        load(host, "org.example.appclient", SplashTask.MODE_NORMAL);
        assertTrue(prefs.getBoolean("HKShop_Member_login", false));

        prefs.edit().putString("email", "old@shop.example").putString("memberloginPw", "pw2").commit();
        load(host, "org.example.appclient", SplashTask.MODE_NORMAL);
        assertFalse(prefs.getBoolean("HKShop_Member_login", true));

        prefs.edit().putBoolean("HKShop_Member_login", true).putString("memberloginPw", "wrong").commit();
        load(host, "org.example.appclient", SplashTask.MODE_NORMAL);
        assertFalse(prefs.getBoolean("HKShop_Member_login", true));
        assertNull(prefs.getString("email", null));
    }

    @Test
    public void theSplashSequenceShowsTheBundledOrDownloadedImagesThenGoesOn() throws Exception {
        FirstSplashActivity splash = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
        // With no key or name there is nothing to show, and the sequence reaches finishToMain
        // after 1 s of looper time.
        splash.onNavigate(recorder, null, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("finishToMain", calls.remove(0));

        ImageView image = FirstSplashActivity.getSplashImage(splash);
        // With both urls, the image is first tagged UrlImageTarget, then UrlLoadTarget once the
        // download answers, and finishToMain follows.
        splash.onNavigate(recorder, server.url() + "?action=none", server.url() + "?action=none");
        assertTrue(image.getTag() instanceof UrlImageTarget);
        await(() -> image.getTag() instanceof UrlLoadTarget);
        await(() -> calls.contains("finishToMain"));

        calls.clear();
        // With only the key url, the image is tagged SplashImageTarget and the sequence still ends
        // in finishToMain.
        splash.onNavigate(recorder, server.url() + "?action=none", null);
        assertTrue(image.getTag() instanceof SplashImageTarget);
        await(() -> calls.contains("finishToMain"));
    }

    /** Stands for the app id that shows the web dialog before the main screen. */
    public static class WebDialogSplash extends FirstSplashActivity {
        @Override
        public String getPackageName() {
            return "com.zenbetix.grocerystore.happinessmarthk.v1";
        }
    }

    /** Keeps what is posted to it. */
    static class PostedWebView extends WebView {
        String posted;

        PostedWebView(Context context) {
            super(context);
        }

        @Override
        public void postUrl(String url, byte[] postData) {
            // Keeps the url and body as one string instead of loading, so the test can read what
            // would be posted.
            posted = url + " " + new String(postData);
        }
    }

    @Test
    public void theWebDialogOpensItsPageGoesOnWhenClosedAndPostsAFacebookSignIn() throws Exception {
        WebDialogSplash splash = Robolectric.buildActivity(WebDialogSplash.class).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(ResId.webview_popup) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView page = dialog.findViewById(ResId.webview_popup);
        // The dialog's page is the url from the happiness_URL string resource.
        assertEquals(splash.getString(PrefKeys.happiness_URL), shadowOf(page).getLastLoadedUrl());

        // The client intercepts a Facebook OAuth url by returning true, and nothing is started by
        // it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.facebook.com/v2.8/dialog/oauth?client_id=1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // Closing the dialog dismisses it and starts MainActivity.
        dialog.findViewById(ResId.imageView_close_button).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "fb-user-1"));
        PostedWebView webView = new PostedWebView(splash);
        // With a current AccessToken, loginWithFacebook posts the user id and token to the page as
        // form fields.
        splash.loginWithFacebook(recorder, webView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1/index.php?route=account/facebook_login fbId=fb-user-1&fbToken=fb-token", webView.posted);
    }
}
