/*
 * Turns a JSON array of posts into a list of Coupon objects, then asks a remote service for this
 * device's coupon statuses and keeps them in a CouponStore keyed by post id. The parsing
 * constructor fills the list first, then runs the status fetch on a worker thread and blocks until
 * it ends. Because of that wait, both the list and the store are complete when the constructor
 * returns.
 */
package unnamed;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponList extends ArrayList{

    /**
     * Maps post id to status string; only the parsing constructor creates it, so it stays null
     * after the no-argument constructor.
     */
    public CouponStore coupons;
    /**
     * Holds the length of the parsed response and does not follow later add or remove calls on the
     * list.
     */
    public int count = 0;

    public CouponList() {
    }

    public CouponStore getCoupons() {
        return coupons;
    }

    public int getCount() {
        return count;
    }

    /**
     * preview is the prefix placed before the query string, and InterruptedException comes from
     * waiting on the fetch thread.
     */
    public CouponList (JSONArray response, final String appId, final String preview, final String uuid) throws InterruptedException, JSONException {
        super();

        count = response.length();
        Coupon coupon;
        JSONObject couponObject;

        for (int i = 0; i < getCount(); i++) {
            couponObject = response.getJSONObject(i);

            coupon = new Coupon();

            // An element with a missing or null id still adds an empty Coupon, so the list size
            // always equals the response length.
            if(!couponObject.isNull("id")) {

                coupon.setId(couponObject.getString("id"));

                // Each optional field is copied only when present and non-null; absent ones stay
                // null on the Coupon.
                if(!couponObject.isNull("message"))
                    coupon.setMessage(couponObject.getString("message"));

                if(!couponObject.isNull("name"))
                    coupon.setName(couponObject.getString("name"));

                if(!couponObject.isNull("full_picture"))
                    coupon.setPicture(couponObject.getString("full_picture"));

                if(!couponObject.isNull("link"))
                    coupon.setLink(couponObject.getString("link"));

                if(!couponObject.isNull("created_time"))
                    coupon.setCreatedTime(couponObject.getString("created_time"));

                if(!couponObject.isNull("coupon_issued"))
                    coupon.setCouponIssued(couponObject.getString("coupon_issued"));

                if(!couponObject.isNull("coupon_remaining"))
                    coupon.setCouponRemaining(couponObject.getString("coupon_remaining"));

                if(!couponObject.isNull("coupon_expiry_date"))
                    coupon.setExpiryDate(couponObject.getString("coupon_expiry_date"));

                if(!couponObject.isNull("coupon_is_expired"))
                    coupon.setExpired(couponObject.getString("coupon_is_expired"));

                if(!couponObject.isNull("video_url"))
                    coupon.setVideoUrl(couponObject.getString("video_url"));

                if(!couponObject.isNull("button_url"))
                    coupon.setButtonUrl(couponObject.getString("button_url"));
            }

            this.add(coupon);
        }

        // The store is created before the thread starts so the worker has a map to write into.
        coupons = new CouponStore();

        // Load this device's coupon statuses on a worker thread and wait for it to finish
        Thread statusThread = new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject couponResponse;
                try {
                    String url = "?action=getMyCoupon&appId=:app_id&uuid=:device_uuid";
                    // For example, appId "7" and uuid "abc" give preview +
                    // "?action=getMyCoupon&appId=7&uuid=abc".
                    url = preview + url.replace(":app_id", appId).replace(":device_uuid", uuid);

                    AppUtils.log("getMyCoupon", url);

                    couponResponse = ConfigFetcher.fetch(url);

                    // With no response or no coupon_count, the store is left empty and no error is
                    // raised.
                    if(couponResponse == null || couponResponse.isNull("coupon_count"))
                        return;

                    int couponCount = couponResponse.getInt("coupon_count");

                    if(!couponResponse.isNull("coupon_list")) {

                        final JSONArray couponArr = couponResponse.getJSONArray("coupon_list");

                        if(couponCount > 0) {

                            String postId, status;
                            JSONObject couponListObj;

                            // Reads coupon_count entries from coupon_list; a JSONException from
                            // any entry is caught below and stops the fill, keeping the entries
                            // already put.
                            for(int i = 0; i < couponCount; i++) {
                                couponListObj = couponArr.getJSONObject(i);

                                // Entries without post_id or status are stored under "0" and with
                                // status "0".
                                postId = "0";
                                status = "0";

                                if(!couponListObj.isNull("post_id")) {
                                    postId = couponListObj.getString("post_id");
                                }

                                if(!couponListObj.isNull("status")) {
                                    status = couponListObj.getString("status");
                                }

                                AppUtils.log("post_id+status", postId + " " + status);

                                coupons.put(postId, status);
                            }
                        }

                    }

                } catch (IOException | JSONException e) {
                    // Network and JSON failures are printed and swallowed, so the constructor
                    // still returns with whatever the store holds.
                    e.printStackTrace();
                }
            }
        });

        statusThread.start();
        // Blocks the caller until the fetch finishes; an interrupt during the wait propagates as
        // InterruptedException.
        statusThread.join();
    }



    /**
     * An inner class, so each Coupon is tied to an enclosing CouponList; all values are kept as
     * the raw strings read from JSON.
     */
    public class Coupon implements Serializable {

        public String id, name, picture, link, message, createdTime, couponIssued, couponRemaining, expired, expiryDate, buttonUrl, videoUrl;

        public String getButtonUrl() {
            return buttonUrl;
        }

        public String getExpired() {
            return expired;
        }

        public String getCouponIssued() {
            return couponIssued;
        }

        public String getCouponRemaining() {
            return couponRemaining;
        }


        public String getCouponUsed() {
           // Parses both counts as ints, so issued "10" and remaining "3" give "7"; a null or
           // non-numeric value throws NumberFormatException.
           int couponUsed = Integer.parseInt(getCouponIssued()) - Integer.parseInt(getCouponRemaining());
            return String.valueOf(couponUsed);
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public String getPicture() {
            return picture;
        }

        public String getId() {
            return id;
        }

        public String getLink() {
            return link;
        }

        public String getMessage() {
            return message;
        }


        public String getName() {
            return name;
        }



        public String getVideoUrl() {
            return videoUrl;
        }

        public void setButtonUrl(String buttonUrl) {
            this.buttonUrl = buttonUrl;
        }

        public void setExpiryDate(String expiryDate) {
            this.expiryDate = expiryDate;
        }

        public void setExpired(String expired) {
            this.expired = expired;
        }

        public void setCouponIssued(String couponIssued) {
            this.couponIssued = couponIssued;
        }

        public void setCouponRemaining(String couponRemaining) {
            this.couponRemaining = couponRemaining;
        }



        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }
}
