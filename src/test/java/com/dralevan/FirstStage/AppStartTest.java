/*
 * Runs the whole launch under Robolectric against a local BuilderApiServer. The splash is started
 * and the main looper pumped until it starts another activity; if it stays on the login form, the
 * test fills it, follows SecondSplashActivity, and takes its next Intent. MainActivity is then
 * built from that Intent, and a summary of the toolbar title, drawer entries and current pager
 * page is printed. The only hard checks are that MainActivity is reached and its title is not
 * empty.
 */
package com.dralevan.FirstStage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.dralevan.SecondStage.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import builderapi.BuilderApiServer;
import unnamed.AppUtils;
import unnamed.DrawerEntry;
import unnamed.MenuDrawerItem;
import unnamed.ResId;
import unnamed.TabPagerAdapter;
import unnamed.WebViewFragment;

/**
 * The start command (README): the app started from its launcher screen on the API stand-in, run
 * through the splash (or the builder login with -Dapp.login/-Dapp.password) to MainActivity, then
 * what the screen shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private BuilderApiServer server;

    @Before
    public void setUp() throws Exception {
        server = BuilderApiServer.start();
        AppUtils.DEFAULT_API_URL = AppUtils.RETAIL_API_URL = AppUtils.SPORTS_API_URL = server.url();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper until the activity starts another one (or 20 s pass). */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        // 400 rounds of 100 ms looper time make the 20 s of simulated time. The 50 ms sleep gives
        // background threads real time to answer.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            // A dialog with a close button is treated as the web popup: its loaded url is printed
            // and it is closed so startup can go on.
            if (dialog != null && dialog.isShowing() && dialog.findViewById(ResId.imageView_close_button) != null) {
                System.out.println("Web dialog: " + shadowOf((android.webkit.WebView) dialog.findViewById(ResId.webview_popup)).getLastLoadedUrl() + " (closed)");
                dialog.findViewById(ResId.imageView_close_button).performClick();
            }
            // A showing AlertDialog with a list is answered by clicking its first item, as with an
            // app chooser.
            if (ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog && ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null
                    && ShadowDialog.getLatestDialog().isShowing()) {
                ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
            }
            Thread.sleep(50);
        }
        // Null means nothing started within the rounds; callers assert on it.
        return null;
    }

    @Test
    public void startsOnTheStandInAndShowsTheMainScreen() throws Exception {
        // CAMERA is granted before the splash starts, so the app finds it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity splash = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
        Intent next = nextStarted(splash);
        EditText login = splash.findViewById(ResId.loginEdit);
        // No start plus a login field means the splash waits on the builder login; the system
        // properties let a run supply other credentials.
        if (next == null && login != null) {
            login.setText(System.getProperty("app.login", "owner@builder.example"));
            ((EditText) splash.findViewById(ResId.passwordEdit)).setText(System.getProperty("app.password", "secret"));
            ((Button) splash.findViewById(ResId.splashSubmitButton)).performClick();
            Intent second = nextStarted(splash);
            assertNotNull("the login opens an app", second);
            System.out.println("Logged in; opening app " + second.getIntExtra("AppIndex", -1) + " of the account");
            // The second splash is built from the login's Intent, and its own next start should be
            // MainActivity.
            next = nextStarted(Robolectric.buildActivity(SecondSplashActivity.class, second).setup().get());
        }
        assertNotNull("the splash opens the main screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // One more idle runs work posted during setup before views are read.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder shown = new StringBuilder("App " + AppUtils.getAppPackage(main) + " on " + server.url() + "\n");
        shown.append("Toolbar title: ").append(main.titleView.getText()).append('\n');
        if (main.drawer != null) {
            shown.append("Drawer:");
            for (DrawerEntry entry : main.drawer.items) {
                if (entry instanceof MenuDrawerItem) {
                    shown.append(" [").append(((MenuDrawerItem) entry).name).append(']');
                }
            }
            shown.append('\n');
        }
        if (main.pager.getAdapter() instanceof TabPagerAdapter) {
            // getCurrentItem is zero-based, so 1 is added for the printed page number; a
            // WebViewFragment also shows its current url.
            Fragment page = ((TabPagerAdapter) main.pager.getAdapter()).getFragment(main.pager.getCurrentItem());
            shown.append("Page shown: ").append(main.pager.getCurrentItem() + 1).append(" of ").append(main.pager.getAdapter().getCount())
                    .append(", ").append(page.getClass().getSimpleName())
                    .append(page instanceof WebViewFragment ? " " + ((WebViewFragment) page).currentUrl : "");
        }
        System.out.println(shown);
        assertFalse(main.titleView.getText().toString().isEmpty());
    }
}
