/*
 * Holds the talk text and a HistoryAdapter built for the current AccessTokenManager user's id and
 * token; TalkDialogFragment and TalkTask reach both through App.downloader.
 */
package unnamed;

import com.dralevan.SecondStage.MainActivity;

/** The talk's loader: the signed-in user's chat history, with the text TalkDialogFragment shows above it. */
public class TalkLoader implements Downloader {
    public String text;
    public HistoryAdapter adapter;

    public TalkLoader(MainActivity activity, String loginType, String appId, String text, int thumbnailSize) {
        this.text = text;
        AccessTokenManager user = AccessTokenManager.getInstance();
        try {
            // The adapter is built here in the constructor with the caller's thumbnail size.
            adapter = new HistoryAdapter(activity, loginType, appId, user.getUserId(), user.getUserToken(), thumbnailSize, false);
        } catch (InterruptedException e) {
            // If construction is interrupted, adapter stays null.
            e.printStackTrace();
        }
    }
}
