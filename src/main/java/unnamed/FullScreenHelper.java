/*
 * Switches the activity window's system bars by setting flags on its decor view: entering hides
 * both bars, and leaving clears every flag.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/** Hides the status and navigation bars while the player is full screen, and shows them again after. */
public class FullScreenHelper {

    public Activity activity;

    public FullScreenHelper(Activity activity) {
        this.activity = activity;
    }

    public void enterFullScreen() {
        // IMMERSIVE_STICKY lets a swipe reveal the bars for a moment without clearing these flags.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void exitFullScreen() {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
