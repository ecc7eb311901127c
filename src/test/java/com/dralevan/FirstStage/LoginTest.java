/*
 * Drives the builder login path under Robolectric against BuilderApiServer. BuilderSplash reports
 * the manager package, which the tests rely on to get the login form. submit fills the form and
 * pumps the looper until an activity starts, a toast appears or an AlertDialog opens. The tests
 * cover restored form values, the errors for an empty field, a refused login and no network, the
 * app chooser leading to SecondSplashActivity, each app type's mode, and cancelling with the back
 * key. prefs opens the same preference file the app uses, named by PrefKeys.KEY.
 */
package com.dralevan.FirstStage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dralevan.SecondStage.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import builderapi.BuilderApiServer;
import unnamed.AppUtils;
import unnamed.DemoListObject;
import unnamed.MipmapIds;
import unnamed.PrefKeys;
import unnamed.ResId;
import unnamed.SplashTask;

/** The builder login path: login screen, LoginTask, the app choice and SecondSplashActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private BuilderApiServer server;

    /** Stands for the builder manager app id. */
    public static class BuilderSplash extends FirstSplashActivity {
        @Override
        public String getPackageName() {
            return "com.appone.mobilebuilder.manager";
        }
    }

    @Before
    public void setUp() throws Exception {
        server = BuilderApiServer.start();
        // Only the default API url is redirected here.
        AppUtils.DEFAULT_API_URL = server.url();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static SharedPreferences prefs(Context context) {
        // Same file name the app uses, so tests can seed values before setup and read what the app
        // stored.
        return context.getSharedPreferences(context.getString(PrefKeys.KEY), Context.MODE_PRIVATE);
    }

    private static Intent submit(FirstSplashActivity splash, String login, String password) throws InterruptedException {
        ((EditText) splash.findViewById(ResId.loginEdit)).setText(login);
        ((EditText) splash.findViewById(ResId.passwordEdit)).setText(password);
        // Toasts are reset so the loop waits for this submit's toast, not an earlier one.
        ShadowToast.reset();
        splash.findViewById(ResId.splashSubmitButton).performClick();
        // Up to 100 rounds of 50 ms sleep plus 50 ms looper time, about 5 s, ending at the first
        // started activity, toast or AlertDialog.
        for (int i = 0; i < 100 && shadowOf(splash).peekNextStartedActivity() == null && ShadowToast.getLatestToast() == null
                && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // getNextStartedActivity consumes the start, so each call sees only new ones; null when
        // the submit only showed a toast or dialog.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void theLoginScreenShowsTheAppsLogoTitleAndStoredLogin() {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // commit rather than apply writes the values before the activity reads them during setup.
        prefs(context).edit().putBoolean("firstTimeOperation", false).putString("loginEdit", "owner@builder.example")
                .putString("passwordEdit", "secret").commit();
        BuilderSplash splash = Robolectric.buildActivity(BuilderSplash.class).setup().get();
        assertEquals("Builder Manager", ((TextView) splash.findViewById(ResId.textViewsplash)).getText().toString());
        ImageView logo = splash.findViewById(ResId.splashscreen);
        assertEquals(MipmapIds.icon, shadowOf(logo.getDrawable()).getCreatedFromResId());
        // Logo height is the stored screen width times 0.30, truncated to int; a width of 1080
        // gives 324.
        assertEquals((int) (prefs(splash).getInt("screenWidth", 0) * 0.30), logo.getLayoutParams().height);
        assertEquals("owner@builder.example", ((EditText) splash.findViewById(ResId.loginEdit)).getText().toString());
        assertEquals("secret", ((EditText) splash.findViewById(ResId.passwordEdit)).getText().toString());
        assertEquals("e.g. login@manager.example", ((EditText) splash.findViewById(ResId.loginEdit)).getHint().toString());
    }

    @Test
    public void anEmptyFieldARefusedLoginAndNoNetworkAreToldToTheUser() throws Exception {
        BuilderSplash splash = Robolectric.buildActivity(BuilderSplash.class).setup().get();
        // An empty password is refused with a toast before any request.
        submit(splash, "owner@builder.example", "");
        assertEquals("Please fill in account name and pw", ShadowToast.getTextOfLatestToast());

        submit(splash, "owner@builder.example", "wrong");
        assertEquals("Login failed: wrong account name or pw", ShadowToast.getTextOfLatestToast());

        // With no active network, the click shows the SweetAlertDialog at once, with no looper run
        // needed.
        shadowOf((ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        splash.findViewById(ResId.splashSubmitButton).performClick();
        assertEquals("No network", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
    }

    @Test
    public void aLoginKeepsTheFormAndOpensTheChosenAppOfTheAccount() throws Exception {
        BuilderSplash splash = Robolectric.buildActivity(BuilderSplash.class).setup().get();
        // A successful login starts no activity yet; it opens the app chooser, so submit returns
        // null.
        assertEquals(null, submit(splash, "owner@builder.example", "secret"));
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, chooser.getListView().getAdapter().getCount());
        // Item 1 is the account's second app; the started Intent carries that index, the server
        // url and the parsed app list with the admin token.
        shadowOf(chooser).clickOnItem(1);
        Intent second = shadowOf(splash).getNextStartedActivity();
        assertEquals(SecondSplashActivity.class.getName(), second.getComponent().getClassName());
        assertEquals(1, second.getIntExtra("AppIndex", -1));
        assertEquals(server.url(), second.getStringExtra("apiUrl"));
        DemoListObject apps = second.getParcelableExtra("DemoListObject");
        assertEquals("org.example.promoted", apps.getAppId(1));
        assertEquals("tok-owner-1", apps.adminToken);
        assertEquals("owner@builder.example", prefs(splash).getString("loginEdit", null));
        assertEquals("secret", prefs(splash).getString("passwordEdit", null));
    }

    private SecondSplashActivity open(String type) throws Exception {
        // Minimal login answer with one app of the given type and no splash, so AppIndex 0 names
        // it.
        JSONObject login = new JSONObject("{\"adminToken\": \"tok-1\", \"apps\": [{\"appId\": \"org.example.appclient\", \"type\": \"" + type + "\", \"splash\": null}]}");
        Intent intent = new Intent().putExtra("DemoListObject", new DemoListObject(login)).putExtra("apiUrl", server.url()).putExtra("AppIndex", 0);
        return Robolectric.buildActivity(SecondSplashActivity.class, intent).setup().get();
    }

    @Test
    public void eachAppTypeLoadsItsModeAndOpensMainInIt() throws Exception {
        // Each row holds the app type, the mode name expected in the config url, and the
        // admin_token stored; only the admin type keeps its token.
        String[][] cases = {{"admin", "admin", "tok-1"}, {"demo", "demo", ""}, {"shop", "promote", ""}};
        int[] modes = {SplashTask.MODE_ADMIN, SplashTask.MODE_DEMO, SplashTask.MODE_PROMOTE};
        for (int i = 0; i < cases.length; i++) {
            SecondSplashActivity second = open(cases[i][0]);
            Intent main = AppStartTest.nextStarted(second);
            assertNotNull(main);
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            assertEquals(modes[i], main.getIntExtra("adminMode", -1));
            // The surrounding ampersands check that the mode is a whole query parameter, not part
            // of another value.
            assertTrue(second.task.configUrl.contains("&mode=" + cases[i][1] + "&"));
            assertEquals(cases[i][2], prefs(second).getString("admin_token", null));
        }
    }

    @Test
    public void theBackKeyDuringTheLoadCancelsItAndLeavesWithoutOpeningMain() throws Exception {
        SecondSplashActivity second = open("admin");
        Dialog top = ShadowDialog.getLatestDialog();
        // Down then up makes a full back press, sent to the dialog on top while the config loads.
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // About 1 s of real time with looper idles lets the task act on the cancel.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(second.task.isCancelled());
        assertTrue(second.isFinishing());
        assertEquals(null, shadowOf(second).getNextStartedActivity());
    }
}
