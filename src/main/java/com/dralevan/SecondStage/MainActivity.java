/*
 * Runs the app's main screen from a configuration read at startup, and copies its parts into the
 * shared App statics that the rest of the code reads. The layout mode string picks either a side
 * drawer over a TabPagerAdapter or a bottom TabHost over a BottomPagerAdapter; in both, item i is
 * drawer id i, tab i and pager page i. Fragments opened over the pager go onto the back stack
 * through replaceFragment, and the back, drawer and tab handlers read the bottom entry's name
 * before popping. A camera item adds a toolbar talk button, whose TalkTask result prepares,
 * through onTaskResult, what openTalk shows.
 */
package com.dralevan.SecondStage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.zenbetix.como.library.App;
import com.google.android.gms.maps.SupportMapFragment;
import com.dralevan.utility.firebase.MyFirebaseMessagingService;
import com.dralevan.utility.firebase.NotificationReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import unnamed.DrawerDivider;
import unnamed.DrawerHeaderItem;
import unnamed.PrefKeys;
import unnamed.HistoryAdapter;
import cn.pedant.SweetAlert.SweetAlertDialog;
import unnamed.ResColor;
import unnamed.DrawableIds;
import unnamed.NestedFragment;
import unnamed.LockedFragment;
import unnamed.ResId;
import unnamed.AppConfig;
import unnamed.SplashTask;
import androidx.core.content.ContextCompat;
import unnamed.AppUtils;
import unnamed.BrowserFragment;
import unnamed.TabPagerAdapter;
import unnamed.LayoutIds;
import unnamed.DrawerEntry;
import unnamed.WebViewFragment;
import unnamed.TabListener;
import unnamed.LoadingDialog;
import unnamed.BottomPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.ResultCallback;
import unnamed.TalkLoader;
import unnamed.TalkTask;
import unnamed.PageCallback;
import unnamed.ItemKeyResolver;
import unnamed.CameraFragment;
import unnamed.MenuDrawerItem;
import unnamed.TalkDialogFragment;
import unnamed.AccessTokenManager;
import unnamed.NavDrawer;
import unnamed.MenuIds;
import unnamed.NavDrawerBuilder;

/**
 * Acts as its own TabHost content factory, pager swipe listener, TabListener, ResultCallback and
 * PageCallback. Fragments use it to open fragments or switch pages, and the TalkTask started from
 * the options menu reports back to it. Both swipe-out callbacks are left empty.
 */
public class MainActivity extends AppCompatActivity implements TabHost.TabContentFactory, CustomViewPager.SwipeListener, TabListener, ResultCallback, PageCallback {
    /**
     * Preference file named by PrefKeys.KEY, opened in onCreate. It holds the login flags, the
     * stored screen size used to size tabs and loaders, and the APP_Have_Talk flag, and it is the
     * argument passed to AppUtils.getLanguage before every App.network.resolve call.
     */
    public SharedPreferences prefs;

    /**
     * Side drawer, built only in layout mode "0" and null otherwise, which is why the back, tab
     * recolouring and state saving code check it before use.
     */
    public NavDrawer drawer;
    /**
     * Holds the TabItem values of tabItems in tab order. Only getItem is used, to look up the item
     * and stored icon for a tab index. Set only in layout mode "1".
     */
    public ArrayAdapter tabAdapter;
    /**
     * Bottom tab strip, set up only in layout mode "1". Its tabs carry indicators only; the real
     * pages live in the pager, and selectTab and onPageSelected keep the two in step.
     */
    public TabHost tabHost;
    public LoadingDialog mainTracker;

    /**
     * Page container for every layout. Its adapter is a TabPagerAdapter in mode "0" and a
     * BottomPagerAdapter in mode "1", and several methods cast getAdapter() to one of these, so
     * each cast holds only in its matching mode.
     */
    public CustomViewPager pager;

    /**
     * Parsed configuration. Its layout mode string chooses the navigation built in onCreate and is
     * switched on again in onBackPressed, onPageSelected and onCreateOptionsMenu.
     */
    public AppConfig appConfig;
    public TextView titleView;

    /**
     * Set to this in onCreate; onPageSelected checks it before hiding the soft keyboard.
     */
    public Activity hostActivity;
    /**
     * Also this. It is handed to BottomPagerAdapter so its fragments can call replaceFragment and
     * changeFragment, and the drawer's browser entry uses it too.
     */
    public TabListener callback;

    /**
     * Layout mode values compared with appConfig.getLayoutMode(). Being final and set from
     * literals, they are constant expressions, which Java requires for the string switch case
     * labels below.
     */
    public final String modeZero = "0";
    public final String modeThree = "3";
    public final String modeOne = "1";
    public String modeTwo = "2";

    /**
     * Base64 icon text of the camera item, or null when there is none; null hides the talk item in
     * onCreateOptionsMenu.
     */
    public String talkImage;
    /**
     * Decoded camera icon tinted with Header_Font, drawn at 1.8 times scale as the talk button
     * whenever the camera page isn't the one showing.
     */
    public Bitmap talkIcon;

    /**
     * Starts true. When false, the tab scroll view swallows touches, so the strip can't be dragged
     * by hand.
     */
    public boolean touchEnabled = true;
    /**
     * Maps the tab index as a string to its TabItem. Being a LinkedHashMap, its keySet and values
     * iterate in insertion order, which keeps tab widget children, adapter positions and pager
     * pages aligned.
     */
    public HashMap tabItems;
    public HorizontalScrollView tabScrollView;
    /**
     * Scroll offset computed by scrollToTab. It is kept in a field, so the delayed runnable reads
     * the value current when it runs, and two quick calls both end at the second target.
     */
    public int scrollTarget;
    /**
     * Last TalkTask started, either by onCreateOptionsMenu or by the notification receiver;
     * onDestroy cancels it.
     */
    public TalkTask talkTask;
    /**
     * Position whose content is showing, or -1. replaceFragment sets it to the index of the item
     * it opens, onPageSelected in mode "1" sets it to the page (or -1 on page 4), and back presses
     * reset it. onCreateOptionsMenu compares it with App.talkItemIndex.
     */
    public int fragmentPosition = -1;
    /**
     * Adapter for mode "1". It is kept so that the talk info click can fetch the CameraFragment at
     * fragmentPosition.
     */
    public BottomPagerAdapter talkPagerAdapter;
    public TabPagerAdapter mainPagerAdapter;
    /**
     * Kept after build so that, before Lollipop, the status bar code can switch translucency off.
     * It is null outside mode "0".
     */
    public NavDrawerBuilder drawerBuilder;
    /**
     * Also unregistered in onDestroy. onStart registers whatever this holds, so onCreate must have
     * assigned it by then.
     */
    public static BroadcastReceiver notificationReceiver;

    /**
     * elapsedRealtime of the last accepted talk tap; openTalk drops taps that come within one
     * second of it.
     */
    public long lastClickTime;
    /**
     * Drawer icons for the guest case of the package that builds its drawer from resources. They
     * are indexed by item position, so the guest item list may have at most 8 entries.
     */
    public int[] guestMenuIcons = {
            DrawableIds.menu_news,
            DrawableIds.menu_abouttutor,
            DrawableIds.menu_aboutrf,
            DrawableIds.menu_video,
            DrawableIds.myvideo,
            DrawableIds.menu_course,
            DrawableIds.menu_login,
            DrawableIds.ic_settings_black_48dp
    };

    /**
     * Member counterpart with 10 entries. The same indexing rule holds against the member item
     * list.
     */
    public int[] memberMenuIcons = {
            DrawableIds.menu_news,
            DrawableIds.menu_abouttutor,
            DrawableIds.menu_aboutrf,
            DrawableIds.menu_video,
            DrawableIds.menu_myinfo,
            DrawableIds.myvideo,
            DrawableIds.menu_course,
            DrawableIds.menu_questionnaire,
            DrawableIds.menu_logout,
            DrawableIds.ic_settings_black_48dp

    };

    /**
     * Tab icons for the hkshop package when a member is logged in. Startup reads entries 0 to 3
     * for the first four tabs. The selection code reads entry i for each of the five tabs, and
     * entry 4 is the more icon, matching the fixed more tab.
     */
    public static int[] hkshopMemberTabIcons = {
            DrawableIds.hkshop_news,
            DrawableIds.hkshop_ann,
            DrawableIds.hkshop_qr,
            DrawableIds.hkshop_tran,
            DrawableIds.hkshop_more,
            DrawableIds.hkshop_shop,
            DrawableIds.hkshop_contact,
            DrawableIds.hkshop_lang,
            DrawableIds.hkshop_login
    };

    /**
     * Guest tab icons, with entry 4 also the more icon. Unlike the member icons, these are tinted
     * with Font_Navi_List every time they are drawn.
     */
    public static int[] hkshopGuestTabIcons = {
            DrawableIds.hkshop_news,
            DrawableIds.hkshop_ann,
            DrawableIds.hkshop_shop,
            DrawableIds.hkshop_contact,
            DrawableIds.hkshop_more,
            DrawableIds.hkshop_lang,
            DrawableIds.hkshop_login
    };

    /**
     * Selected-state icons for members, read at the selected tab's index. Only the first five
     * entries are selected variants, which covers the five tabs built for this package.
     */
    public int[] hkshopMemberSelectedIcons = {
            DrawableIds.hkshop_news_sel,
            DrawableIds.hkshop_ann_sel,
            DrawableIds.hkshop_qr_sel,
            DrawableIds.hkshop_tran_sel,
            DrawableIds.hkshop_more_sel,
            DrawableIds.hkshop_shop,
            DrawableIds.hkshop_contact,
            DrawableIds.hkshop_lang,
            DrawableIds.hkshop_login
    };


    /**
     * Guest counterpart. Again, only the first five entries are the selected variants read for the
     * five tabs.
     */
    public int[] hkshopGuestSelectedIcons = {
            DrawableIds.hkshop_news_sel,
            DrawableIds.hkshop_ann_sel,
            DrawableIds.hkshop_shop_sel,
            DrawableIds.hkshop_contact_sel,
            DrawableIds.hkshop_more_sel,
            DrawableIds.hkshop_lang,
            DrawableIds.hkshop_login
    };

    /**
     * Log tag: the runtime simple class name.
     */
    public String tag = getClass().getSimpleName();



    /**
     * Shows a fragment over the pager; a null fragment does nothing. With isReplace true it goes
     * into the full fragment_container. With false it goes into bottom_fragment_container, the
     * title becomes the item name at position, and position is stored in fragmentPosition so the
     * talk menu can match it. Both push a back-stack entry named after the fragment's simple class
     * name, which the back, drawer and tab handlers later test.
     */
    @Override
    public void replaceFragment(boolean isReplace, Fragment fragment, int position) {

        if (fragment != null) {
            try {
                if (isReplace) {
                    // Any SupportMapFragment at id map is removed first in its own transaction,
                    // which is not added to the back stack, so popping the entry pushed below does
                    // not restore the map.
                    SupportMapFragment map = (SupportMapFragment) getSupportFragmentManager().findFragmentById(ResId.map);
                    if (map != null) {
                        getSupportFragmentManager().beginTransaction().remove(map).commit();
                    }
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
                    ft.replace(ResId.fragment_container, fragment);
                    ft.addToBackStack(fragment.getClass().getSimpleName());
                    ft.commit();
                } else {
                    SupportMapFragment map = (SupportMapFragment) getSupportFragmentManager().findFragmentById(ResId.map);
                    if (map != null) {
                        getSupportFragmentManager().beginTransaction().remove(map).commit();
                    }
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
                    ft.replace(ResId.bottom_fragment_container, fragment);
                    ft.addToBackStack(fragment.getClass().getSimpleName());
                    // Title and fragmentPosition are set before the commit. invalidateOptionsMenu
                    // makes onCreateOptionsMenu run again and choose the talk or info icon for
                    // this position.
                    titleView.setText(App.network.resolve(AppUtils.getLanguage(prefs), App.sessionStore.getName(position)));
                    fragmentPosition = position;
                    invalidateOptionsMenu();
                    ft.commit();


                }
            } catch (IllegalStateException e) {
                // commit throws IllegalStateException once the activity has saved its state; the
                // transaction is then dropped, and only a stack trace is printed.
                e.printStackTrace();
            }


        }
    }

    @Override
    public void onSwipeOutAtStart() {

    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        Log.i(tag, "onRetainCustomNonConfigurationInstance");
        return super.onRetainCustomNonConfigurationInstance();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        Log.i(tag, "onAttachFragment");
        super.onAttachFragment(fragment);
    }

    /**
     * Jumps the pager to position without animation. If that page is a WebViewFragment, the
     * instance returned by instantiateItem is told to loadPage, so choosing a web page loads it
     * again. The adapter is cast to BottomPagerAdapter, so this expects layout mode "1".
     */
    @Override
    public void changeFragment(int position) {
        AppUtils.log("changeFragment", String.valueOf(position));
        pager.setCurrentItem(position, false);
        int nextIndex = pager.getCurrentItem();
        if (((BottomPagerAdapter) pager.getAdapter()).getFragment(nextIndex) instanceof WebViewFragment) {
            ((WebViewFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).loadPage();
        }
    }

    /**
     * Returns a blank view for every tab, because the TabHost shows indicators only and the pager
     * shows the content.
     */
    @Override
    public View createTabContent(String tag) {
        return new View(this);

    }

    /**
     * After the activity's own handling, passes the result to each fragment that the support
     * manager currently lists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Checks in order. An open drawer just closes. An empty back stack asks before leaving.
     * Otherwise the stack is popped unless its bottom entry is a LockedFragment, and in mode "1"
     * the title is restored for the current page.
     */
    @Override
    public void onBackPressed() {
        if (drawer != null && drawer.isOpen()) {
            drawer.close();
            return;
        }
        final FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() == 0) {
            AppUtils.log("onBackPressed", "fm.getBackStackEntryCount() == 0");
            SweetAlertDialog exitDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            // The message is the resolved "@leave_app_message" key, or fixed English text when
            // that resolves to null. Its @APPNAME@ token is then replaced with the resolved app
            // name.
            String renderedMessage = App.network.resolve(AppUtils.getLanguage(prefs), "@leave_app_message");
            if (renderedMessage == null) {
                renderedMessage = "Exit @APPNAME@?";
            }
            renderedMessage = renderedMessage.replace("@APPNAME@", App.network.resolve(AppUtils.getLanguage(prefs), appConfig.getAppName()));
            exitDialog.setContentText(renderedMessage);
            exitDialog.setConfirmText("Yes").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog dialog) {
                    dialog.cancel();
                    AppUtils.releaseResources();
                    // Only a Yes tap releases shared resources and runs the default back
                    // behaviour. With nothing stacked, that ends the activity.
                    MainActivity.super.onBackPressed();
                }

            }).showCancelButton(true).setCancelText("Cancel").show();
        } else {
            AppUtils.log("onBackPressed", "popBackStack");
            // Entry 0 is the oldest, bottom entry, named by replaceFragment after its fragment
            // class. The test asks whether the class name contains that entry's name. For an entry
            // named "LockedFragment" it does, and back does nothing.
            String name = getSupportFragmentManager().getBackStackEntryAt(0).getName();
            AppUtils.log("fmfmfmfm", name);
            if (LockedFragment.class.getSimpleName().contains(name)) {
                return;
            } else if (NestedFragment.class.getSimpleName().contains(name) && getSupportFragmentManager().getBackStackEntryCount() > 1) {
                for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
                    getSupportFragmentManager().popBackStack();
                }
            }
            fm.popBackStack();
            // No stacked fragment is tracked any more, so the rebuilt menu reflects the plain
            // pager page.
            fragmentPosition = -1;
            invalidateOptionsMenu();

            String layout = appConfig.getLayoutMode();
            switch (layout) {
                case modeZero:

                    break;
                case modeThree:
                    break;
                case modeOne:
                    // Page 0 shows the app name (item 0's name for one package), page 4 the "more"
                    // title and any other page its item name. onPageSelected applies the same
                    // rule.
                    if (pager.getCurrentItem() == 0) {
                        String packageName = AppUtils.getAppPackage(this);
                        switch (packageName) {
                            case "com.zenbetix.retailcompany.myshopcom":
                                titleView.setText(App.network.resolve(AppUtils.getLanguage(prefs), App.sessionStore.getName(0)));
                                break;
                            default:
                                titleView.setText(App.network.resolve(AppUtils.getLanguage(prefs), appConfig.getAppName()));
                                break;
                        }
                    } else if (pager.getCurrentItem() == 4) {
                        titleView.setText(App.network.resolve(AppUtils.getLanguage(prefs), "@bottom_tab_more"));
                    } else {
                        titleView.setText(App.network.resolve(AppUtils.getLanguage(prefs), App.sessionStore.getName(pager.getCurrentItem())));
                    }
                    break;
            }
        }
    }

    /**
     * Builds the screen in a fixed order. First come the config and App statics, push messaging
     * and the notification receiver, and the toolbar. Then the navigation for the layout mode is
     * built, filling the four page lists. Then come the camera item scan, the pager adapter made
     * from those lists, the page listener and the status bar colour. An exception at any step is
     * printed, and the activity finishes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Remote WebView debugging is switched on only when the app is built debuggable.
        if ((0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        hostActivity = this;

        // Also called in onTaskResult, where its boolean result decides whether the talk loader is
        // built.
        App.initCustomTabsService();

        callback = this;
        prefs = getSharedPreferences(getString(PrefKeys.KEY), Context.MODE_PRIVATE);

        int drawerMode = -1;
        try {
            setContentView(LayoutIds.activity_sample);
            // The admin mode comes from the launching intent's extras. With no extras, getExtras()
            // returns null, and the resulting exception lands in the catch at the end, which
            // finishes the activity.
            appConfig = new AppConfig(SplashTask.readConfigFile(this), this,
                    getIntent().getExtras().getInt("adminMode"));

            // The App statics are filled from appConfig before anything below reads them.
            // App.typeface, for example, needs App.colorProvider to be set first.
            App.colorProvider = appConfig.getColorProvider();
            App.network = appConfig.getNetwork();
            App.preferenceStore = appConfig.getPreferenceStore();
            App.sessionStore = appConfig.getSessionStore();
            App.dataCache = appConfig.getDataCache();
            App.accountManager = appConfig.getAccountManager();
            App.loginType = appConfig.getLoginType();
            App.appId = appConfig.getAppId();
            App.appName = appConfig.getAppName();
            App.navigator = appConfig.getNavigator();
            App.adminMode = appConfig.getAdminMode();
            App.debugMode = appConfig.debugMode;
            App.typeface = AppUtils.loadTypeface(this, App.colorProvider.getFont("Content_Font_Family"));

            // Messaging is initialised with the application context, then registered for this
            // activity.
            MyFirebaseMessagingService.initialize(getApplicationContext());
            MyFirebaseMessagingService.register(MainActivity.this);
            // This receiver is registered in onStart and unregistered in onStop. The field is
            // static, so each new activity replaces the previous instance.
            notificationReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    AppUtils.log("Receive notification", "NORMAL");
                    // Only the notification action is handled, and the reaction depends on the
                    // installed package name.
                    if (NotificationReceiver.actionTag.equals(intent.getAction())) {
                        String packageName = AppUtils.getAppPackage(context);
                        // Java still matches the labels listed after default by value, so those
                        // two packages do nothing. One package refreshes App.refreshable. Every
                        // other package starts a TalkTask with the shared listeners, once
                        // App.downloader exists; onTaskResult is where that is set.
                        switch (packageName) {
                            case "com.appone.mobilebuilder.manager":
                                if (App.refreshable != null) {
                                    App.refreshable.refresh(App.primaryListener);
                                }
                                break;
                            default:
                                if (App.downloader != null) {
                                    talkTask = new TalkTask(MainActivity.this,
                                            AppUtils.getMemberId(MainActivity.this),
                                            App.sessionToken,
                                            App.primaryListener, App.secondaryListener);
                                    talkTask.execute();
                                }
                                break;
                            case "com.zenbetix.appbuilder.manager":

                                break;

                            case "com.zenbetix.demo.appbuilder":
                                break;

                        }
                    }
                }
            };

            // Only this package loads talk history into App.refreshable at startup. The
            // InterruptedException that loadTalkHistory declares is covered by the catch at the
            // end.
            switch (AppUtils.getAppPackage(this)) {
                case "com.zenbetix.sports.reformabit":
                    loadTalkHistory(false);
                    break;
            }

            // Parallel lists with one entry per pager page, in page order: the target's action,
            // the target's view name, the item id and the item name. They are handed to the pager
            // adapter, so every branch below adds to all four together.
            List<String> types = new ArrayList<>();
            List<String> infos = new ArrayList<>();
            List<String> ids = new ArrayList<>();
            List<String> names = new ArrayList<>();


            // Without a loaded config, none of the toolbar, navigation, adapter or listeners are
            // set up.
            if (appConfig != null && appConfig.loaded) {

                Toolbar toolbar = (Toolbar) findViewById(ResId.toolbar);
                titleView = (TextView) toolbar.findViewById(ResId.toolbar_title);

                setSupportActionBar(toolbar);

                titleView.setTextColor(App.colorProvider.getColor("Header_Font"));
                titleView.setTypeface(App.typeface);
                String packageName = AppUtils.getAppPackage(this);
                // Startup title: the resolved app name, except for one package, which shows the
                // resolved name of item 0.
                switch (packageName) {
                    case "com.zenbetix.appbuilder.manager":
                    case "com.zenbetix.demo.appbuilder":
                        titleView.setText(App.network.resolve(AppUtils.getLanguage(prefs), appConfig.getAppName()));
                        break;
                    case "com.zenbetix.retailcompany.myshopcom":
                        titleView.setText(App.network.resolve(AppUtils.getLanguage(prefs), App.sessionStore.getName(0)));
                        break;
                    case "com.appone.mobilebuilder.manager":
                        titleView.setText(App.network.resolve(AppUtils.getLanguage(prefs), appConfig.getAppName()));
                        break;
                    default:
                        titleView.setText(App.network.resolve(AppUtils.getLanguage(prefs), appConfig.getAppName()));
                        break;
                }

                toolbar.setBackgroundColor(App.colorProvider.getColor("Header"));
                // The framework title is hidden, since titleView inside the toolbar shows the
                // title.
                getSupportActionBar().setDisplayShowTitleEnabled(false);


                pager = (CustomViewPager) findViewById(ResId.pager);
                pager.setOnSwipeOutListener(this);

                AppUtils.log("App Layout", "" + appConfig.getLayoutMode());

                // Turns the mode string into an int for the switch below. "0" gives the side
                // drawer and "1" the bottom tabs. "3" maps to 3, for which the switch builds
                // nothing, and any other value leaves -1.
                String layout = appConfig.getLayoutMode();
                switch (layout) {
                    case modeZero:
                        drawerMode = 0;
                        break;
                    case modeThree:
                        drawerMode = 3;
                        break;
                    case modeOne:
                        drawerMode = 1;
                        break;
                }
                switch (drawerMode) {
                    case 0:
                        AppUtils.log("LEFT_DRAWER_MODE", "Start");
                        // Drawer builder with width 150, the Navi_Bg background and the toolbar
                        // toggle shown.
                        drawerBuilder = new NavDrawerBuilder()
                                .setActivity(this)
                                .setToolbar(toolbar)
                                .setTranslucentStatusBar(true)
                                .setDisplayToggle(true)
                                .setWidth(150)
                                .setBackgroundColor(App.colorProvider.getColor("Navi_Bg"))
                                .setDrawerListener(new NavDrawer.DrawerListener() {
                                    @Override
                                    public void onDrawerOpened(View view) {

                                    }

                                    @Override
                                    public void onDrawerClosed(View view) {

                                    }

                                    @Override
                                    public void onDrawerSlide(View view, float slideOffset) {
                                        // While the drawer slides, its selection is reset to the
                                        // current pager page, so it opens on the page that is
                                        // showing.
                                        drawer.setSelection(pager.getCurrentItem(), false);

                                    }
                                });
                        // header font colour at half opacity
                        int colorOfAlpha = Color.parseColor(new StringBuilder(App.colorProvider.getColorHex("Header_Font")).insert(1, "80").toString());

                        AppUtils.log("LEFT_DRAWER_MODE", "header");

                        // Header: one package shows the app name in its own resource colour and
                        // the shared typeface. All others use the Nav_Font_Family font and the
                        // Font_Navi_List colour, followed by a divider.
                        switch (AppUtils.getAppPackage(this)) {
                            case "com.zenbetix.sports.reformabit":
                                drawerBuilder.addItems(new DrawerHeaderItem().setSelectable(false).
                                        setName(App.network.resolve(AppUtils.getLanguage(prefs), appConfig.getAppName()))
                                        .setTypeface(App.typeface)
                                        .setTextColor(ContextCompat.getColor(this, ResColor.reformabit_title_colour)));
                                break;
                            default:
                                drawerBuilder.addItems(new DrawerHeaderItem().setSelectable(false).
                                        setName(App.network.resolve(AppUtils.getLanguage(prefs), appConfig.getAppName()))
                                        .setTypeface(AppUtils.loadTypeface(this, App.colorProvider.getFont("Nav_Font_Family")))
                                        .setTextColor(App.colorProvider.getColor("Font_Navi_List")));
                                drawerBuilder.addItems(new DrawerDivider().setColor(App.colorProvider.getColor("Navi_Line")));
                                break;
                        }


                        AppUtils.log("LEFT_DRAWER_MODE", "body");

                        switch (AppUtils.getAppPackage(this)) {
                            case "com.zenbetix.sports.reformabit":
                                AppUtils.log("sharedPrefs.getString(\"FB_Login\", App.FB_NoToken)", prefs.getString("FB_Login", App.noTokenKey));
                                AppUtils.log("sharedPrefs.getBoolean(\"Fb_plus_Member_login\", false)", "" + prefs.getBoolean("Fb_plus_Member_login", false));
                                int[] menuIcons;
                                // Member items are used only when the FB_Login string equals
                                // App.haveProfileKey and Fb_plus_Member_login is also true;
                                // otherwise guest items are used. The mode and item list are set
                                // before the loop below reads the store.
                                if (prefs.getString("FB_Login", App.noTokenKey).equals(App.haveProfileKey)
                                        && prefs.getBoolean("Fb_plus_Member_login", false)) {
                                    AppUtils.log("MainActivity", "AfterLogin");
                                    App.sessionStore.setMode(ItemKeyResolver.MODE_MEMBER);
                                    App.sessionStore.setItems(App.sessionStore.getMemberItems());
                                    menuIcons = memberMenuIcons;
                                } else {
                                    AppUtils.log("MainActivity", "BeforeLogin");
                                    App.sessionStore.setMode(ItemKeyResolver.MODE_GUEST);
                                    App.sessionStore.setItems(App.sessionStore.getGuestItems());
                                    menuIcons = guestMenuIcons;
                                }
                                AppUtils.log("APPNAVIGATION.getlength()", "" + App.sessionStore.getCount());
                                // The group number expected next; a divider also opens the list.
                                // Items must come in group order. For groups 0,0,1,1,2, dividers
                                // go before items 2 and 4. Since titleIndex grows by one only, a
                                // jump from 0 to 2 puts a divider before each of the following
                                // group 2 items.
                                int titleIndex = 0;


                                drawerBuilder.addItems(new DrawerDivider().setColor(App.colorProvider.getColor("Navi_Line")));
                                for (int i = 0; i < App.sessionStore.getCount(); i++) {
                                    if (App.sessionStore.getGroup(i) == titleIndex) {
                                        String label = App.sessionStore.getName(i);
                                        String title = App.network.resolve(AppUtils.getLanguage(prefs), label);
                                        AppUtils.log("name_matcted", title);
                                        // The icon comes from menuIcons by item index, and the
                                        // selected text colour is colorOfAlpha, the translucent
                                        // header font colour.
                                        drawerBuilder.addItems(new MenuDrawerItem().setName(title).setTypeface(App.typeface)
                                                .setTextColor(App.colorProvider.getColor("Font_Navi_List")).setSelectedColor(App.colorProvider.getColor("Header"))
                                                .setIconRes(menuIcons[i]).setIconColor(ContextCompat.getColor(this, ResColor.reformabit_title_colour)).setSelectedIconColor(ContextCompat.getColor(this, ResColor.reformabit_title_colour)).setIconTinted(true).setSelectedTextColor(colorOfAlpha).setId(i));


                                    } else {
                                        // a new group starts with a divider
                                        titleIndex++;
                                        drawerBuilder.addItems(new DrawerDivider().setColor(App.colorProvider.getColor("Navi_Line")));
                                        String label = App.sessionStore.getName(i);
                                        String title = App.network.resolve(AppUtils.getLanguage(prefs), label);
                                        AppUtils.log("name_matcted", title);
                                        drawerBuilder.addItems(new MenuDrawerItem().setName(title).setTypeface(App.typeface)
                                                .setTextColor(App.colorProvider.getColor("Font_Navi_List")).setSelectedColor(App.colorProvider.getColor("Header"))
                                                .setIconRes(menuIcons[i]).setIconColor(ContextCompat.getColor(this, ResColor.reformabit_title_colour)).setSelectedIconColor(ContextCompat.getColor(this, ResColor.reformabit_title_colour)).setIconTinted(true).setSelectedTextColor(colorOfAlpha).setId(i));

                                    }

                                    String layoutType = App.sessionStore.getTargetKey(i);
                                    types.add(App.dataCache.getAction(layoutType));
                                    infos.add(App.dataCache.getViewName(layoutType));
                                    ids.add(App.sessionStore.getItemId(i));
                                    names.add(App.sessionStore.getName(i));
                                    // An item whose view is productView records its name and id in
                                    // App. names.get(i) is this item's name, because the lists
                                    // started empty and gain one entry per item.
                                    if (App.dataCache.getViewName(layoutType).equals("productView")) {
                                        App.loadState = 0;
                                        App.productItemName = names.get(i);
                                        App.productItemId = ids.get(i);
                                    }
                                }

                                break;
                            default:
                                // Without login menus, the stored item list is used as it is, with
                                // each icon decoded from the Base64 text that accountManager holds
                                // for the item's icon key. The selected text and icon use Header.
                                if (!App.sessionStore.hasLoginMenus) {
                                    for (int i = 0; i < App.sessionStore.getCount(); i++) {
                                        String iconKey = App.sessionStore.getIconKey(i);
                                        String nameKey = App.sessionStore.getName(i);
                                        byte[] icon = Base64.decode(App.accountManager.getIcon(iconKey), Base64.DEFAULT);
                                        drawerBuilder.addItems(new MenuDrawerItem().setName(App.network.resolve(AppUtils.getLanguage(prefs), nameKey)).setTypeface(App.typeface)
                                                .setTextColor(App.colorProvider.getColor("Font_Navi_List")).setSelectedColor(App.colorProvider.getColor("Header"))
                                                .setIconDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeByteArray(icon, 0, icon.length)))
                                                .setIconColor(App.colorProvider.getColor("Font_Navi_List")).setSelectedIconColor(App.colorProvider.getColor("Header"))
                                                .setIconTinted(true).setSelectedTextColor(colorOfAlpha).setId(i));

                                        String layoutType = App.sessionStore.getTargetKey(i);
                                        types.add(App.dataCache.getAction(layoutType));
                                        infos.add(App.dataCache.getViewName(layoutType));
                                        ids.add(App.sessionStore.getItemId(i));
                                        names.add(App.sessionStore.getName(i));

                                    }
                                } else {
                                    // With login menus, the guest or member list is chosen by the
                                    // same two preferences as above. Here the selected text and
                                    // icon use Font_Navi_List instead of Header.
                                    if (prefs.getString("FB_Login", App.noTokenKey).equals(App.haveProfileKey)
                                            && prefs.getBoolean("Fb_plus_Member_login", false)) {
                                        AppUtils.log("MainActivity", "AfterLogin");
                                        App.sessionStore.setMode(ItemKeyResolver.MODE_MEMBER);
                                        App.sessionStore.setItems(App.sessionStore.getMemberItems());
                                    } else {
                                        AppUtils.log("MainActivity", "BeforeLogin");
                                        App.sessionStore.setMode(ItemKeyResolver.MODE_GUEST);
                                        App.sessionStore.setItems(App.sessionStore.getGuestItems());
                                    }

                                    for (int i = 0; i < App.sessionStore.getCount(); i++) {
                                        String iconKey = App.sessionStore.getIconKey(i);
                                        String nameKey = App.sessionStore.getName(i);
                                        byte[] icon = Base64.decode(App.accountManager.getIcon(iconKey), Base64.DEFAULT);
                                        drawerBuilder.addItems(new MenuDrawerItem().setName(App.network.resolve(AppUtils.getLanguage(prefs), nameKey)).setTypeface(App.typeface)
                                                .setTextColor(App.colorProvider.getColor("Font_Navi_List")).setSelectedColor(App.colorProvider.getColor("Font_Navi_List"))
                                                .setIconDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeByteArray(icon, 0, icon.length)))
                                                .setIconColor(App.colorProvider.getColor("Font_Navi_List")).setSelectedIconColor(App.colorProvider.getColor("Font_Navi_List"))
                                                .setIconTinted(true).setSelectedTextColor(colorOfAlpha).setId(i));

                                        String layoutType = App.sessionStore.getTargetKey(i);
                                        types.add(App.dataCache.getAction(layoutType));
                                        infos.add(App.dataCache.getViewName(layoutType));
                                        ids.add(App.sessionStore.getItemId(i));
                                        names.add(App.sessionStore.getName(i));

                                    }
                                }
                                break;
                        }
                        AppUtils.log("LEFT_DRAWER_MODE", "onClick");

                        // Drawer ids are item indexes, so an id is also a pager page number.
                        drawerBuilder.setOnItemClickListener(new NavDrawer.OnItemClickListener() {
                            @Override
                            public boolean onItemClick(View view, int position, DrawerEntry drawerItem) {
                                if (drawerItem != null) {

                                    // Id 999 is not an item index. It opens a BrowserFragment in
                                    // the full container, coloured with the header colours,
                                    // through the TabListener.
                                    if (drawerItem.getId() == 999) {
                                        final BrowserFragment browser = BrowserFragment.newInstance("https://www.appmaker.example/hk/", App.colorProvider.getColor("Header_Font"),
                                                App.colorProvider.getColor("Header"));
                                        if (callback != null) {
                                            callback.replaceFragment(true, browser, 0);
                                        }
                                    }
                                    else {

                                        // Before switching page, all stacked fragments are popped.
                                        // If the bottom entry is a LockedFragment, the click is
                                        // ignored instead.
                                        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                                            String name = getSupportFragmentManager().getBackStackEntryAt(0).getName();
                                            AppUtils.log("fmfmfmfm", name);
                                            if (LockedFragment.class.getSimpleName().contains(name)) {
                                                return false;
                                            }
                                            for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
                                                getSupportFragmentManager().popBackStack();

                                            }

                                        }

                                        // When the tapped item is already the current page and is
                                        // a web page, the page is loaded again instead of
                                        // switching.
                                        Fragment nextFragment = ((TabPagerAdapter) pager.getAdapter()).getFragment((int) drawerItem.getId());
                                        AppUtils.log("nextFragment", nextFragment.getClass().getSimpleName());
                                        if ((int) drawerItem.getId() == pager.getCurrentItem() && nextFragment.getClass().getSimpleName().equals(WebViewFragment.class.getSimpleName())) {
                                            ((WebViewFragment) pager.getAdapter().instantiateItem(pager, (int) drawerItem.getId())).loadPage();
                                        } else {
                                            pager.setCurrentItem((int) drawerItem.getId(), false);
                                        }
                                    }

                                }
                                return false;
                            }
                        });
                        AppUtils.log("LEFT_DRAWER_MODE", "refine");

                        switch (AppUtils.getAppPackage(this)) {
                            case "com.zenbetix.sports.reformabit":

                                // The saved bundle must reach the builder before build so the
                                // drawer can restore its state, and selection 0 is set only on a
                                // fresh start. The two branches differ only in the toolbar
                                // indicator icon, scaled to 60%.
                                drawerBuilder.setSavedInstance(savedInstanceState);
                                drawer = drawerBuilder.build();
                                if (savedInstanceState == null) {
                                    drawer.setSelection(0, false);
                                }
                                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                getSupportActionBar().setHomeAsUpIndicator(AppUtils.getScaledDrawable(getResources(), DrawableIds.stat_menu, 0.6f, 0.6f));
                                drawer.getToggle().setDrawerIndicatorEnabled(true);
                                break;
                            case "com.zenbetix.appbuilder.manager":
                            case "com.zenbetix.demo.appbuilder":
                            default:
                                drawerBuilder.setSavedInstance(savedInstanceState);
                                drawer = drawerBuilder.build();
                                if (savedInstanceState == null) {
                                    drawer.setSelection(0, false);
                                }
                                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                getSupportActionBar().setHomeAsUpIndicator(AppUtils.getScaledDrawable(getResources(), DrawableIds.menu_icon, 0.6f, 0.6f));
                                drawer.getToggle().setDrawerIndicatorEnabled(true);
                                break;
                        }


                        break;
                    case 1:
                        tabItems = new LinkedHashMap();
                        int mode = -1;
                        switch (appConfig.getLayoutMode()) {
                            case modeThree:
                                mode = 3;
                                break;
                            case modeOne:
                                mode = 1;
                                break;
                        }

                        switch (mode) {
                            case 1:
                                // The login test here also accepts HKShop_Member_login on its own.
                                // Because && binds tighter than ||, it reads: (FB_Login has a
                                // profile and Fb_plus_Member_login) or HKShop_Member_login.
                                if (App.sessionStore.hasLoginMenus) {
                                    if (prefs.getString("FB_Login", App.noTokenKey).equals(App.haveProfileKey)
                                            && prefs.getBoolean("Fb_plus_Member_login", false) || prefs.getBoolean("HKShop_Member_login", false)) {
                                        AppUtils.log("MainActivity", "AfterLogin");
                                        App.sessionStore.setMode(ItemKeyResolver.MODE_MEMBER);
                                        App.sessionStore.setItems(App.sessionStore.getMemberItems());
                                    } else {
                                        AppUtils.log("MainActivity", "BeforeLogin");
                                        App.sessionStore.setMode(ItemKeyResolver.MODE_GUEST);
                                        App.sessionStore.setItems(App.sessionStore.getGuestItems());
                                    }
                                }

                                switch (AppUtils.getAppPackage(this)) {
                                    case "com.zenbetix.retailcompany.myshopcom":
                                        // This package always gets five tabs: items 0 to 3 plus a
                                        // "more" tab at index 4. Its item list therefore needs at
                                        // least four entries.
                                        for (int i = 0; i < 4 + 1; i++) {
                                            String nameKey = App.sessionStore.getName(i);
                                            // Member icons are used as they are stored; guest
                                            // icons are tinted with Font_Navi_List.
                                            if (i != 4) {
                                                String layoutType = App.sessionStore.getTargetKey(i);
                                                types.add(App.dataCache.getAction(layoutType));
                                                infos.add(App.dataCache.getViewName(layoutType));
                                                ids.add(App.sessionStore.getItemId(i));
                                                names.add(App.sessionStore.getName(i));
                                                if (prefs.getString("FB_Login", App.noTokenKey).equals(App.haveProfileKey)
                                                        && prefs.getBoolean("Fb_plus_Member_login", false) ||
                                                        prefs.getBoolean("HKShop_Member_login", false)) {
                                                    Bitmap icon = BitmapFactory.decodeResource(getResources(), hkshopMemberTabIcons[i]);
                                                    tabItems.put("" + i, new TabItem(i, App.network.resolve(AppUtils.getLanguage(prefs), nameKey), icon));
                                                } else {
                                                    Bitmap icon = BitmapFactory.decodeResource(getResources(), hkshopGuestTabIcons[i]);
                                                    tabItems.put("" + i, new TabItem(i, App.network.resolve(AppUtils.getLanguage(prefs), nameKey), AppUtils.tintBitmap(icon, Color.parseColor(App.colorProvider.getColorHex("Font_Navi_List")))));

                                                }
                                            } else {
                                                // The more tab puts the resolved "@bottom_tab_more"
                                                // text into all four page lists, so the pager still
                                                // has one entry per tab.
                                                tabItems.put("" + i, new TabItem(i, App.network.resolve(AppUtils.getLanguage(prefs), "@bottom_tab_more"),
                                                        BitmapFactory.decodeResource(this.getResources(), DrawableIds.hkshop_more)));
                                                String layoutType = "@bottom_tab_more";

                                                types.add(App.network.resolve(AppUtils.getLanguage(prefs), layoutType));
                                                infos.add(App.network.resolve(AppUtils.getLanguage(prefs), layoutType));
                                                ids.add(App.network.resolve(AppUtils.getLanguage(prefs), layoutType));
                                                names.add(App.network.resolve(AppUtils.getLanguage(prefs), layoutType));

                                            }

                                        }

                                        break;
                                    default:
                                        int length;
                                        Boolean showBottomTabHelper;
                                        // with six or more items the fifth tab becomes "more"
                                        if (App.sessionStore.getCount() >= 6) {
                                            length = 5;
                                            showBottomTabHelper = true;
                                        } else {
                                            length = App.sessionStore.getCount();
                                            showBottomTabHelper = false;
                                        }

                                        // With 8 items, length is 5: tabs 0 to 3 show items 0 to 3
                                        // and tab 4 is "more". With 4 items there are four plain
                                        // tabs. Icons are decoded from Base64 and stored untinted;
                                        // selectTab and onPageSelected tint them when they draw.
                                        for (int i = 0; i < length; i++) {
                                            String iconKey = App.sessionStore.getIconKey(i);
                                            String nameKey = App.sessionStore.getName(i);
                                            byte[] icon = Base64.decode(App.accountManager.getIcon(iconKey), Base64.DEFAULT);

                                            if (i == 4 && showBottomTabHelper) {
                                                tabItems.put("" + i, new TabItem(i, App.network.resolve(AppUtils.getLanguage(prefs), "@bottom_tab_more"),
                                                        BitmapFactory.decodeResource(this.getResources(), DrawableIds.ic_apps_black_48dp)));
                                                String layoutType = "@bottom_tab_more";

                                                types.add(App.network.resolve(AppUtils.getLanguage(prefs), layoutType));
                                                infos.add(App.network.resolve(AppUtils.getLanguage(prefs), layoutType));
                                                ids.add(App.network.resolve(AppUtils.getLanguage(prefs), layoutType));
                                                names.add(App.network.resolve(AppUtils.getLanguage(prefs), layoutType));

                                            } else {
                                                String layoutType = App.sessionStore.getTargetKey(i);
                                                types.add(App.dataCache.getAction(layoutType));
                                                infos.add(App.dataCache.getViewName(layoutType));
                                                ids.add(App.sessionStore.getItemId(i));
                                                names.add(App.sessionStore.getName(i));
                                                tabItems.put("" + i, new TabItem(i, App.network.resolve(AppUtils.getLanguage(prefs), nameKey),
                                                        BitmapFactory.decodeByteArray(icon, 0, icon.length)));
                                            }
                                        }

                                        break;
                                }


                                break;

                            case 3:
                                for (int i = 0; i < App.sessionStore.getCount(); i++) {
                                    String iconKey = App.sessionStore.getIconKey(i);
                                    String nameKey = App.sessionStore.getName(i);
                                    byte[] icon = Base64.decode(App.accountManager.getIcon(iconKey), Base64.DEFAULT);
                                    tabItems.put("" + i, new TabItem(i, App.network.resolve(AppUtils.getLanguage(prefs), nameKey),
                                            BitmapFactory.decodeByteArray(icon, 0, icon.length)));

                                    String layoutType = App.sessionStore.getTargetKey(i);
                                    types.add(App.dataCache.getAction(layoutType));
                                    infos.add(App.dataCache.getViewName(layoutType));
                                    ids.add(App.sessionStore.getItemId(i));
                                    names.add(App.sessionStore.getName(i));

                                }
                                break;


                        }

                        // Position i of this adapter holds the TabItem for tab i, because tabItems
                        // keeps insertion order.
                        tabAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, tabItems.values().toArray(new TabItem[0]));

                        tabScrollView = (HorizontalScrollView) findViewById(ResId.hscroll_tab_host);

                        tabHost = (TabHost) findViewById(android.R.id.tabhost);
                        tabHost.setVisibility(View.VISIBLE);
                        // setup() must run before any tab is added when the TabHost comes from a
                        // layout rather than a TabActivity.
                        tabHost.setup();
                        tabHost.setBackgroundColor(App.colorProvider.getColor("Navi_Bg"));
                        tabHost.getTabWidget().setDividerDrawable(null);

                        Set<String> keys = tabItems.keySet();
                        // One tab per item, in key order, with the key as the tab tag. Each
                        // indicator is the tab_indicator layout with a title and an icon.
                        for (String key : keys) {

                            TabItem item = (TabItem) tabItems.get(key);

                            TabHost.TabSpec spec = tabHost.newTabSpec(key);

                            View convertView = LayoutInflater.from(this).inflate(LayoutIds.tab_indicator, tabHost, false);
                            TextView title = (TextView) convertView.findViewById(ResId.title);
                            title.setText(item.title);
                            title.setTextColor(App.colorProvider.getColor("Font_Navi_Name"));
                            switch (AppUtils.getAppPackage(this)) {
                                case "com.zenbetix.retailcompany.myshopcom":
                                    // One package uses text size 8 and the others 12;
                                    // setTextSize(float) takes scaled pixels.
                                    title.setTextSize(8);
                                    break;
                                default:
                                    title.setTextSize(12);

                                    break;
                            }
                            ImageView icon = (ImageView) convertView.findViewById(ResId.icon);
                            icon.setImageBitmap(item.icon);

                            spec.setIndicator(convertView);
                            // Tab content comes from createTabContent.
                            spec.setContent(this);
                            tabHost.addTab(spec);

                        }
                        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
                            // Each tab is 9% of the stored screen height tall and takes an equal
                            // share of the width. With the defaults of 1280 and 720 and five tabs,
                            // that is 115 by 144 pixels.
                            tabHost.getTabWidget().getChildAt(i).getLayoutParams().height = (int) (prefs.getInt("screenHeight", 1280) * 0.09);
                            tabHost.getTabWidget().getChildAt(i).getLayoutParams().width = (int) (prefs.getInt("screenWidth", 720) * (1d / tabHost.getTabWidget().getChildCount()));

                            final int tabIndex = i;
                            // This listener replaces the one TabWidget sets on each tab, so a tap
                            // switches tabs only through setCurrentTab below. It can also pop
                            // stacked fragments first.
                            tabHost.getTabWidget().getChildAt(i).setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Stacked fragments are popped unless the bottom entry is a
                                    // LockedFragment. If the pager is on page 4, the title goes
                                    // back to "more" and fragmentPosition to -1.
                                    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                                        String name = getSupportFragmentManager().getBackStackEntryAt(0).getName();
                                        AppUtils.log("fmfmfmfm", name);
                                        if (!LockedFragment.class.getSimpleName().contains(name)) {
                                            for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
                                                getSupportFragmentManager().popBackStack();
                                                if (pager.getCurrentItem() == 4) {

                                                    titleView.setText(App.network.resolve(AppUtils.getLanguage(prefs), "@bottom_tab_more"));
                                                    fragmentPosition = -1;
                                                    invalidateOptionsMenu();
                                                }
                                            }
                                        }

                                    }
                                    // Tapping the current tab loads it again if it is a web page;
                                    // otherwise the TabHost switches. selectTab then moves the
                                    // pager, scrolls the strip and recolours the indicators.
                                    if (pager.getCurrentItem() == tabIndex) {
                                        int currentItemIndex = pager.getCurrentItem();
                                        Fragment fragment = ((BottomPagerAdapter) pager.getAdapter()).getFragment(currentItemIndex);
                                        if (fragment instanceof WebViewFragment) {
                                            ((WebViewFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).loadPage();
                                        }
                                    } else {
                                        tabHost.setCurrentTab(tabIndex);
                                    }
                                    TabItem item = (TabItem) tabItems.get("" + tabIndex);
                                    selectTab(item, true, true);
                                }

                            });
                        }

                        // With touch off, every touch is consumed and only ACTION_UP becomes a
                        // click, so the strip can't be scrolled by hand.
                        if (!touchEnabled) {
                            tabScrollView.setOnTouchListener(new View.OnTouchListener() {

                                @Override
                                public boolean onTouch(View v, MotionEvent event) {

                                    if (event.getAction() == MotionEvent.ACTION_UP) {
                                        v.performClick();
                                    }
                                    return true;
                                }

                            });

                        }

                        // A fresh start selects tab 0, and a restart selects the tab saved under
                        // "Tab" by onSaveInstanceState. doScroll is false here, so the strip stays
                        // where it is.
                        if (savedInstanceState == null) {
                            TabItem item = (TabItem) tabAdapter.getItem(0);
                            selectTab(item, true, false);
                        } else {
                            TabItem item = (TabItem) tabAdapter.getItem(savedInstanceState.getInt("Tab"));
                            selectTab(item, true, false);
                        }
                        getSupportActionBar().setDisplayShowHomeEnabled(false);

                        break;
                    case 3:
                        break;
                }

                // Talk state is cleared before the scan, so with no camera item talkImage stays
                // null and APP_Have_Talk stays false.
                talkImage = null;
                App.talkItemIndex = -1;
                int length = App.sessionStore.getCount();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("APP_Have_Talk", false);
                editor.commit();
                for (int i = 0; i < length; i++) {
                    String iconKey = App.sessionStore.getIconKey(i);
                    String title = App.sessionStore.getName(i);
                    String target = App.sessionStore.getTargetKey(i);
                    String targetType = App.dataCache.getAction(target);
                    String targetTitle = App.dataCache.getViewName(target);
                    // The camera item is the one whose action is "openCamera" and whose view is
                    // "cameraView". Its index goes into App.talkItemIndex, which stays -1 if there is
                    // none. If several items match, the last one wins.
                    if (targetType.equals("openCamera") && targetTitle.equals("cameraView")) {
                        talkImage = App.accountManager.getIcon(iconKey);
                        App.talkItemIndex = i;
                        byte[] icon = Base64.decode(talkImage, Base64.DEFAULT);
                        talkIcon = AppUtils.tintBitmap(BitmapFactory.decodeByteArray(icon, 0, icon.length), Color.parseColor(App.colorProvider.getColorHex("Header_Font")));
                        App.talkTitle = App.network.resolve(AppUtils.getLanguage(prefs), title);
                        if (App.talkItemIndex != -1) {
                            // The session token is the camera item's name, which TalkTask later
                            // receives.
                            App.sessionToken = App.sessionStore.getName(App.talkItemIndex);
                            SharedPreferences.Editor talkFlagEditor = prefs.edit();
                            talkFlagEditor.putBoolean("APP_Have_Talk", true);
                            talkFlagEditor.commit();
                        }
                    }

                }

                AppUtils.log(tag, "MainViewPagerAdapter");

                // Only modes "0" and "1" get an adapter. Both are given the four page lists and
                // the App components.
                switch (appConfig.getLayoutMode()) {
                    case modeZero:
                        mainPagerAdapter = new TabPagerAdapter(this, prefs, AppUtils.getAppPackage(this), getSupportFragmentManager(), types, infos, ids, names,
                                App.colorProvider, App.network, App.preferenceStore, App.sessionStore, App.navigator, App.dataCache,
                                App.adminMode, appConfig.getLoginType(), appConfig.getAppId());
                        pager.setAdapter(mainPagerAdapter);
                        break;
                    case modeOne:
                        switch (AppUtils.getAppPackage(this)) {
                            case "com.zenbetix.demo.appbuilder":
                            case "com.zenbetix.appbuilder.manager":
                            default:
                                talkPagerAdapter = new BottomPagerAdapter(callback,
                                        prefs,
                                        AppUtils.getAppPackage(this), getSupportFragmentManager(), types, infos, ids, names,
                                        App.colorProvider, App.network, App.preferenceStore, App.sessionStore, App.navigator, App.dataCache,
                                        App.adminMode, appConfig.getLoginType(), appConfig.getAppId());
                                pager.setAdapter(talkPagerAdapter);
                                break;
                        }
                        // Keeps four pages on each side of the current one alive, so all five
                        // bottom tabs stay alive.
                        pager.setOffscreenPageLimit(4);
                        break;

                }

                pager.setLayout(appConfig.getLayoutMode());


                // In mode "1", page changes drive the title, the tab highlight, fragmentPosition
                // and the drawer selection; in mode "0", only the title changes. Every change also
                // rebuilds the menu and hides the soft keyboard.
                pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        AppUtils.log("position", "" + position);

                        switch (appConfig.getLayoutMode()) {
                            case modeZero:
                                if (position == 0) {
                                    switch (AppUtils.getAppPackage(MainActivity.this)) {
                                        case "com.zenbetix.retailcompany.myshopcom":
                                            titleView.setText(App.network.resolve(AppUtils.getLanguage(prefs), App.sessionStore.getName(0)));
                                            break;
                                        default:
                                            titleView.setText(App.network.resolve(AppUtils.getLanguage(prefs), appConfig.getAppName()));
                                            break;
                                    }
                                } else {
                                    titleView.setText(App.network.resolve(AppUtils.getLanguage(prefs), App.sessionStore.getName(position)));
                                }
                                break;
                            case modeOne:
                                // tabHost is null when the tabs were never built, and then this
                                // block is skipped.
                                if (tabHost != null) {
                                    if (position == 0) {
                                        switch (AppUtils.getAppPackage(MainActivity.this)) {
                                            case "com.zenbetix.retailcompany.myshopcom":
                                                titleView.setText(App.network.resolve(AppUtils.getLanguage(prefs), App.sessionStore.getName(0)));
                                                break;
                                            default:
                                                titleView.setText(App.network.resolve(AppUtils.getLanguage(prefs), appConfig.getAppName()));
                                                break;
                                        }
                                    } else if (position == 4) {
                                        titleView.setText(App.network.resolve(AppUtils.getLanguage(prefs), "@bottom_tab_more"));
                                    } else {
                                        titleView.setText(App.network.resolve(AppUtils.getLanguage(prefs), App.sessionStore.getName(position)));
                                    }

                                    // The strip scrolls from the TabHost's current tab towards the
                                    // new page.
                                    int currentTabPos = tabHost.getCurrentTab();
                                    int newTabPos = position;
                                    scrollToTab(currentTabPos, newTabPos);
                                    switch (AppUtils.getAppPackage(MainActivity.this)) {
                                        case "com.zenbetix.retailcompany.myshopcom":
                                            for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
                                                TextView title = (TextView) tabHost.getTabWidget().getChildAt(i)
                                                        .findViewById(ResId.title);
                                                ImageView img = (ImageView) tabHost.getTabWidget().getChildAt(i)
                                                        .findViewById(ResId.icon);


                                                // For this package, the selected tab gets Button_Pri
                                                // text and its selected icon from the member or
                                                // guest array. The other tabs get plain icons, with
                                                // the guest ones tinted. Member status uses the same
                                                // FB or HKShop test as at startup.
                                                if (i == newTabPos) {
                                                    title.setTextColor(App.colorProvider.getColor("Button_Pri"));

                                                    if ((prefs.getString("FB_Login", App.noTokenKey).equals(App.haveProfileKey)
                                                            && prefs.getBoolean("Fb_plus_Member_login", false)) ||
                                                            prefs.getBoolean("HKShop_Member_login", false)) {

                                                        img.setImageResource(hkshopMemberSelectedIcons[i]);

                                                    } else {

                                                        img.setImageResource(hkshopGuestSelectedIcons[i]);

                                                    }
                                                    if (drawer != null) {
                                                        drawer.setSelection(i, false);
                                                    }
                                                } else {
                                                    title.setTextColor(App.colorProvider.getColor("Font_Navi_Name"));
                                                    if (prefs.getString("FB_Login", App.noTokenKey).equals(App.haveProfileKey)
                                                            && prefs.getBoolean("Fb_plus_Member_login", false)) {

                                                        img.setImageResource(hkshopMemberTabIcons[i]);

                                                    } else if (prefs.getBoolean("HKShop_Member_login", false)) {
                                                        img.setImageResource(hkshopMemberTabIcons[i]);
                                                    } else {

                                                        Bitmap icon = BitmapFactory.decodeResource(getResources(), hkshopGuestTabIcons[i]);
                                                        img.setImageBitmap(AppUtils.tintBitmap(icon, Color.parseColor(App.colorProvider.getColorHex("Font_Navi_List"))));

                                                    }


                                                }

                                            }
                                            break;
                                        default:
                                            for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
                                                TextView title = (TextView) tabHost.getTabWidget().getChildAt(i)
                                                        .findViewById(ResId.title);
                                                ImageView img = (ImageView) tabHost.getTabWidget().getChildAt(i)
                                                        .findViewById(ResId.icon);


                                                // Other packages recolour the stored bitmap of every
                                                // tab: Font_Navi_Name for the selected tab and
                                                // Font_Navi_List for the rest. The drawer, if there
                                                // is one, follows the selection.
                                                if (i == newTabPos) {
                                                    title.setTextColor(App.colorProvider.getColor("Font_Navi_Name"));
                                                    img.setImageBitmap(AppUtils.tintBitmap(((TabItem) tabAdapter.getItem(i)).icon, Color.parseColor(App.colorProvider.getColorHex("Font_Navi_Name"))));
                                                    if (drawer != null) {
                                                        drawer.setSelection(i, false);
                                                    }
                                                } else {
                                                    title.setTextColor(App.colorProvider.getColor("Font_Navi_List"));
                                                    img.setImageBitmap(AppUtils.tintBitmap(((TabItem) tabAdapter.getItem(i)).icon, Color.parseColor(App.colorProvider.getColorHex("Font_Navi_List"))));

                                                }
                                            }
                                            break;
                                    }

                                    // Page 4 sets fragmentPosition to -1, and any other page sets
                                    // it to the page index. onCreateOptionsMenu handles page 4
                                    // separately.
                                    switch (position) {
                                        case 4:
                                            fragmentPosition = -1;
                                            break;
                                        default:
                                            fragmentPosition = position;
                                            break;
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        invalidateOptionsMenu();

                        // The keyboard is hidden only when some view has focus and has a window
                        // token.
                        if (hostActivity != null && hostActivity.getCurrentFocus() != null
                                && hostActivity.getCurrentFocus().getWindowToken() != null) {
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                });

                AppUtils.log(tag, "StatusBarColor");

                // From Lollipop on, the status bar takes a darkened Header colour; before that,
                // the drawer builder's translucent status bar is switched off.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    int colorPrimaryDark = Color.parseColor(App.colorProvider.getColorHex("Header"));
                    getWindow().setStatusBarColor(AppUtils.darkenColor(colorPrimaryDark));
                } else {
                    if (drawerBuilder != null)
                        drawerBuilder.setTranslucentStatusBar(false);

                }

                mainTracker = new LoadingDialog(this, "main", App.colorProvider);
            }

        } catch (Exception e) {
            // Any failure during setup, including missing extras or config, ends the activity
            // after the stack trace is printed.
            e.printStackTrace();
            finish();
        }


        AppUtils.log(tag, "onCreate End");
    }


    /**
     * One bottom tab. index is the tab, pager page and item position, and toString returns the
     * title, which an ArrayAdapter shows as text.
     */
    public class TabItem {
        public TabItem(int index, String title, Bitmap icon) {
            this.index = index;
            this.title = title;
            this.icon = icon;
        }

        public int index;
        public String title;
        public Bitmap icon;

        @Override
        public String toString() {
            return title;
        }
    }

    /**
     * Runs again on every invalidateOptionsMenu. The talk item is hidden when there is no camera
     * item. Otherwise it shows the info icon while the camera page, or a camera fragment opened
     * from page 4, is showing, and the talk icon, which opens the talk dialog, at all other times.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.main_single_icon, menu);
        AppUtils.log("onCreateOptionsMenu", "onCreateOptionsMenu");

        if (talkImage == null) {
            menu.findItem(ResId.talk).setVisible(false);
        } else {

            // The status test covers all three AsyncTask.Status values. So each rebuild starts a
            // new task while App.router is null and a network is available, and its result reaches
            // onTaskResult.
            if (App.router == null && AppUtils.isNetworkAvailable(this)) {
                if (talkTask == null || talkTask.getStatus() == AsyncTask.Status.PENDING ||
                        talkTask.getStatus() == AsyncTask.Status.RUNNING ||
                        talkTask.getStatus() == AsyncTask.Status.FINISHED) {
                    talkTask = new TalkTask(this, this,
                            AppUtils.getMemberId(this),
                            App.sessionToken);
                    talkTask.execute();
                }
            }


            menu.findItem(ResId.talk).setVisible(true);

            String layout = appConfig.getLayoutMode();
            switch (layout) {
                case modeZero:
                    // In mode "0", the info icon shows only while the pager is on the camera
                    // item's page, and a tap shows that CameraFragment's info. Otherwise the
                    // tinted talk icon opens the talk dialog.
                    if (App.talkItemIndex != -1 && pager.getCurrentItem() == App.talkItemIndex) {
                        menu.findItem(ResId.talk).setIcon(AppUtils.getScaledDrawable(getResources(), DrawableIds.info, 0.6f, 0.6f));
                        menu.findItem(ResId.talk).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                AppUtils.log("menu talk", "clicked");

                                if (pager.getCurrentItem() == App.talkItemIndex) {
                                    ((CameraFragment) ((TabPagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem()))
                                            .showInfo(MainActivity.this, App.talkItemIndex);
                                }

                                return true;
                            }
                        });
                    } else {
                        menu.findItem(ResId.talk).setIcon(AppUtils.scaleBitmap(getResources(), talkIcon, 1.8f, 1.8f));
                        menu.findItem(ResId.talk).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                AppUtils.log("menu talk", "clicked");
                                openTalk();
                                return true;
                            }
                        });
                    }
                    break;
                case modeOne:
                    AppUtils.log("App.talkIcon_UniNum, position", App.talkItemIndex + " " + fragmentPosition);
                    // && binds tighter than ||. The info icon shows either when the camera item is
                    // the current pager page and that page is not 4, or when page 4 is showing and
                    // the camera item was opened from it (fragmentPosition equals App.talkItemIndex).
                    if (App.talkItemIndex != -1 && pager.getCurrentItem() == App.talkItemIndex
                            && pager.getCurrentItem() != 4 || (App.talkItemIndex != -1 && fragmentPosition
                            == App.talkItemIndex && pager.getCurrentItem() == 4)) {
                        menu.findItem(ResId.talk).setIcon(AppUtils.getScaledDrawable(getResources(), DrawableIds.info, 0.6f, 0.6f));
                        menu.findItem(ResId.talk).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                AppUtils.log("menu talk", "clicked");
                                // A fragmentPosition of 4 or above means the camera item has no
                                // pager page of its own (it was opened from the "more" page), so
                                // the description goes into a dialog. Otherwise the page at
                                // fragmentPosition is the camera item's CameraFragment.
                                if (fragmentPosition >= 4) {
                                    AppUtils.log("position", "" + fragmentPosition);
                                    AppUtils.log("check", "true");
                                    showInfoDialog(MainActivity.this, App.talkItemIndex);
                                } else {
                                    ((CameraFragment) talkPagerAdapter.getFragment(fragmentPosition))
                                            .showInfo(MainActivity.this, App.talkItemIndex);
                                }


                                return true;
                            }
                        });
                    } else {
                        menu.findItem(ResId.talk).setIcon(AppUtils.scaleBitmap(getResources(), talkIcon, 1.8f, 1.8f));
                        menu.findItem(ResId.talk).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                AppUtils.log("menu talk", "clicked");
                                openTalk();
                                return true;
                            }
                        });
                    }
                    break;

                default:
                    break;
            }


        }

        return true;
    }

    /**
     * Releases shared resources, removes the static receiver's registration and cancels any
     * TalkTask with interruption, then asks for a garbage collection.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.log(tag, "onDestroy");
        AppUtils.releaseResources();

        if (notificationReceiver != null)
            LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(notificationReceiver);


        if (talkTask != null) {
            talkTask.cancel(true);
            talkTask = null;
        }

        System.gc();

    }

    /**
     * Builds the talk history adapter as App.refreshable, but only when an AccessTokenManager
     * instance exists, using its user id and token. The width is 48% of the stored screen width:
     * 345 pixels with the default 720. The flag is passed through unchanged.
     */
    public void loadTalkHistory(boolean enforceHandleUnAuthorizedError) throws InterruptedException {
        final AccessTokenManager accessTokenManager = AccessTokenManager.getInstance();
        if (accessTokenManager != null) {
            AppUtils.log("ReformabitGetTalkHistoryAdapter", "ReformabitGetTalkHistoryAdapter");
            String userId = accessTokenManager.getUserId();
            String userToken = accessTokenManager.getUserToken();
            App.refreshable = new HistoryAdapter(this, App.loginType, App.appId, userId, userToken, (int) (prefs.getInt("screenWidth", 720) * 0.48), enforceHandleUnAuthorizedError);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver,
                new IntentFilter(NotificationReceiver.actionTag));

    }

    @Override
    public void onStop() {
        super.onStop();
        if (notificationReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
    }

    @Override
    public void onResume() {
        Log.i(tag, "onResume");
        super.onResume();
    }

    /**
     * The drawer state and the current tab go into the bundle before super saves it. onCreate
     * reads "Tab" back and hands the bundle to the drawer builder.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (drawer != null)
            outState = drawer.saveInstanceState(outState);
        if (tabHost != null)
            outState.putInt("Tab", tabHost.getCurrentTab());

        super.onSaveInstanceState(outState);
    }

    /**
     * Opens the talk dialog once App.router and App.downloader are both set. When App.syncManager
     * is null, this tap only creates it; a later tap shows it under the tag "talk" if it isn't
     * already added. Until then, a short loading toast appears.
     */
    public void openTalk() {

        // ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        if (App.router != null && App.downloader != null) {
            if (App.syncManager == null) {
                App.syncManager = new TalkDialogFragment();
            } else if (!App.syncManager.isAdded()) {
                App.syncManager.show(getSupportFragmentManager(), "talk");
            }
        } else {
            Toast.makeText(this, "Message Loading...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The message is the resolved description of the item at itemIndex. It uses this activity's
     * preference file for the language.
     */
    public void showInfoDialog(Activity parent, int itemIndex) {
        SharedPreferences sharedPrefs = parent.getSharedPreferences(parent.getString(PrefKeys.KEY), Context.MODE_PRIVATE);
        String item = App.preferenceStore.getDescription(App.sessionStore.getItemId(itemIndex));
        new AlertDialog.Builder(parent).setTitle("Info").setMessage(App.network.resolve(AppUtils.getLanguage(sharedPrefs), item)).show();
    }

    /**
     * Handles the TalkTask result, but only when initCustomTabsService returns true and the result
     * is non-null. It builds the TalkLoader from the camera item's resolved description, 48% of
     * the screen width wide, plus a fresh TalkDialogFragment for openTalk to show. The menu starts
     * its task only when talkImage is non-null, and the scan sets talkImage together with
     * App.talkItemIndex.
     */
    @Override
    public void onTaskResult(Object obj) {
        if (App.initCustomTabsService()) {
            if (obj != null) {
                AppUtils.log("App.talkIcon_UniNum", App.talkItemIndex + " " + App.sessionStore.getItemId(App.talkItemIndex) + " " + App.preferenceStore.getDescription(App.sessionStore.getItemId(App.talkItemIndex)));
                String description = App.network.resolve(AppUtils.getLanguage(prefs), App.preferenceStore.getDescription(App.sessionStore.getItemId(App.talkItemIndex)));
                App.downloader = new TalkLoader(MainActivity.this, App.loginType, App.appId, description, (int) (prefs.getInt("screenWidth", 720) * 0.48));
                App.syncManager = new TalkDialogFragment();
            }
        }
    }

    @Override
    public void onSwipeOutAtEnd() {


    }

    /**
     * Scrolls the strip two tab widths past the currently selected tab, in the direction of
     * travel. A tab at left 288 and 144 wide gives 576 going forward and 0 going back. The scroll
     * itself runs 100 ms later.
     */
    public final void scrollToTab(int currentTabPos, int newTabPos) {
        View nextTab = tabHost.getCurrentTabView();
        if (newTabPos > currentTabPos) {
            scrollTarget = nextTab.getLeft() + tabHost.getCurrentTabView().getWidth() * 2;

        } else {
            scrollTarget = nextTab.getLeft() - tabHost.getCurrentTabView().getWidth() * 2;

        }

        // HorizontalScrollView.scrollTo clamps to its child's bounds, so a target below zero or
        // past the end stops at the edge.
        if (tabScrollView != null)
            tabScrollView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (tabScrollView != null) {
                        tabScrollView.scrollTo(scrollTarget, 0);
                    }
                }
            }, 100);

    }

    /**
     * Selects a tab in mode "1". It sets the title and moves the pager, which fires onPageSelected
     * when the page changes. It may scroll the strip, then rebuilds the menu and recolours every
     * indicator. tabHost, tabAdapter and titleView must already be set.
     */
    public final void selectTab(TabItem item, boolean smoothScroll, boolean doScroll) {

        switch (AppUtils.getAppPackage(this)) {
            case "com.zenbetix.retailcompany.myshopcom":
                if (item.index == 0) {
                    titleView.setText(App.network.resolve(AppUtils.getLanguage(prefs), App.sessionStore.getName(0)));
                } else {
                    titleView.setText(App.network.resolve(AppUtils.getLanguage(prefs), App.sessionStore.getName(item.index)));
                }
                break;
            default:
                if (item.index == 0) {
                    titleView.setText(App.network.resolve(AppUtils.getLanguage(prefs), appConfig.getAppName()));
                } else {
                    titleView.setText(App.network.resolve(AppUtils.getLanguage(prefs), App.sessionStore.getName(item.index)));
                }
                break;
        }

        // Read before the pager moves, so that scrollToTab can tell the direction.
        int currentTabPos = tabHost.getCurrentTab();
        int newTabPos = item.index;
        pager.setCurrentItem(item.index, smoothScroll);
        if (doScroll) {
            scrollToTab(currentTabPos, newTabPos);
        }
        invalidateOptionsMenu();
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            TextView title = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(ResId.title);
            ImageView img = (ImageView) tabHost.getTabWidget().getChildAt(i).findViewById(ResId.icon);


            if (i == item.index) {
               switch (AppUtils.getAppPackage(this)){
                   case "com.zenbetix.retailcompany.myshopcom":
                       title.setTextColor(App.colorProvider.getColor("Button_Pri"));

                       if ((prefs.getString("FB_Login", App.noTokenKey).equals(App.haveProfileKey)
                               && prefs.getBoolean("Fb_plus_Member_login", false))||
                               prefs.getBoolean("HKShop_Member_login", false)) {

                               img.setImageResource(hkshopMemberSelectedIcons[i]);

                       } else {

                               img.setImageResource(hkshopGuestSelectedIcons[i]);

                       }

                       break;
                   default:
                       title.setTextColor(App.colorProvider.getColor("Font_Navi_Name"));
                       img.setImageBitmap(AppUtils.tintBitmap(((TabItem) tabAdapter.getItem(i)).icon, Color.parseColor(App.colorProvider.getColorHex("Font_Navi_Name"))));

                       break;
               }
                if (drawer != null) {
                    drawer.setSelection(i, false);
                }
            } else {
                // Unselected tabs get Font_Navi_List text, but the hkshop package overrides it
                // with Font_Navi_Name. That package's member icons stay plain, while its guest
                // icons are tinted.
                title.setTextColor(App.colorProvider.getColor("Font_Navi_List"));
                switch (AppUtils.getAppPackage(this)) {
                    case "com.zenbetix.retailcompany.myshopcom":
                        title.setTextColor(App.colorProvider.getColor("Font_Navi_Name"));
                        if ((prefs.getString("FB_Login", App.noTokenKey).equals(App.haveProfileKey)
                                && prefs.getBoolean("Fb_plus_Member_login", false))||
                                prefs.getBoolean("HKShop_Member_login", false)) {

                                img.setImageResource(hkshopMemberTabIcons[i]);

                        } else {
                                Bitmap icon = BitmapFactory.decodeResource(getResources(), hkshopGuestTabIcons[i]);
                                img.setImageBitmap(AppUtils.tintBitmap(icon, Color.parseColor(App.colorProvider.getColorHex("Font_Navi_List"))));

                        }

                        break;
                    default:
                        Bitmap icon = AppUtils.tintBitmap(((TabItem) tabAdapter.getItem(i)).icon, Color.parseColor(App.colorProvider.getColorHex("Font_Navi_List")));
                        AppUtils.log("Button Color", App.colorProvider.getColorHex("Font_Navi_List"));
                        img.setImageBitmap(icon);
                        break;

                }

            }
        }
    }

}
