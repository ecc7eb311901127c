/*
 * A non-cancelable dialog showing only an indeterminate progress bar, tinted in one colour, on a
 * transparent window.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/** A busy indicator over the screen, in the given colour (or the header colour). */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Activity activity, int color) {
        super(activity);
        setOwnerActivity(activity);
        // Back presses and outside touches do not dismiss it, so the owner must dismiss it when
        // the load ends.
        setCancelable(false);
        ProgressBar progress = new ProgressBar(activity);
        progress.setIndeterminateTintList(ColorStateList.valueOf(color));
        setContentView(progress);
        // The transparent background leaves only the spinner visible over the screen.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /** tag names the screen; without colours the indicator is grey. */
    public LoadingDialog(Activity activity, String tag, ColorProvider colors) {
        this(activity, colors != null ? colors.getColor("Header") : Color.GRAY);
    }

    /** The back key goes on to the activity under the indicator, which may cancel its load. */
    @Override
    public void onBackPressed() {
        getOwnerActivity().onBackPressed();
    }
}
