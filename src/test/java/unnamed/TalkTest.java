/*
 * Checks the talk dialog that opens from the main screen's toolbar for a signed-in member.
 * openTalk starts a BuilderApiServer and signs the member in. It writes a config that adds a talk
 * item with a camera action, launches MainActivity, and waits for its talkTask. It then taps the
 * toolbar's talk item and returns the dialog's history list. rowKinds lays that list out and reads
 * each row's view type. icon() binds a single new row to one message. The tests cover the row
 * layout, reloading after a push message, image and voice rows, and an empty history.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dralevan.SecondStage.MainActivity;
import com.dralevan.utility.firebase.MyFirebaseMessagingService;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;
import com.zenbetix.como.library.App;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import builderapi.BuilderApiServer;

/** The talk of a signed-in member, from the main screen of an app whose config has a camera item, on the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TalkTest {
    /**
     * Kept in a field so tearDown can stop it. Every test must call openTalk, or tearDown finds no
     * server.
     */
    private BuilderApiServer server;
    private MainActivity activity;

    /** The main screen, after the member signs in, of an app whose config has a camera item; its talk item tapped. */
    private RecyclerView openTalk(String memberId) throws Exception {
        server = BuilderApiServer.start();
        AppUtils.DEFAULT_API_URL = server.url();
        // App fields are static and outlive earlier tests, so the router is cleared before the
        // activity is built.
        App.router = null;
        WebPagesTest.signIn(memberId, "Mary Lee", "mary@example.org");
        Context app = RuntimeEnvironment.getApplication();
        // The default config is read from a path relative to the working directory and then
        // extended below.
        JSONObject config = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/builderapi/data/config-default.json")), "UTF-8"));
        config.getJSONObject("targets").put("talk", new JSONObject().put("action", "openCamera").put("view", "cameraView"));
        config.getJSONObject("labels").getJSONObject("en").put("@talk", "Coach").put("@talk_info", "Ask the coach about your videos");
        // The new item uses target "talk" and the label "@talk_info", which is the text the loader
        // is later expected to hold.
        config.getJSONArray("items").put(new JSONObject().put("id", "4").put("name", "@talk").put("icon", "home").put("target", "talk").put("group", 0).put("description", "@talk_info"));
        // The config must be written before MainActivity is launched, because the activity reads
        // it at start-up.
        SplashTask.writeConfigFile(app, config.toString());
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("adminMode", SplashTask.MODE_NORMAL)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        finish(activity.talkTask);
        // Advances simulated time by two seconds so delayed main-thread work has run before the
        // toolbar menu is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((MenuItemImpl) ((Toolbar) activity.findViewById(ResId.toolbar)).getMenu().findItem(ResId.talk)).invoke();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the dialog is shown, App.syncManager holds it, and its view contains the history
        // list.
        return ((TalkDialogFragment) App.syncManager).getView().findViewById(R.id.talk_history);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * get() blocks until the task is done. Idling then runs the work it posted to the main looper.
     */
    private void finish(TalkTask task) throws Exception {
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The kinds of the rows the list lays out. */
    private int[] rowKinds(RecyclerView list) {
        // The list is given 720 by 2000 so every row fits. Only rows that were laid out count as
        // children.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        int[] kinds = new int[list.getChildCount()];
        for (int i = 0; i < kinds.length; i++) {
            kinds[i] = list.getChildViewHolder(list.getChildAt(i)).getItemViewType();
        }
        return kinds;
    }

    @Test
    public void theTalkItemShowsTheConversationOfTheNewestMessagesVideoAndAMessageReloadsIt() throws Exception {
        RecyclerView list = openTalk("member-1");
        TalkLoader loader = (TalkLoader) App.downloader;
        assertEquals("Ask the coach about your videos", loader.text);
        assertEquals(loader.adapter, list.getAdapter());
        assertArrayEquals(new int[]{6, 4, 5, 3}, rowKinds(list));

        MessageList before = loader.adapter.history;
        // Clears notification state that is kept on the activity, so the message below is handled
        // from a known start.
        MyFirebaseMessagingService.resetNotificationState(activity);
        Intent message = new Intent(activity, MyFirebaseMessagingService.class).putExtra("gcm.n.title", "Coach").putExtra("gcm.n.body", "New reply");
        // The intent carries gcm.n title and body extras and is delivered to the service as an
        // incoming push message.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // After the push, the activity's talkTask has no callback set; the task is then waited for
        // like the first one.
        assertNull(activity.talkTask.callback);
        finish(activity.talkTask);
        // Compares by identity: the reload replaces the MessageList object instead of changing the
        // old one, while the row kinds stay {6, 4, 5, 3}.
        assertEquals(false, before == loader.adapter.history);
        assertArrayEquals(new int[]{6, 4, 5, 3}, rowKinds(list));
    }

    /** The icon of a new row of a kind, laid out and bound to the message at a position of a video's talk. */
    private static ImageView icon(RecyclerView list, String video, int kind, int position) {
        HistoryAdapter adapter = (HistoryAdapter) list.getAdapter();
        adapter.selectVideo(video);
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, kind);
        row.itemView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.itemView.layout(0, 0, 720, row.itemView.getMeasuredHeight());
        adapter.bindViewHolder(row, position);
        return row.itemView.findViewById(ResId.row_icon);
    }

    @Test
    public void twoImageRowsBoundBeforeTheirImageLoadsEachOpenTheImage() throws Exception {
        RecyclerView list = openTalk("member-1");
        // Every image request is accepted and answered with an 8 by 8 bitmap reported as loaded
        // from the network, so images load without any real fetch.
        App.imageLoader = new Picasso.Builder(activity).addRequestHandler(new RequestHandler() {
            public boolean canHandleRequest(Request data) { return true; }
            public Result load(Request request, int networkPolicy) { return new Result(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), Picasso.LoadedFrom.NETWORK); }
        }).build();
        // Each entry holds a video, a row kind, a position and the expected image name. Two rows
        // are bound to the same message, and the first one must still work after the second is
        // bound.
        for (String[] image : new String[][]{{"v100", "1", "2", "posture"}, {"v200", "4", "1", "second"}}) {
            ImageView[] icons = new ImageView[2];
            for (int i = 0; i < 2; i++) icons[i] = icon(list, image[0], Integer.parseInt(image[1]), Integer.parseInt(image[2]));
            Drawable loading = icons[0].getDrawable();
            // Polls at most 100 times. Each round sleeps 10 ms of real time and idles 100 ms of
            // simulated time, which allows about a second for the background decode to replace the
            // first row's drawable.
            for (int i = 0; i < 100 && icons[0].getDrawable() == loading; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertTrue(icons[0].performClick());
            // The opened URL is the server URL plus "/chat/", the image name and ".png", e.g.
            // "/chat/posture.png" for the first entry.
            assertEquals(server.url() + "/chat/" + image[3] + ".png", shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void aVoiceMessageFromTheServerLeavesTheScreenFreeWhileItLoadsThenPlays() throws Exception {
        RecyclerView list = openTalk("member-1");
        // Every source reports a 60000 ms duration and a 3000 ms preparation delay, so playback
        // can start only after three simulated seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 3000));
        for (String[] voice : new String[][]{{"v100", "2", "3"}, {"v200", "5", "2"}}) {
            ImageView icon = icon(list, voice[0], Integer.parseInt(voice[1]), Integer.parseInt(voice[2]));
            long start = SystemClock.uptimeMillis();
            icon.performClick();
            // The click returns without simulated time moving, so preparing the player doesn't
            // block the main thread.
            assertEquals(start, SystemClock.uptimeMillis());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertTrue(((HistoryAdapter) list.getAdapter()).player.isPlaying());
        }
    }

    @Test
    public void anEmptyHistoryShowsNoRows() throws Exception {
        // member-2's history yields no laid-out rows at all.
        assertEquals(0, rowKinds(openTalk("member-2")).length);
    }
}
