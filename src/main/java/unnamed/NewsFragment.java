/*
 * Fetches the app's posts from the API and shows each one as a list row. getUrl builds the
 * request, read turns the response's "data" array into a CouponList, and adapter binds the rows.
 * read also keeps that CouponList in posts, and the row binder reads posts again for each coupon's
 * device status, so read must run before any row is drawn. The picture and the coupon line are
 * hidden for posts that have none.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zenbetix.como.library.App;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The news page: the app's posts with their picture, message and link, and for a coupon how many
 * were issued, used and remain, its expiry and this device's status.
 */
public class NewsFragment extends ApiListFragment {

    /**
     * position and name are stored by setup; nothing in this file reads them.
     */
    public int position;
    public String name;
    /**
     * Assigned by read and read again while binding rows, where coupon statuses are looked up by
     * coupon id.
     */
    public CouponList posts;

    public void setup(int position, String name) {
        this.position = position;
        this.name = name;
    }

    @Override
    public String getUrl() {
        // Every ":app_id" in the template is replaced, so with appId "7" the URL ends in
        // "?action=getPosts&appId=7".
        return (App.apiUrl + "?action=getPosts&appId=:app_id").replace(":app_id", App.appId);
    }

    @Override
    public List read(JSONObject response) throws JSONException, InterruptedException {
        // The device uuid comes from the list view's context, so listView must already exist when
        // the response is parsed.
        posts = new CouponList(response.getJSONArray("data"), App.appId, App.apiUrl, AppUtils.getDeviceUuid(listView.getContext()));
        return posts;
    }

    @Override
    public ListAdapter adapter(List rows) {
        return new ArrayAdapter<CouponList.Coupon>(listView.getContext(), R.layout.news_fragment_row, rows) {
            @Override
            public View getView(int position, View row, ViewGroup parent) {
                // Recycled rows are reused as they are; only a missing row is inflated.
                if (row == null) {
                    row = LayoutInflater.from(getContext()).inflate(R.layout.news_fragment_row, parent, false);
                }
                CouponList.Coupon coupon = getItem(position);
                ImageView picture = row.findViewById(R.id.news_picture);
                // Visibility is set on every bind, not only when showing, because a recycled row
                // would otherwise keep the previous post's picture state; GONE also frees the
                // space.
                picture.setVisibility(coupon.getPicture() == null ? View.GONE : View.VISIBLE);
                if (coupon.getPicture() != null) {
                    App.imageLoader.load(coupon.getPicture()).into(picture);
                }
                ((TextView) row.findViewById(R.id.news_message)).setText(coupon.getMessage());
                ((TextView) row.findViewById(R.id.news_link)).setText(coupon.getLink());
                TextView couponText = row.findViewById(R.id.news_coupon);
                // A null issued count marks a post without a coupon, which hides the line; the
                // visibility is reset on every bind for the same recycling reason as the picture.
                couponText.setVisibility(coupon.getCouponIssued() == null ? View.GONE : View.VISIBLE);
                if (coupon.getCouponIssued() != null) {
                    // This device's status for the coupon; when it is null the status sentence is
                    // omitted and only the counts and expiry are shown.
                    String status = posts.getCoupons().get(coupon.getId());
                    couponText.setText(getContext().getString(R.string.news_coupon, coupon.getCouponIssued(),
                            coupon.getCouponUsed(), coupon.getCouponRemaining(), coupon.expiryDate)
                            + (status == null ? "" : getContext().getString(R.string.news_coupon_status, status)));
                }
                return row;
            }
        };
    }
}
