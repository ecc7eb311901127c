/*
 * Builds a new drawable on each call: an IconBuilder with blank text, the nav_profile colour and
 * size 56.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The drawer's profile placeholder.
 */
public class ProfileDrawables {

    public static Drawable load(Context context) {
        return new IconBuilder(context).setText(" ").setColor(R.color.nav_profile).setSize(56);
    }
}
