/*
 * Picks one of two jobs by whether callback is null: a refresh of the shared talk adapter, or a
 * fresh history load for the given member. onPostExecute branches the same way, redrawing the
 * shared adapter or installing the member's credentials and reporting the result.
 */
package unnamed;

import android.os.AsyncTask;

import com.dralevan.SecondStage.MainActivity;
import com.zenbetix.como.library.App;

/**
 * Loads the member's talk in the background. Given a ResultCallback, it loads the member's chat
 * history, signs the member in to the talk (AccessTokenManager, App.router) when it loaded, and hands
 * the history (null if it failed) to onTaskResult. Without one, it reloads the open talk's history.
 */
public class TalkTask extends AsyncTask<Void, Void, Object> {
    public MainActivity activity;
    public ResultCallback callback;
    public String memberId;
    public String sessionToken;
    public RefreshResult primaryListener;

    public TalkTask(MainActivity activity, ResultCallback callback, String memberId, String sessionToken) {
        this.activity = activity;
        this.callback = callback;
        this.memberId = memberId;
        this.sessionToken = sessionToken;
    }

    /**
     * Builds a refresh task: passing a null callback sends both doInBackground and onPostExecute
     * down the refresh branch.
     */
    public TalkTask(MainActivity activity, String memberId, String sessionToken, RefreshResult primaryListener, RefreshResult secondaryListener) {
        this(activity, null, memberId, sessionToken);
        this.primaryListener = primaryListener;
    }

    @Override
    protected Object doInBackground(Void... params) {
        try {
            if (callback == null) {
                // Refresh path: the loader's existing adapter refreshes with primaryListener; its
                // return value reaches onPostExecute, which only redraws the list.
                return ((TalkLoader) App.downloader).adapter.refresh(primaryListener);
            }
            // Load path: a new HistoryAdapter with thumbnail size 0 and the true flag is built
            // only to take its history list.
            return new HistoryAdapter(activity, App.loginType, App.appId, memberId, sessionToken, 0, true).history;
        } catch (InterruptedException e) {
            e.printStackTrace();
            // An interrupt yields null, which onPostExecute treats as a failed load.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (callback == null) {
            ((TalkLoader) App.downloader).adapter.notifyDataSetChanged();
            return;
        }
        // Credentials change only on a non-null result, so a failed load keeps the previous
        // AccessTokenManager and App.router; the router is set after setInstance so it sees the
        // new instance.
        if (result != null) {
            AccessTokenManager.setInstance(new AccessTokenManager(memberId, sessionToken));
            App.router = AccessTokenManager.getInstance();
        }
        callback.onTaskResult(result);
    }
}
