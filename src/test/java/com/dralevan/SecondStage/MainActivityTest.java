/*
 * Runs MainActivity under Robolectric against a local BuilderApiServer and checks the drawer, the
 * bottom tabs, the pager pages, the toolbar and the back stack. Each test writes a JSON config
 * through SplashTask.writeConfigFile, builds the activity in normal admin mode and drains the
 * paused main looper before it asserts. The helpers read configs from stubs/builderapi/data,
 * collect TextView texts, click tabs and list rows, and open toolbar menu items. setUp clears
 * App's static fields before each test and tearDown stops the server after it. Several tests
 * recreate the activity and check which pager index, drawer state and title come back.
 */
package com.dralevan.SecondStage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dralevan.utility.firebase.NotificationReceiver;
import com.dralevan.view.album.ImagePagerActivity;
import com.dralevan.view.video.VideoItemView;
import com.zenbetix.como.library.App;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import builderapi.BuilderApiServer;
import cn.pedant.SweetAlert.SweetAlertDialog;
import unnamed.ApiListFragment;
import unnamed.AppUtils;
import unnamed.BottomMoreFragment;
import unnamed.CameraFragment;
import unnamed.LockedFragment;
import unnamed.LoginAccountFragment;
import unnamed.NestedFragment;
import unnamed.PrefKeys;
import unnamed.ResId;
import unnamed.SplashTask;
import unnamed.TabPagerAdapter;
import unnamed.WebViewFragment;

/** The main screen, opened as SplashTask opens it once the config is stored, in the drawer and the bottom-tab layout. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MainActivityTest.RealTabHost.class, MainActivityTest.RealTabSpec.class})
public class MainActivityTest {
    /** Robolectric's TabHost shadow keeps the tabs out of the TabWidget: these let the real TabHost run. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    // Declares no methods, so no TabSpec behaviour is replaced; it is registered next to
    // RealTabHost in @Config.
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** A page pushed on the back stack, named unlike LockedFragment and NestedFragment. */
    public static class Page extends Fragment {
    }

    // A new stub server is started for every test; its URL goes into AppUtils.DEFAULT_API_URL and
    // into any target URLs a test adds to its config.
    private BuilderApiServer server;

    @Before
    public void setUp() throws Exception {
        // The server has to be running before open() builds the activity, because the page URLs in
        // the configs point at it.
        server = BuilderApiServer.start();
        AppUtils.DEFAULT_API_URL = server.url();
        // These static fields outlive a single activity, so they are nulled to keep one test's
        // router, downloader and sync manager out of the next test.
        App.router = null;
        App.downloader = null;
        App.syncManager = null;
    }

    @After
    public void tearDown() {
        // Stopped after every test, so the next setUp starts a fresh server.
        server.stop();
    }

    // Paths.get is resolved against the working directory, so the test must run from the module
    // root. Each call parses the file again, which lets a test change the returned object without
    // touching other tests.
    private static JSONObject config(String name) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/builderapi/data", name)), StandardCharsets.UTF_8));
    }

    // The config is written before the activity is built, because MainActivity reads it at
    // creation as it does after SplashTask stores it. setup() runs create, start, resume and
    // visible, and idle() then runs the work those steps posted.
    private static ActivityController<MainActivity> open(JSONObject config) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SplashTask.writeConfigFile(app, config.toString());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("adminMode", SplashTask.MODE_NORMAL)).setup();
        idle();
        return controller;
    }

    // The main looper is paused, so posted runnables run only here. This covers fragment
    // transactions, menu invalidation and adapter updates.
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Walks the view tree depth-first and appends each TextView's text in child order. Views that
    // are neither TextViews nor ViewGroups, such as a row's icon, add nothing. A drawer row
    // holding an ImageView and a TextView therefore adds one string.
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    // The TabWidget's children are in the same order as the configured tab items.
    private static View tab(MainActivity main, int index) {
        return main.tabHost.getTabWidget().getChildAt(index);
    }

    // Clicks the tab, lets the pager switch and the adapter create the page, then reads the page
    // from talkPagerAdapter at the same index. This relies on tab index and pager index being
    // equal.
    private static Fragment page(MainActivity main, int index) {
        tab(main, index).performClick();
        idle();
        return main.talkPagerAdapter.getFragment(index);
    }

    // Waits for the list's background load before idling, so the adapter update it posted is on
    // the queue and row 0 exists when clicked. getNextStartedActivity removes the started intent
    // from the shadow's queue, so each call reports only the newest launch.
    private static String openRow(MainActivity main, Fragment page) throws InterruptedException {
        ApiListFragment list = (ApiListFragment) page;
        list.loadThread.join();
        idle();
        list.listView.performItemClick(null, 0, 0);
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    // Idles first so that a menu invalidation posted after a page change has run before the item's
    // visibility is read.
    private static MenuItem talkItem(MainActivity main) {
        idle();
        return ((Toolbar) main.findViewById(ResId.toolbar)).getMenu().findItem(ResId.talk);
    }

    // Advances the clock by 50 × 20 ms = 1 s. computeScroll is called on each step because it
    // drives the DrawerLayout slide, and no drawing happens here to call it.
    private static void settle(MainActivity main) {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            main.drawer.drawerLayout.computeScroll();
        }
    }

    // Runs any delayed work due within two seconds before the click. invoke() goes through the
    // menu's own dispatch, as a real tap on the item does.
    private static void click(MenuItem item) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((androidx.appcompat.view.menu.MenuItemImpl) item).invoke();
        idle();
    }

    @Test
    public void drawerListsTheItemsSwitchesPagesAndKeepsItsStateOnRecreation() throws Exception {
        // In config-drawer the list starts with a header row (Example Shop), then one row per
        // item. Row 2 is therefore Home (page 0) and row 3 is News (page 1).
        ActivityController<MainActivity> controller = open(config("config-drawer.json"));
        MainActivity main = controller.get();
        assertEquals(Arrays.asList("Example Shop", "Home", "News", "Camera"), texts(main.drawer.list, new ArrayList<>()));
        assertEquals(Color.parseColor("#212121"), ((TextView) main.drawer.list.getChildAt(0)).getCurrentTextColor());
        assertNotNull(((ImageView) ((ViewGroup) main.drawer.list.getChildAt(2)).getChildAt(0)).getDrawable());

        // The home page is set to about:blank first, so the URL checked below must come from
        // clicking the Home row again.
        WebViewFragment home = (WebViewFragment) main.mainPagerAdapter.getFragment(0);
        home.webView.loadUrl("about:blank");
        main.drawer.list.getChildAt(2).performClick();
        assertEquals("https://app.example/home?lang=en", shadowOf(home.webView).getLastLoadedUrl());

        main.drawer.list.getChildAt(3).performClick();
        idle();
        assertEquals(1, main.pager.getCurrentItem());
        assertEquals("News", main.titleView.getText().toString());

        // Opened without animation so the drawer is fully open when its state is saved. After
        // recreation the drawer, the selected id 1 and pager page 1 must all come back.
        main.drawer.drawerLayout.openDrawer(GravityCompat.START, false);
        main = controller.recreate().get();
        idle();
        assertTrue(main.drawer.isOpen());
        assertEquals(1, main.drawer.selectedId);
        assertEquals(1, main.pager.getCurrentItem());
    }

    @Test
    public void drawerPagesKeepWhatThePagerGaveThemThroughTwoRecreationsWhileOffScreen() throws Exception {
        JSONObject config = config("config-drawer.json");
        // Adds a video target whose list is loaded from the stub server's getVideos action.
        config.getJSONObject("targets").put("video", new JSONObject().put("action", "serverRequest").put("view", "videoView")
                .put("url", server.url() + "?action=getVideos&appId=org.example.appclient"));
        JSONArray items = config.getJSONArray("items");
        // The items start as Home, News, Camera. put(3) appends News at index 3, and put(1) then
        // replaces index 1 with the video item. The pages become Home, Video, Camera, News.
        items.put(3, items.get(1)).put(1, new JSONObject().put("id", "4").put("name", "@news").put("icon", "news").put("target", "video"));
        ActivityController<MainActivity> controller = open(config);
        // The pager visits page 1 so the video page is created, then jumps to page 3 so pages 0
        // and 1 are off screen. Two recreations follow while the pager stays there.
        controller.get().pager.setCurrentItem(1, false);
        idle();
        controller.get().pager.setCurrentItem(3, false);
        idle();
        controller.recreate();
        idle();
        controller.recreate();
        idle();

        MainActivity main = controller.get();
        // Back on page 1, the video list must still load and open VideoItemView. Page 0 must still
        // load its home URL.
        main.pager.setCurrentItem(1);
        idle();
        assertEquals(VideoItemView.class.getName(), openRow(main, main.mainPagerAdapter.getFragment(1)));
        main.pager.setCurrentItem(0);
        idle();
        assertEquals("https://app.example/home?lang=en", shadowOf(((WebViewFragment) main.mainPagerAdapter.getFragment(0)).webView).getLastLoadedUrl());
    }

    @Test
    public void everyPageAndTheMoreListKeepWorkingAfterTheLanguageSwitchRecreatesTheScreen() throws Exception {
        // layoutMode "1" gives the bottom-tab layout that page() clicks through.
        JSONObject config = config("config-web.json").put("layoutMode", "1");
        String[] order = {"contact", "location", "album", "video", "settings", "camera", "login", "myinfo", "home", "product", "news"};
        String[] lists = {"album", "albumView", "video", "videoView", "product", "productView", "news", "newsView"};
        JSONArray items = new JSONArray();
        JSONObject labels = config.getJSONObject("labels");
        // Steps through the array in name–view pairs. For i = 0, the album target gets view
        // albumView, and the label @album maps to "album" in both en and zh.
        for (int i = 0; i < lists.length; i += 2) {
            config.getJSONObject("targets").put(lists[i], new JSONObject().put("action", "serverRequest").put("view", lists[i + 1]));
            labels.getJSONObject("en").put("@" + lists[i], lists[i]);
            labels.getJSONObject("zh").put("@" + lists[i], lists[i]);
        }
        // Only the video list gets a URL, pointing at the stub server.
        config.getJSONObject("targets").getJSONObject("video").put("url", server.url() + "?action=getVideos&appId=org.example.appclient");
        // Eleven items: the first four fill tabs 0–3, tab 4 is the More list, and the More list
        // holds the remaining seven from settings to news.
        for (String target : order) {
            items.put(new JSONObject().put("id", target).put("name", "@" + target).put("icon", "home").put("target", target).put("description", "@" + target + "_info"));
        }
        ActivityController<MainActivity> controller = open(config.put("items", items));
        ((ListView) page(controller.get(), 4).getView()).performItemClick(null, 0, 0);
        idle();
        Fragment setting = controller.get().getSupportFragmentManager().findFragmentById(ResId.bottom_fragment_container);
        ((ViewGroup) setting.getView().findViewById(unnamed.R.id.web_languages)).getChildAt(1).performClick();
        idle();

        // Read again from the controller, because recreation replaced the activity instance.
        MainActivity main = controller.get();
        // Pages 0 and 1 must now show their zh labels.
        assertEquals("聯絡我們", ((TextView) page(main, 0).getView().findViewById(unnamed.R.id.web_title)).getText().toString());
        assertEquals("位置", ((TextView) page(main, 1).getView().findViewById(unnamed.R.id.web_title)).getText().toString());
        assertEquals(ImagePagerActivity.class.getName(), openRow(main, page(main, 2)));
        assertEquals(VideoItemView.class.getName(), openRow(main, page(main, 3)));
        ListView more = (ListView) page(main, 4).getView();
        List<String> opened = new ArrayList<>();
        // Each More row is clicked in turn, and the fragment it puts in the container must have a
        // view. The class names are collected in row order.
        for (int i = 0; i < more.getCount(); i++) {
            more.performItemClick(null, i, i);
            idle();
            Fragment shown = main.getSupportFragmentManager().findFragmentById(ResId.bottom_fragment_container);
            assertNotNull(shown.getView());
            opened.add(shown.getClass().getSimpleName());
        }
        assertEquals(Arrays.asList("SettingFragment", "CameraFragment", "LoginFragment", "MyInfoFragment",
                "WebViewFragment", "ProductListFragment", "NewsFragment"), opened);
    }

    @Test
    public void aNotificationIsHandledOnceAfterTheUserLeavesAndReturns() throws Exception {
        ActivityController<MainActivity> controller = open(config("config-drawer.json"));
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(controller.get());
        broadcasts.sendBroadcastSync(new Intent(NotificationReceiver.actionTag));
        int handled = ShadowLog.getLogsForTag("Receive notification").size();
        assertTrue(handled > 0);
        // After leaving and returning, a second broadcast must add exactly as many log lines
        // again. A receiver registered a second time on resume would add twice as many.
        controller.pause().stop().restart().resume();
        broadcasts.sendBroadcastSync(new Intent(NotificationReceiver.actionTag));
        assertEquals(2 * handled, ShadowLog.getLogsForTag("Receive notification").size());
    }

    @Test
    public void bottomTabsShowTitlesAndSwitchPagesClearingTheBackStack() throws Exception {
        // config-tabs gives four item tabs plus More.
        MainActivity main = open(config("config-tabs.json")).get();
        assertEquals(Arrays.asList("Home", "News", "About", "Camera", "More"), texts(main.tabHost.getTabWidget(), new ArrayList<>()));

        // A page is pushed first so the tab click has a back stack to clear.
        main.replaceFragment(false, new Page(), 5);
        idle();
        tab(main, 2).performClick();
        idle();
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(2, main.pager.getCurrentItem());
        assertEquals("About", main.titleView.getText().toString());
        // The selected tab's title takes the highlight colour and the other tabs keep the default
        // colour.
        assertEquals(Color.parseColor("#E53935"), ((TextView) tab(main, 2).findViewById(ResId.title)).getCurrentTextColor());
        assertEquals(Color.parseColor("#212121"), ((TextView) tab(main, 0).findViewById(ResId.title)).getCurrentTextColor());
    }

    @Test
    public void pagerPagesAreBuiltFromTheItemTypes() throws Exception {
        // Tab layouts hold their pages in talkPagerAdapter and drawer layouts in mainPagerAdapter.
        // Page 0 is the current page, so it must already be added.
        MainActivity main = open(config("config-tabs.json")).get();
        assertTrue(main.talkPagerAdapter.getFragment(0) instanceof WebViewFragment);
        assertTrue(main.talkPagerAdapter.getFragment(3) instanceof CameraFragment);
        assertTrue(main.talkPagerAdapter.getFragment(4) instanceof BottomMoreFragment);
        assertTrue(main.talkPagerAdapter.getFragment(0).isAdded());

        MainActivity drawer = open(config("config-drawer.json")).get();
        assertTrue(drawer.mainPagerAdapter.getFragment(1) instanceof WebViewFragment);
        assertTrue(drawer.mainPagerAdapter.getFragment(2) instanceof CameraFragment);
    }

    @Test
    public void tabsWithoutAScreenGetAnEmptyPageAndTheShopsLogoutTabShowsTheAccountWithoutLoggingOut() throws Exception {
        JSONObject config = config("config-tabs.json");
        // An appController target whose view name matches no screen gets a bare Fragment.
        config.getJSONObject("targets").put("about", new JSONObject().put("action", "appController").put("view", "noSuchView"));
        MainActivity main = open(config).get();
        assertEquals(Fragment.class, main.talkPagerAdapter.getFragment(2).getClass());

        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences(app.getString(PrefKeys.KEY), Context.MODE_PRIVATE);
        // Marks a member as logged in before the adapter is built.
        prefs.edit().putBoolean("HKShop_Member_login", true).commit();
        // Built directly, with the logout and register account views under the shop app id given
        // here.
        TabPagerAdapter shop = new TabPagerAdapter(main, prefs, "com.zenbetix.retailcompany.myshopcom", main.getSupportFragmentManager(),
                Arrays.asList("appController", "appController"), Arrays.asList("logoutAccountView", "registerAccountView"), Arrays.asList("1", "2"), Arrays.asList("@a", "@b"),
                App.colorProvider, App.network, App.preferenceStore, App.sessionStore, App.navigator, App.dataCache, App.adminMode, App.loginType, App.appId);
        // Both views resolve to LoginAccountFragment. Building the logout page leaves the login
        // flag set and does not finish the activity.
        assertTrue(shop.getItem(0) instanceof LoginAccountFragment);
        assertTrue(shop.getItem(1) instanceof LoginAccountFragment);
        assertTrue(prefs.getBoolean("HKShop_Member_login", false));
        assertFalse(main.isFinishing());
    }

    @Test
    public void titleFollowsThePageBackClosesTheDrawerThenAsksBeforeLeavingAndTheMenuOffersTalkOrInfo() throws Exception {
        MainActivity main = open(config("config-drawer.json")).get();
        Toolbar toolbar = (Toolbar) main.findViewById(ResId.toolbar);
        // The title starts as the app name, and the talk item is shown for this config.
        assertEquals("Example Shop", main.titleView.getText().toString());
        assertTrue(talkItem(main).isVisible());
        click(talkItem(main));
        assertEquals("Message Loading...", ShadowToast.getTextOfLatestToast());

        // On the Camera page the talk item opens a dialog showing that item's description instead
        // of the toast.
        main.pager.setCurrentItem(2);
        idle();
        assertEquals("Camera", main.titleView.getText().toString());
        click(talkItem(main));
        assertEquals("About camera", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // The toolbar's ImageButton is its navigation button, which opens the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle(main);
        assertTrue(main.drawer.isOpen());
        // The first back press only closes the drawer and shows no exit dialog.
        main.onBackPressed();
        settle(main);
        assertFalse(main.drawer.isOpen());
        assertFalse(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);

        // With the drawer closed, back asks for confirmation in a SweetAlertDialog, and confirming
        // finishes the activity.
        main.onBackPressed();
        SweetAlertDialog exit = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Exit Example Shop?", exit.getContentText());
        exit.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void pagesReplaceAndChangeAndTheTabAndStatusBarSurviveRecreation() throws Exception {
        ActivityController<MainActivity> controller = open(config("config-tabs.json"));
        MainActivity main = controller.get();
        Fragment events = new Page();
        // The pushed page sits in the bottom container, and the title changes to Events.
        main.replaceFragment(false, events, 5);
        idle();
        assertSame(events, main.getSupportFragmentManager().findFragmentById(ResId.bottom_fragment_container));
        assertEquals("Events", main.titleView.getText().toString());

        main.changeFragment(1);
        idle();
        assertEquals(1, main.pager.getCurrentItem());
        // The status bar takes a darkened form of page 1's colour.
        assertEquals(AppUtils.darkenColor(Color.parseColor("#1E88E5")), main.getWindow().getStatusBarColor());

        // The tab is clicked before recreation, and the pager index and title must survive it.
        tab(main, 3).performClick();
        main = controller.recreate().get();
        idle();
        assertEquals(3, main.pager.getCurrentItem());
        assertEquals("Camera", main.titleView.getText().toString());
    }

    @Test
    public void lockedPageHoldsBackAndDrawerWhileNestedPageIsLeftAtOnce() throws Exception {
        MainActivity main = open(config("config-drawer.json")).get();
        FragmentManager fm = main.getSupportFragmentManager();
        // With a LockedFragment on the back stack, neither back nor a drawer row pops anything:
        // both entries stay and the pager stays on page 0.
        main.replaceFragment(true, new LockedFragment(), 0);
        main.replaceFragment(true, new Page(), 0);
        idle();
        main.onBackPressed();
        main.drawer.list.getChildAt(3).performClick();
        idle();
        assertEquals(2, fm.getBackStackEntryCount());
        assertEquals(0, main.pager.getCurrentItem());

        // Clears the stack before the next case.
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // With NestedFragment at the bottom and two pages above it, one back press empties all
        // three entries.
        main.replaceFragment(true, new NestedFragment(), 0);
        main.replaceFragment(true, new Page(), 0);
        main.replaceFragment(true, new Page(), 0);
        idle();
        main.onBackPressed();
        idle();
        assertEquals(0, fm.getBackStackEntryCount());

        // Without either special fragment, back pops one of the two pages and leaves 1 entry.
        main.replaceFragment(true, new Page(), 0);
        main.replaceFragment(true, new Page(), 0);
        idle();
        main.onBackPressed();
        idle();
        assertEquals(1, fm.getBackStackEntryCount());
    }

    @Test
    public void fiveItemsGiveFivePlainTabsAndNoTalkWithoutACameraItem() throws Exception {
        JSONObject config = config("config-tabs.json");
        // Removes the Camera item, leaving five items.
        config.getJSONArray("items").remove(3);
        MainActivity main = open(config).get();
        // Five items fill five tabs directly with no More tab, and page 4 is a plain web page.
        // With no camera item the talk item is hidden.
        assertEquals(Arrays.asList("Home", "News", "About", "Contact", "Events"), texts(main.tabHost.getTabWidget(), new ArrayList<>()));
        assertTrue(main.talkPagerAdapter.getFragment(4) instanceof WebViewFragment);
        assertFalse(talkItem(main).isVisible());
    }

    @Test
    public void loginMenusGiveGuestsTheGuestTabsAndMembersTheMemberTabs() throws Exception {
        JSONObject config = config("config-tabs.json");
        JSONArray items = config.getJSONArray("items");
        // Guests get the first two items and members the first three.
        config.put("guestItems", new JSONArray().put(items.get(0)).put(items.get(1)));
        config.put("memberItems", new JSONArray().put(items.get(0)).put(items.get(1)).put(items.get(2)));
        assertEquals(Arrays.asList("Home", "News"), texts(open(config).get().tabHost.getTabWidget(), new ArrayList<>()));

        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getString(PrefKeys.KEY), Context.MODE_PRIVATE).edit().putBoolean("HKShop_Member_login", true).commit();
        // Each open() builds a new activity, which reads the login flag set just above.
        assertEquals(Arrays.asList("Home", "News", "About"), texts(open(config).get().tabHost.getTabWidget(), new ArrayList<>()));
    }
}
