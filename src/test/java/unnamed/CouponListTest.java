/*
 * Checks that CouponList parses posts and builds coupon statuses from the local server's
 * getMyCoupon answer. Posts missing an id or other fields are kept in place with null values.
 * Statuses stop at the end of the returned list even when coupon_count claims more, and a missing
 * post id or status is stored as "0".
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import builderapi.BuilderApiServer;

@RunWith(RobolectricTestRunner.class)
public class CouponListTest {

    private BuilderApiServer server;
    private String myCoupons;

    @Before
    public void setUp() throws Exception {
        server = BuilderApiServer.start();
        // The handler reads myCoupons when the request arrives, so each test sets the field before
        // calling load.
        server.on("getMyCoupon", params -> myCoupons);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private CouponList load(JSONArray posts) throws Exception {
        return new CouponList(posts, "app-1", server.url(), "device-1");
    }

    @Test
    public void aPostWithoutIdKeepsItsPlaceAndMissingFieldsStayNull() throws Exception {
        myCoupons = "{}";
        CouponList posts = load(new JSONArray("[{\"message\":\"no id\"},{\"id\":\"p2\",\"link\":\"http://127.0.0.1/p2\"}]"));
        // The post with no id still counts and stays at index 0. Its fields come back null rather
        // than empty.
        assertEquals(2, posts.size());
        CouponList.Coupon first = (CouponList.Coupon) posts.get(0);
        assertNull(first.getId());
        assertNull(first.getMessage());
        CouponList.Coupon second = (CouponList.Coupon) posts.get(1);
        assertEquals("http://127.0.0.1/p2", second.getLink());
        // A field absent from the post gives null rather than a default value.
        assertNull(second.getCouponIssued());
        // The server's empty object has no coupon_list, so no statuses are stored.
        assertTrue(posts.getCoupons().isEmpty());
    }

    @Test
    public void statusesStopAtAShortArrayAndAMissingIdOrStatusIsStoredAsZero() throws Exception {
        // coupon_count says 4, but the list holds only 3 entries, so reading stops after the
        // third.
        myCoupons = new JSONObject().put("coupon_count", 4).put("coupon_list", new JSONArray(
                "[{\"post_id\":\"p1\",\"status\":\"used\"},{\"status\":\"issued\"},{\"post_id\":\"p3\"}]")).toString();
        CouponStore coupons = load(new JSONArray()).getCoupons();
        assertEquals(3, coupons.size());
        assertEquals("used", coupons.get("p1"));
        // The entry without post_id is stored under the key "0".
        assertEquals("issued", coupons.get("0"));
        // The entry without a status is stored with the value "0".
        assertEquals("0", coupons.get("p3"));
    }
}
