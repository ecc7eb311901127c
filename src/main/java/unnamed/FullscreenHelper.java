package unnamed;

import android.app.Activity;

/** FullScreenHelper under its other spelling. */
public class FullscreenHelper extends FullScreenHelper {

    public FullscreenHelper(Activity activity) {
        super(activity);
    }

    public void enterFullscreen() {
        enterFullScreen();
    }

    public void exitFullscreen() {
        exitFullScreen();
    }
}
