package unnamed;

import java.util.HashMap;

/** This device's coupon statuses, by post id. */
public class CouponStore extends HashMap<String, String> {
}
