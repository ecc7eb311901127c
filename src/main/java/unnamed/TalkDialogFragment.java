/*
 * Builds the talk dialog from the shared TalkLoader in App.downloader: its text goes into a
 * TextView and its HistoryAdapter drives the history list. Before returning the view, it waits for
 * the adapter's load thread and then selects the video of the last history entry. On dismiss it
 * releases the adapter's player.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbetix.como.library.App;

/** The talk dialog: the talk loader's text above the chat history of the video of the newest message. */
public class TalkDialogFragment extends DialogFragment implements SyncManager {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // App.downloader must hold a TalkLoader here; any other Downloader makes this cast throw
        // ClassCastException.
        TalkLoader loader = (TalkLoader) App.downloader;
        View view = inflater.inflate(R.layout.talk_dialog, container, false);
        ((TextView) view.findViewById(R.id.talk_text)).setText(loader.text);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.talk_history);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(loader.adapter);
        // The conversation shown is that of the video of the member's newest message.
        HistoryAdapter adapter = loader.adapter;
        try {
            // Blocks onCreateView until the adapter's load thread ends, so history is complete
            // before its last entry is read; an interrupt is only printed and the method goes on.
            adapter.loadThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (adapter.history != null && !adapter.history.isEmpty()) {
            // The last element is taken as the newest; its encoded id is decoded with "FB" plus
            // the adapter's loginId as the second argument. An empty or null history selects
            // nothing.
            adapter.selectVideo(AppUtils.decode(adapter.history.get(adapter.history.size() - 1).getEncodedVideoId(), "FB" + adapter.loginId));
        }
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The player is released each time the dialog closes, while the adapter stays in the
        // loader for the next showing.
        super.onDismiss(dialog);
        ((TalkLoader) App.downloader).adapter.releasePlayer();
    }
}
