/*
 * Built on the main looper, so messages posted from any thread reach the web view on the UI
 * thread. Messages with any other code are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Turns the back key's message 1 into the web page's goBack on the main thread. */
public class BackHandler extends Handler {
    public WebViewActions actions;

    public BackHandler(WebViewActions actions) {
        super(Looper.getMainLooper());
        this.actions = actions;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            actions.goBack();
        }
    }
}
