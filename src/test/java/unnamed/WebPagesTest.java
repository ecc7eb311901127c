/*
 * Checks the web, account and utility pages that MainActivity hosts from config items. setUp loads
 * config-web.json and the shared preferences. host() writes the config with a layout mode and
 * launches MainActivity in an admin mode. page(n) hosts in normal mode when needed, switches the
 * pager to position n and returns its fragment. show() puts a fragment in the main container.
 * answer() delivers a result to the last activity started for a result. Preferences, App statics
 * and AccessToken persist across tests, so each test sets what it reads and clears the current
 * token after use. signIn is also used by the other test classes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dralevan.SecondStage.MainActivity;
import com.dralevan.SecondStage.MainActivityTest;
import com.facebook.AccessToken;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nabinbhandari.android.permissions.PermissionsActivity;
import com.zenbetix.como.library.App;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import builderapi.BuilderApiServer;

/** The web, account and utility pages, each hosted by MainActivity from a config item of its kind. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private Context app;
    private SharedPreferences prefs;
    private MainActivity main;
    /**
     * Tests may change this object before host() writes it, for example by swapping items. host()
     * itself leaves layoutMode set in it.
     */
    private JSONObject config;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(app.getString(PrefKeys.KEY), Context.MODE_PRIVATE);
        config = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/builderapi/data/config-web.json")), "UTF-8"));
    }

    private void host(String layoutMode, int mode) throws Exception {
        // put returns the same object, so the config file written here also keeps any earlier
        // changes.
        SplashTask.writeConfigFile(app, config.put("layoutMode", layoutMode).toString());
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("adminMode", mode)).setup().get();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The cast is unchecked: the caller's target type must match the fragment at that position, or
     * the assignment throws ClassCastException. With no activity yet, it first hosts in layout
     * mode "0" and normal mode.
     */
    private <T> T page(int position) throws Exception {
        if (main == null) {
            host("0", SplashTask.MODE_NORMAL);
        }
        ViewPager pager = (ViewPager) main.findViewById(ResId.pager);
        // Switches pages without smooth scrolling, and the idle that follows lets the pager create
        // the fragment before it is fetched.
        pager.setCurrentItem(position, false);
        idle();
        return (T) ((TabPagerAdapter) pager.getAdapter()).getFragment(position);
    }

    private <T extends Fragment> T show(T fragment) throws Exception {
        // page(0) makes sure MainActivity exists before the fragment is placed.
        page(0);
        main.replaceFragment(true, fragment, 0);
        idle();
        return fragment;
    }

    private Intent answer(int resultCode, Intent data) {
        // Takes the last intent started for a result and returns it, so the caller can check its
        // action after the result has been handled.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(started.intent, resultCode, data);
        idle();
        return started.intent;
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    private String lastJs(WebViewFragment web) {
        // The script most recently passed to evaluateJavascript, which is how the bridges reply to
        // the page.
        return shadowOf(web.webView).getLastEvaluatedJavascript();
    }

    @Test
    public void webPageLoadsItsItemsUrlForTheLanguageAndReloadsOnPull() throws Exception {
        prefs.edit().putString("language", "zh").commit();
        WebViewFragment web = page(0);
        // The language is stored as "zh" before the page is hosted, so the loaded URL ends in
        // lang=zh.
        assertEquals("https://app.example/home?lang=zh", shadowOf(web.webView).getLastLoadedUrl());
        // A pull-to-refresh reloads the web view exactly once.
        web.onRefresh();
        assertEquals(1, shadowOf(web.webView).getReloadInvocations());
    }

    @Test
    public void adminModeAddsTheAppIdAndStoredTokenAndFinishesWithoutOne() throws Exception {
        prefs.edit().putString("admin_token", "tok-owner-1").commit();
        host("0", SplashTask.MODE_ADMIN);
        WebViewFragment web = page(0);
        // In admin mode, the app id and the stored admin_token are appended to the page URL.
        assertEquals("https://app.example/home?lang=en?appId=org.example.appclient&token=tok-owner-1", web.currentUrl);
        assertFalse(main.isFinishing());

        prefs.edit().remove("admin_token").commit();
        host("0", SplashTask.MODE_ADMIN);
        // Without a stored admin token, starting in admin mode finishes the activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void linksForOtherAppsLeaveTheWebViewAndBackGoesBackInIt() throws Exception {
        WebViewFragment web = page(0);
        // A tel: link is handled outside the web view: the client returns true and starts an
        // activity with the link as data. An https link returns false and loads inside the web
        // view.
        assertTrue(shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, "tel:+85223456789"));
        assertEquals("tel:+85223456789", shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, "https://app.example/news"));
        assertEquals("https://app.example/news", shadowOf(web.webView).getLastLoadedUrl());

        shadowOf(web.webView).setCanGoBack(true);
        // View offers no public getter for its key listener, so it is read from mListenerInfo by
        // reflection. With canGoBack true, BACK calls goBack once.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web.webView, "mListenerInfo"), "mOnKeyListener");
        keys.onKey(web.webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(1, shadowOf(web.webView).getGoBackInvocations());
    }

    /** Keeps what a web view posts (Robolectric's web view drops it). */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        String postedUrl;
        String postedData;

        /**
         * Records the target URL and the body, decoded with the platform default charset.
         */
        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = new String(postData);
        }
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void facebookOauthLinkSignsInAndPostsTheIdToTheSitesFacebookRoute() throws Exception {
        WebViewFragment web = page(0);
        // With a current token for user 42, following the oauth link signs in and posts fbId and
        // fbToken to the site's Facebook login route. The token is cleared afterwards so later
        // tests start without one.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "42"));
        assertTrue(shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, "https://www.facebook.com/v2.8/dialog/oauth?client_id=1"));
        idle();
        AccessToken.setCurrentAccessToken(null);
        PostingWebView posted = Shadow.extract(web.webView);
        assertEquals("https://app.example/index.php?route=account/facebook_login", posted.postedUrl);
        assertEquals("fbId=42&fbToken=fb-token", posted.postedData);
    }

    @Test
    public void androidBridgePicksAPhotoAndHandsItsUriToThePage() throws Exception {
        WebViewFragment web = page(0);
        ((WebViewFragment.AndroidBridge) shadowOf(web.webView).getJavascriptInterface("Android")).choosePhoto();
        Intent pick = answer(Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/1")));
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("javascript:setFileUri(\"content:\\/\\/media\\/1\")", shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void fileChooserAnswersThePageWhenThePermissionIsDeniedOrNoCameraCanTakeThePicture() throws Exception {
        WebViewFragment web = page(0);
        List<Uri[]> answers = new ArrayList<>();
        // Choosing option 1 in the chooser dialog asks for permissions through
        // PermissionsActivity. When every permission is denied, the page's callback is still
        // answered once.
        shadowOf(web.webView).getWebChromeClient().onShowFileChooser(web.webView, answers::add, null);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent ask = shadowOf(main).getNextStartedActivity();
        String[] asked = ask.getStringArrayExtra("permissions");
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        Robolectric.buildActivity(PermissionsActivity.class, ask).setup().get().onRequestPermissionsResult(6739, asked, denied);
        assertEquals(1, answers.size());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // With the same permissions granted, the chooser tries to take a picture. With no camera
        // activity to handle it, the page is answered with an empty array.
        shadowOf(web.webView).getWebChromeClient().onShowFileChooser(web.webView, answers::add, null);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals(0, answers.get(1).length);
    }

    @Test
    public void googlePayBridgeAnswersAvailabilityAndPaymentThroughTheMessageHandler() throws Exception {
        WebViewFragment web = page(0);
        WebViewFragment.GooglePayBridge bridge = (WebViewFragment.GooglePayBridge) shadowOf(web.webView).getJavascriptInterface("object");
        // checkGooglePay replies isGooglePayEnable with return_data false, passed as a quoted JSON
        // string.
        bridge.doSomethingInMyApp("checkGooglePay", "{}");
        assertEquals("window.messageHandler.receiveAppMessage('isGooglePayEnable', "
                + JSONObject.quote("{\"return_data\":false}") + ");", lastJs(web));

        bridge.doSomethingInMyApp("doGooglePay", "{\"total\":\"10.00\"}");
        // A payment with no merchant fields is refused with a toast before any payment sheet is
        // started.
        assertEquals(app.getString(PrefKeys.error_google_pay_param), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        String pay = "{\"total\":\"10.00\",\"merchant_id\":\"m1\",\"merchant_name\":\"Shop\"}";
        bridge.doSomethingInMyApp("doGooglePay", pay);
        // With no paidToken, the payment sheet comes back cancelled, and the page gets
        // PAY_CANCELED.
        runPaymentSheet();
        assertTrue(lastJs(web), lastJs(web).contains("PAY_CANCELED"));

        // A static field on PaymentsClient supplies the token that the sheet returns. It is reset
        // to null after use so it can't reach later tests.
        com.google.android.gms.wallet.PaymentsClient.paidToken =
                "{\"protocolVersion\":\"ECv2\",\"signature\":\"sig-1\",\"signedMessage\":\"{\\\"encryptedMessage\\\":\\\"e\\\"}\"}";
        bridge.doSomethingInMyApp("doGooglePay", pay);
        runPaymentSheet();
        com.google.android.gms.wallet.PaymentsClient.paidToken = null;
        // The regex keeps the second argument of the resultGooglePay call, which is a quoted JSON
        // string. Wrapping it as {"s": ...} lets getString("s") unquote it, and the inner text is
        // then parsed as an object.
        JSONObject result = new JSONObject(new JSONObject("{\"s\":" + lastJs(web).replaceAll(".*'resultGooglePay', (.*)\\);$", "$1") + "}").getString("s"));
        assertEquals("PAY_SUCCESS", result.getJSONObject("return_data").getString("error"));
        assertEquals("sig-1", result.getJSONObject("return_data").getString("signature"));
        assertEquals("e", result.getJSONObject("return_data").getJSONObject("signedMessage").getString("encryptedMessage"));
    }

    private void runPaymentSheet() {
        // Runs the payment sheet activity on the intent main started for a result, and passes its
        // result code and data back to main.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        Activity sheet = Robolectric.buildActivity(com.google.android.gms.wallet.PaymentSheetActivity.class, started.intent).setup().get();
        shadowOf(main).receiveResult(started.intent, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        idle();
    }

    @Test
    public void drawerBrowserShowsItsPageInTheHeaderColours() throws Exception {
        page(0);
        // Clicking a drawer item with id 999 replaces the main container with a BrowserFragment.
        main.drawer.onItemClickListener.onItemClick(null, 0, new MenuDrawerItem().setId(999));
        idle();
        BrowserFragment browser = (BrowserFragment) main.getSupportFragmentManager().findFragmentById(ResId.fragment_container);
        assertEquals("https://www.appmaker.example/hk/", shadowOf((WebView) browser.getView().findViewById(R.id.web_browser)).getLastLoadedUrl());
        TextView title = (TextView) browser.getView().findViewById(R.id.web_title);
        // The browser title uses the header background colour and white text.
        assertEquals(Color.parseColor("#1E88E5"), ((ColorDrawable) title.getBackground()).getColor());
        assertEquals(Color.WHITE, title.getCurrentTextColor());
    }

    private Bitmap takePicture(CameraFragment camera, Bitmap picture) {
        // CAMERA is granted first, so the shoot button starts ACTION_IMAGE_CAPTURE directly. The
        // picture returns as the "data" extra and is read back from photoView.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        camera.getView().findViewById(R.id.web_shoot).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, answer(Activity.RESULT_OK, new Intent().putExtra("data", picture)).getAction());
        return ((BitmapDrawable) camera.photoView.getDrawable()).getBitmap();
    }

    @Test
    public void cameraPageShowsThePictureTakenAndTheItemsInfo() throws Exception {
        CameraFragment camera = page(1);
        Bitmap picture = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        assertEquals(picture, takePicture(camera, picture));
        // The info dialog for App.talkItemIndex shows the camera item's description.
        camera.showInfo(main, App.talkItemIndex);
        assertEquals("Take a picture of your receipt",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void qrPageShowsTheTextOfTheCodeInThePicture() throws Exception {
        QrFragment qr = show(new QrFragment());
        // The text is encoded as a 200 by 200 QR matrix and copied pixel by pixel into a bitmap,
        // with set modules black and all others white. The page decodes that picture and shows the
        // text.
        BitMatrix matrix = new QRCodeWriter().encode("https://shop.example/p/42", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                picture.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        takePicture(qr, picture);
        assertEquals("https://shop.example/p/42", text(qr, R.id.web_text));
    }

    /** A member signs in with Facebook on the account page, as a user does; the app restarts as that member. */
    public static MainActivity signIn(String id, String name, String email) throws Exception {
        WebPagesTest pages = new WebPagesTest();
        pages.setUp();
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", id, name, email));
        ((LoginFragment) pages.page(2)).getView().findViewById(R.id.web_login).performClick();
        pages.idle();
        AccessToken.setCurrentAccessToken(null);
        return pages.main;
    }

    @Test
    public void loginPageSignsInWithFacebookAndRestartsAsTheMember() throws Exception {
        LoginFragment login = page(2);
        login.getView().findViewById(R.id.web_login).performClick();
        idle();
        // With no current token, a login click leaves FB_Login at noTokenKey.
        assertEquals(App.noTokenKey, prefs.getString("FB_Login", App.noTokenKey));

        assertTrue(signIn("42", "Mary Lee", "mary@example.org").isFinishing());
        assertEquals(App.haveProfileKey, prefs.getString("FB_Login", App.noTokenKey));
        assertTrue(prefs.getBoolean("Fb_plus_Member_login", false));
        // After sign-in, the id, name and email are each stored under their own key, and are
        // joined here only so they can be checked in one assertion.
        assertEquals("42 Mary Lee mary@example.org", prefs.getString("Member_id", null) + " " + prefs.getString("Member_Name", null) + " " + prefs.getString("Member_Email", null));
    }

    @Test
    public void shopLoginChecksTheMemberWithTheApi() throws Exception {
        // This test starts its own server and stops it in finally, since no teardown here would
        // stop it.
        BuilderApiServer server = BuilderApiServer.start();
        try {
            prefs.edit().putString("apiUrlInUse", server.url()).commit();
            LoginAccountFragment login = show(new LoginAccountFragment());
            ((EditText) login.getView().findViewById(R.id.web_email)).setText("member@shop.example");
            ((EditText) login.getView().findViewById(R.id.web_password)).setText("pw1");
            login.getView().findViewById(R.id.web_login).performClick();
            // The login reply arrives off the main thread. This polls up to 100 times, 50 ms
            // apart, idling each round, until the member flag is set.
            for (int i = 0; i < 100 && !prefs.getBoolean("HKShop_Member_login", false); i++) {
                Thread.sleep(50);
                idle();
            }
            assertEquals("member@shop.example", prefs.getString("email", null));
            assertTrue(main.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void myInfoShowsTheSignedInMember() throws Exception {
        prefs.edit().putBoolean("HKShop_Member_login", true).putString("email", "member@shop.example").putString("Member_id", "m-7").commit();
        // Page 5 shows "Member: " followed by the id, a newline and the email.
        assertEquals("Member: m-7\nmember@shop.example", text(page(5), R.id.web_text));
    }

    @Test
    public void settingPageSwitchesNotificationsAndLanguage() throws Exception {
        SettingFragment setting = page(3);
        // A click on the notification switch stores false for "notification".
        setting.getView().findViewById(R.id.web_notification).performClick();
        assertFalse(prefs.getBoolean("notification", true));
        RadioGroup languages = (RadioGroup) setting.getView().findViewById(R.id.web_languages);
        assertEquals(2, languages.getChildCount());
        // There are two language buttons, and choosing the second stores "zh".
        languages.getChildAt(1).performClick();
        assertEquals("zh", prefs.getString("language", null));
    }

    @Test
    public void contactAndLocationPagesShowTheItemsDetails() throws Exception {
        assertEquals("Call +852 2345 6789 or write to hello@shop.example", text(page(6), R.id.web_text));
        LocationFragment location = page(4);
        assertEquals("Find us", text(location, R.id.web_title));
        assertEquals("1 Harbour Road, Hong Kong", text(location, R.id.web_text));
        // The location page hosts its map as a child SupportMapFragment.
        assertTrue(location.getChildFragmentManager().findFragmentById(R.id.map) instanceof SupportMapFragment);
    }

    @Test
    @Config(shadows = {MainActivityTest.RealTabHost.class, MainActivityTest.RealTabSpec.class})
    public void moreTabOpensTheItemsPastTheFourthInTheBottomContainer() throws Exception {
        // Layout mode "1" uses the tab host. Tab 4, the fifth, lists the items that come after the
        // fourth.
        host("1", SplashTask.MODE_NORMAL);
        main.tabHost.getTabWidget().getChildAt(4).performClick();
        idle();
        BottomMoreFragment more = (BottomMoreFragment) main.talkPagerAdapter.getFragment(4);
        ListView list = (ListView) more.getView();
        assertEquals("Find us", list.getAdapter().getItem(0));
        // Row 2 of that list opens ContactUsFragment in the bottom container and sets the toolbar
        // title to its name.
        list.performItemClick(null, 2, 2);
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(ResId.bottom_fragment_container) instanceof ContactUsFragment);
        assertEquals("Contact us", ((TextView) main.findViewById(ResId.toolbar_title)).getText().toString());
    }

    @Test
    @Config(shadows = {MainActivityTest.RealTabHost.class, MainActivityTest.RealTabSpec.class})
    public void infoOfACameraItemFirstInMoreShowsItsDescription() throws Exception {
        JSONArray items = config.getJSONArray("items");
        Object camera = items.get(1);
        // Swaps items 1 and 4, so the camera item becomes the first row of the more list.
        items.put(1, items.get(4)).put(4, camera);
        host("1", SplashTask.MODE_NORMAL);
        main.tabHost.getTabWidget().getChildAt(4).performClick();
        idle();
        ((ListView) main.talkPagerAdapter.getFragment(4).getView()).performItemClick(null, 0, 0);
        idle();
        ((Toolbar) main.findViewById(ResId.toolbar)).getMenu().performIdentifierAction(ResId.talk, 0);
        assertEquals("Take a picture of your receipt", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void lockedPageKeepsBackAndNestedPagePopsTheWholeStack() throws Exception {
        show(new LockedFragment());
        // LockedFragment ignores BACK, so it stays in the container.
        main.onBackPressed();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(ResId.fragment_container) instanceof LockedFragment);

        // The locked page is popped directly, since BACK won't remove it.
        main.getSupportFragmentManager().popBackStackImmediate();
        show(new NestedFragment());
        show(new MyInfoFragment());
        // With NestedFragment and then MyInfoFragment pushed, a single BACK empties the whole back
        // stack.
        main.onBackPressed();
        idle();
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }
}
