/*
 * Checks the list pages that load their rows from a BuilderApiServer and open a row in a detail
 * activity. setUp starts the server and points the static App and AppUtils settings at it. It also
 * sets the app id and header colours, and creates a blank AppCompatActivity as host. show() adds a
 * page and waits until its list is filled. open() clicks a row and returns the intent that was
 * started. Each test then launches the target activity with that intent and checks what it shows.
 * The server is stopped after every test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.dralevan.view.album.ImagePagerActivity;
import com.dralevan.view.video.FullScreen;
import com.dralevan.view.video.VideoItemView;
import com.dralevan.view.video.grouped.GroupVideoItemView;
import com.dralevan.view.video.myVideo.MyVideoItemView;
import com.zenbetix.como.library.App;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import builderapi.BuilderApiServer;

/** Each list page loads its list from the API stand-in and opens an item in its activity. */
@RunWith(RobolectricTestRunner.class)
public class MediaPagesTest {

    private BuilderApiServer server;
    private AppCompatActivity host;

    @Before
    public void setUp() throws Exception {
        server = BuilderApiServer.start();
        // The chained assignment sets both static URL fields to the same server. These statics
        // outlive a test within the process, so every setUp has to set them again.
        App.apiUrl = AppUtils.DEFAULT_API_URL = server.url();
        App.appId = "org.example.appclient";
        // Header is the toolbar colour that the video item view is later checked against.
        App.colorProvider = new ColorProvider(new JSONObject().put("Header", "#3366CC").put("Header_Font", "#FFFFFF"), null);
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * commitNow creates the page and starts its loadThread. join() waits for the fetch to finish,
     * and idle() then runs whatever the thread posted to the main looper, so the adapter is filled
     * before the caller asserts.
     */
    private void show(ApiListFragment page) throws InterruptedException {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.loadThread.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks with a null view and an id equal to the position. getNextStartedActivity removes the
     * intent it returns, so each call sees the next activity started.
     */
    private Intent open(ApiListFragment page, int position) {
        page.listView.performItemClick(null, position, position);
        return shadowOf(host).getNextStartedActivity();
    }

    private void setPref(String key, String value) {
        // commit() writes synchronously, so the value is already stored when a page shown
        // afterwards reads it.
        host.getSharedPreferences(host.getString(PrefKeys.KEY), Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    @Test
    public void videoPageOpensAVideoInItsViewAndAPlainUrlInFullScreenFromWhereItWasLeft() throws Exception {
        VideoFragment page = new VideoFragment();
        page.setPosition(0);
        page.setup(server.url() + "?action=getVideos&appId=org.example.appclient", App.colorProvider, "Videos", null, App.appId);
        show(page);
        assertEquals("Store tour", page.listView.getAdapter().getItem(1));

        // Row 0 opens VideoItemView. Its player, toolbar colour and title text come from that
        // row's data.
        Intent intent = open(page, 0);
        assertEquals(VideoItemView.class.getName(), intent.getComponent().getClassName());
        VideoItemView item = Robolectric.buildActivity(VideoItemView.class, intent).setup().get();
        assertEquals("vWelcome001", item.playerView.videoId);
        assertEquals(Color.parseColor("#3366CC"), ((ColorDrawable) item.toolbar.getBackground()).getColor());
        assertTrue(item.titleText.getText().toString().startsWith("Welcome\n\n+What the app offers"));

        // Row 1 holds a plain media URL, so it opens FullScreen with the URL under "Url".
        Intent play = open(page, 1);
        assertEquals(FullScreen.class.getName(), play.getComponent().getClassName());
        assertEquals("http://127.0.0.1/media/store-tour.mp4", play.getStringExtra("Url"));
        // Returning currenttime 4200 from FullScreen makes the page send 4200 the next time the
        // same row is opened.
        shadowOf(host).receiveResult(play, Activity.RESULT_OK, new Intent().putExtra("currenttime", 4200));
        assertEquals(4200, open(page, 1).getIntExtra("currenttime", 0));
    }

    @Test
    public void groupedVideoPageListsItsGroupsVideosAndOpensOne() throws Exception {
        GroupedVideoFragment page = new GroupedVideoFragment();
        page.setPosition(0);
        // The one group "warmup" gives a list of two rows, and row 1 opens that group's video.
        page.setItems(new JSONArray().put("warmup"));
        show(page);
        assertEquals(2, page.listView.getAdapter().getCount());

        GroupVideoItemView item = Robolectric.buildActivity(GroupVideoItemView.class, open(page, 1)).setup().get();
        assertEquals("vJogging001", item.playerView.videoId);
        assertEquals("An easy start", item.bodyText.getText().toString());
    }

    @Test
    public void myVideoPageListsTheMembersVideosAndOpensOneWithItsTwoPages() throws Exception {
        // Runs the full Facebook sign-in flow from WebPagesTest, so the member preferences are set
        // before MyVideoFragment loads its list.
        WebPagesTest.signIn("member-1", "Mary Lee", "mary@example.org");
        MyVideoFragment page = new MyVideoFragment();
        show(page);

        MyVideoItemView item = Robolectric.buildActivity(MyVideoItemView.class, open(page, 0)).setup().get();
        assertEquals("vCourse0001", item.playerView.videoId);
        assertEquals("到期日: 2027-06-30", item.expDateText.getText().toString());
        // The right button moves the pager from page 0 to page 1 of its 2 pages.
        item.rightButton.performClick();
        assertEquals(1, item.viewPager.getCurrentItem());
        assertEquals(2, item.viewPager.getAdapter().getCount());
    }

    @Test
    public void albumPageKeepsTheAlbumsAndPagesThroughTheChosenOne() throws Exception {
        ServerListFragment page = new ServerListFragment();
        page.setup(0, App.colorProvider, null, null, App.appId, "Albums");
        show(page);
        // After loading, each album is kept in App.customTabsService under its id, so "a2" can be
        // looked up directly.
        assertEquals("Team", App.customTabsService.getAlbum("a2").name);

        ImagePagerActivity album = Robolectric.buildActivity(ImagePagerActivity.class, open(page, 0)).setup().get();
        assertEquals("Opening day", ((TextView) album.findViewById(ResId.toolbar_title)).getText().toString());
        ImagePagerFragment images = (ImagePagerFragment) album.getSupportFragmentManager().findFragmentByTag("ImagePagerFragment");
        assertEquals(3, images.pager.getAdapter().getCount());
    }

    @Test
    public void newsPageShowsPostsWithThisDevicesCoupons() throws Exception {
        // The device uuid is stored before the page loads, so coupon data for this device is shown
        // with each post.
        setPref("uuid", "device-1");
        NewsFragment page = new NewsFragment();
        page.setup(0, "News");
        show(page);

        View post = page.listView.getAdapter().getView(0, null, page.listView);
        assertEquals("20% off everything this week", ((TextView) post.findViewById(R.id.news_message)).getText().toString());
        String coupon = ((TextView) post.findViewById(R.id.news_coupon)).getText().toString();
        // The counts are consistent: 10 issued minus 2 used leaves 8 remaining.
        assertTrue(coupon, coupon.contains("issued: 10, used: 2, remaining: 8") && coupon.contains("2026-07-31") && coupon.endsWith("Your coupon: used"));
        View plain = page.listView.getAdapter().getView(1, null, page.listView);
        // A post without a coupon hides the coupon view completely (GONE), not just leaves it
        // empty.
        assertEquals(View.GONE, plain.findViewById(R.id.news_coupon).getVisibility());
    }

    @Test
    public void staffPageListsTheStaffOfItsItem() throws Exception {
        StaffListFragment page = new StaffListFragment();
        page.setPosition(0);
        page.setTitle("Staff");
        page.setContent("staff-item");
        show(page);
        // Each row's text is the staff name and role joined by a newline.
        assertEquals("Bo Chan\nCoach", page.listView.getAdapter().getItem(1));
    }
}
