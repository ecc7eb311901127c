/*
 * Shows a chat history in a RecyclerView, limited to the messages whose decoded video id matches
 * the selected video. loadHistory fetches the full list on a background thread into history. The
 * constructor and refresh can join that thread, and selectVideo or refresh then derive
 * filteredHistory, which the count, view-type and bind methods all read. getItemViewType sorts
 * each message by direction and content into one of six row kinds, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder fills the row, loading images and wiring taps.
 * Voice rows share one MediaPlayer field, so starting a clip disposes of the previous player, and
 * releasePlayer ends the last one.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.zenbetix.como.library.App;
import com.dralevan.SecondStage.MainActivity;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

public class HistoryAdapter extends RecyclerView.Adapter implements Refreshable {
    /**
     * Full message list from the last successful fetch. The background load thread replaces it
     * wholesale, and it stays null until a fetch succeeds.
     */
    public MessageList history;
    /**
     * The subset of history for videoId, and the only list the adapter displays. Nothing shows
     * until selectVideo, or a refresh with a video selected, fills it.
     */
    public MessageList filteredHistory;
    public MainActivity activity;
    /**
     * Currently selected video. refresh re-filters only when this is non-null.
     */
    public String videoId;
    public String loginType;
    public String loginId;
    public String accessToken;
    /**
     * Substituted into the chat request link together with loginId and accessToken.
     */
    public String appId;
    /**
     * Width and height given to the icon of image rows when their holders are created.
     */
    public int thumbnailSize;

    /**
     * The one player shared by every voice row. A tap on any voice row replaces it, and
     * releasePlayer clears it.
     */
    public MediaPlayer player;

    /** Starts a voice clip once it is prepared. */
    private final MediaPlayer.OnPreparedListener startWhenPrepared = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mp.start();
        }
    };

    /**
     * Most recently started fetch thread. The constructor and refresh join it to wait for history.
     */
    public Thread loadThread;


    /**
     * Keeps, in their original order, the messages whose encoded video id, decoded with the key
     * "FB" plus loginId, equals videoId. An empty input gives an empty list. For example, three
     * messages decoding to ids a, b and a, with videoId a, give a two-item list holding the first
     * and third. Each comparison and each kept message text is logged.
     */
    public final MessageList filterByVideoId(MessageList history, String videoId){
        MessageList filteredHistory = new MessageList();
        for (int i = 0; i < history.size(); i++) {
            AppUtils.log("video Id", AppUtils.decode(history.get(i).getEncodedVideoId(), "FB" + loginId)+"    "+ videoId);
            if(AppUtils.decode(history.get(i).getEncodedVideoId(), "FB"+ loginId).equals(videoId)){
                filteredHistory.add(history.get(i));
            }
        }
        AppUtils.log("FilteredHistoryItemObject", "FILTERED");
        AppUtils.log("FilteredHistoryItemObject", filteredHistory.size()+"");
        for (int i = 0; i < filteredHistory.size(); i++) {
            AppUtils.log("message.getMessage", filteredHistory.get(i).getMessage());

        }
        return filteredHistory;
    }

    /**
     * Starts a thread that fetches the chat and swaps the parsed array into history, then returns
     * without waiting. Callers that need the result must join loadThread before reading history.
     */
    public void loadHistory(String loginType, final String loginId, final String accessToken){
        loadThread = new Thread() {
            @Override
            public void run() {
                try {
                    // The named placeholders in this template are filled by literal string
                    // replacement, one call each.
                    String link = App.apiUrl + "?action=getChat&appId=:app_id&loginType=:loginType&loginId=:loginId&accessToken=:accessToken";
                    link = link.replace(":app_id", appId);
                    link = link.replace(":loginType", "FB");
                    link = link.replace(":loginId", loginId);
                    link = link.replace(":accessToken", accessToken);
                    // The access token is masked before the link is written to the log.
                    AppUtils.log("history_link", link.replace("accessToken=" + accessToken, "accessToken=***"));
                    // The response's data field is cast to a JSON array. It becomes the new
                    // history only when both the fetch and the parse succeed.
                    JSONArray data = (JSONArray) ConfigFetcher.fetch(link).get("data");
                    history = new MessageList(data);
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        loadThread.start();

    }


    /**
     * Stores the session values and starts the first fetch at once. With isJoinNeeded true the
     * constructor blocks until that fetch ends, so history is filled when it returns unless the
     * fetch failed. With false the fetch runs on in the background. isJoinNeeded is unboxed here,
     * so a null argument throws.
     */
    public HistoryAdapter(MainActivity mainActivity, String loginType, String appId, String loginId, String accessToken, int thumbnailSize, Boolean isJoinNeeded) throws InterruptedException {
        this.activity = mainActivity;
        this.loginType = loginType;
        this.appId = appId;
        this.loginId = loginId;
        this.accessToken = accessToken;
        this.thumbnailSize = thumbnailSize;

        loadHistory(loginType, loginId, accessToken);

        if(isJoinNeeded) loadThread.join();
    }

    /**
     * Starts a new fetch and blocks the calling thread until it ends. It then re-filters for the
     * selected video, if there is one, and returns the given callback unchanged. It does not
     * notify the RecyclerView itself. If the wait is interrupted, it prints the exception and
     * returns null, leaving filteredHistory as it was.
     */
    public RefreshResult refresh(RefreshResult callback) {
        loadHistory(loginType, loginId, accessToken);
        try {
            loadThread.join();
            if (videoId != null)
                filteredHistory = filterByVideoId(history, videoId);
            AppUtils.log("mHistoryObjectFiltered", "refreshed");
            return callback;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Records the selection, rebuilds filteredHistory from the current history and redraws the
     * whole list. Because it reads history directly, a fetch must have completed first.
     */
    public void selectVideo(String video_id) {
        this.videoId = video_id;
        AppUtils.log("mHistoryObject.size", history.size() + "");
        AppUtils.log("videoId", video_id + "");
        filteredHistory = filterByVideoId(history, video_id);
        notifyDataSetChanged();
    }

    /**
     * Stops and frees the shared voice player if there is one. Setting the field to null makes the
     * next voice tap build a new player rather than touch the released one.
     */
    public void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public int getItemCount() {
        // A null filtered list counts as empty, so no rows are drawn before the first filtering.
        if (filteredHistory == null || filteredHistory.size() == 0) return 0;
        else return filteredHistory.size();
    }



    // 1-3: inbound image/voice/text rows, 4-6: outbound image/voice/text rows
    @Override
    public int getItemViewType(int position) {
        // Within each direction, a message that is null or exactly "[Audio]" becomes a voice row
        // when it has an audio URL and an image row when it has none. Any other text becomes a
        // text row. For example, an outbound "[Audio]" with an audio URL gives 5, and an inbound
        // null message without one gives 1.
        switch (filteredHistory.get(position).getDirection()) {
            case "inbound":
                if (filteredHistory.get(position).getMessage() == null || filteredHistory.get(position).getMessage().equals("[Audio]"))
                    if (filteredHistory.get(position).getAudioUrl() != null)
                        return 2;
                    else
                        return 1;
                return 3;
            case "outbound":
                if (filteredHistory.get(position).getMessage() == null || filteredHistory.get(position).getMessage().equals("[Audio]"))
                    if (filteredHistory.get(position).getAudioUrl() != null)
                        return 5;
                    else
                        return 4;
                return 6;
            // Any direction other than the two strings falls back to the inbound image row.
            default:
                return 1;
        }
    }


    /**
     * Maps each view type from getItemViewType to its row layout and holder class: 1 to 3 are the
     * inbound image, voice and text layouts, and 4 to 6 the outbound ones. The holder stays null
     * for a type outside 1 to 6.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        GradientDrawable drawable;
        switch (viewType) {
            case 1:
                drawable = (GradientDrawable) activity.getResources().getDrawable(DrawableIds.layout_bg);
                drawable.setColor(ContextCompat.getColor(activity, ResColor.gray_white));
                drawable.setStroke(3, ContextCompat.getColor(activity, ResColor.gray_white));
                view = activity.getLayoutInflater().inflate(LayoutIds.history_inbound_image_row, parent, false);
                holder = new InboundImageHolder(view);
                break;
            case 2:
                drawable = (GradientDrawable) activity.getResources().getDrawable(DrawableIds.layout_bg);
                drawable.setColor(ContextCompat.getColor(activity, ResColor.gray_white));
                drawable.setStroke(3, ContextCompat.getColor(activity, ResColor.gray_white));
                view = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds.history_inbound_voice_row, parent, false);
                holder = new InboundVoiceHolder(view);
                break;
            case 3:
                drawable = (GradientDrawable) activity.getResources().getDrawable(DrawableIds.layout_bg);
                drawable.setColor(ContextCompat.getColor(activity, ResColor.gray_white));
                drawable.setStroke(3, ContextCompat.getColor(activity, ResColor.gray_white));
                view = activity.getLayoutInflater().inflate(LayoutIds.history_inbound_text_row, parent, false);
                holder = new InboundTextHolder(view);
                break;
            case 4:
                drawable = (GradientDrawable) activity.getResources().getDrawable(DrawableIds.layout_bg);
                drawable.setColor(ContextCompat.getColor(activity, ResColor.gray_dark));
                drawable.setStroke(3, ContextCompat.getColor(activity, ResColor.gray_dark));
                view = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds.history_outbound_image_row, parent, false);
                holder = new OutboundImageHolder(view);
                break;
            case 5:
                drawable = (GradientDrawable) activity.getResources().getDrawable(DrawableIds.layout_bg);
                drawable.setColor(ContextCompat.getColor(activity, ResColor.gray_dark));
                drawable.setStroke(3, ContextCompat.getColor(activity, ResColor.gray_dark));
                view = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds.history_outbound_voice_row, parent, false);
                holder = new OutboundVoiceHolder(view);
                break;
            case 6:
                drawable = (GradientDrawable) activity.getResources().getDrawable(DrawableIds.layout_bg);
                drawable.setColor(ContextCompat.getColor(activity, ResColor.gray_dark));
                drawable.setStroke(3, ContextCompat.getColor(activity, ResColor.gray_dark));
                view = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds.history_outbound_text_row, parent, false);
                holder = new OutboundTextHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on the type the holder was created for and fills the row from the message at
        // position. Inbound rows get black and dark gray text, outbound rows white text.
        switch (holder.getItemViewType()) {
            case 1:
                final InboundImageHolder inboundImageHolder = (InboundImageHolder) holder;
                // The loading drawable serves as both placeholder and error image. After a
                // successful load only, the image fades in over 800 ms and becomes clickable to
                // open at full size; until then a reused row opens nothing.
                inboundImageHolder.icon.setOnClickListener(null);
                App.imageLoader.load(filteredHistory.get(position).getImageUrl())
                        .placeholder(DrawableIds.loading)
                        .error(DrawableIds.loading)
                        .fit()
                        .centerCrop()
                        .into(inboundImageHolder.icon, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(inboundImageHolder.icon, View.ALPHA, 0.0f, 1.0f);
                                        objectAnimator.setDuration(800);
                                        objectAnimator.start();
                                        // The click listener is attached only here, after the
                                        // image has loaded, so a tap on a reused row cannot open
                                        // the image before this one arrives.
                                        inboundImageHolder.icon.setOnClickListener(new ClickListener() {
                                            @Override
                                            public void onClicked(View v) {
                                                // The listener looks up the item at the position
                                                // bound now, at tap time, and opens its image URL.
                                                AppUtils.openImage(activity, filteredHistory.get(position).getImageUrl());
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                    }
                                }
                        );
                inboundImageHolder.label.setText(filteredHistory.get(position).getLabel());
                inboundImageHolder.label.setTextColor(Color.BLACK);
                break;
            case 2:
                final InboundVoiceHolder inboundVoiceHolder = (InboundVoiceHolder) holder;
                inboundVoiceHolder.icon.setOnClickListener(new ClickListener() {
                    @Override
                    public void onClicked(View v) {
                        // Only one clip plays at a time. Any earlier player is stopped if it is
                        // playing, then reset and released, before a new one is created for this
                        // row's audio URL.
                        if (player != null) {
                            if (player.isPlaying())
                                player.stop();
                            player.reset();
                            player.release();
                        }
                        player = new MediaPlayer();
                        try {
                            AppUtils.log("url", "" + Uri.parse(filteredHistory.get(position).getAudioUrl()));
                            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            player.setDataSource(activity, Uri.parse(filteredHistory.get(position).getAudioUrl()));
                            // The clip starts once it is prepared, off the UI thread. On an
                            // IOException or a failed preparation the new player stays assigned
                            // but never starts; the next tap or releasePlayer disposes of it.
                            player.setOnPreparedListener(startWhenPrepared);
                            player.prepareAsync();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                inboundVoiceHolder.label.setText(filteredHistory.get(position).getLabel());
                inboundVoiceHolder.label.setTextColor(Color.BLACK);
                break;
            case 3:
                InboundTextHolder inboundTextHolder = (InboundTextHolder) holder;
                inboundTextHolder.bodyText.setText(filteredHistory.get(position).getMessage());
                inboundTextHolder.bodyText.setTextColor(ContextCompat.getColor(activity, ResColor.gray_dark));
                inboundTextHolder.headerText.setText(filteredHistory.get(position).getLabel());
                inboundTextHolder.headerText.setTextColor(Color.BLACK);
                break;
            case 4:
                final OutboundImageHolder outboundImageHolder = (OutboundImageHolder) holder;
                // Follows the same loading, fade-in and click rules as the inbound image row. Only
                // the label colour differs.
                outboundImageHolder.icon.setOnClickListener(null);
                App.imageLoader.load(filteredHistory.get(position).getImageUrl())
                        .placeholder(DrawableIds.loading)
                        .error(DrawableIds.loading)
                        .fit()
                        .centerCrop()
                        .into(outboundImageHolder.icon, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(outboundImageHolder.icon, View.ALPHA, 0.0f, 1.0f);
                                        objectAnimator.setDuration(800);
                                        objectAnimator.start();
                                        outboundImageHolder.icon.setOnClickListener(new ClickListener() {
                                            @Override
                                            public void onClicked(View v) {
                                                AppUtils.openImage(activity, filteredHistory.get(position).getImageUrl());
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                    }
                                }
                        );

                outboundImageHolder.label.setText(filteredHistory.get(position).getLabel());
                outboundImageHolder.label.setTextColor(Color.WHITE);

                break;
            case 5:
                final OutboundVoiceHolder voiceHolder = (OutboundVoiceHolder) holder;
                voiceHolder.icon.setOnClickListener(new ClickListener() {
                    @Override
                    public void onClicked(View v) {
                        // Handles the player the same way as the inbound voice row, including
                        // starting when prepared and keeping an unstarted player after a failure.
                        if (player != null) {
                            if (player.isPlaying())
                                player.stop();
                            player.reset();
                            player.release();
                        }
                        player = new MediaPlayer();
                        try {
                            AppUtils.log("url", "" + Uri.parse(filteredHistory.get(position).getAudioUrl()));
                            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            player.setDataSource(activity, Uri.parse(filteredHistory.get(position).getAudioUrl()));
                            player.setOnPreparedListener(startWhenPrepared);
                            player.prepareAsync();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                voiceHolder.label.setText(filteredHistory.get(position).getLabel());
                voiceHolder.label.setTextColor(Color.WHITE);
                break;
            case 6:
                OutboundTextHolder outboundTextHolder = (OutboundTextHolder) holder;
                outboundTextHolder.bodyText.setTextColor(ContextCompat.getColor(activity, ResColor.white));
                outboundTextHolder.headerText.setTextColor(Color.WHITE);
                outboundTextHolder.bodyText.setText(filteredHistory.get(position).getMessage());
                // The header joins the label and the app name string, so a label X shows as "X - "
                // followed by the app name.
                outboundTextHolder.headerText.setText(filteredHistory.get(position).getLabel() + " - " + activity.getString(PrefKeys.app_name));
                break;
        }
    }

    /**
     * Text row holder. TextView02 holds the message body and TextView03 the header, the same as
     * the inbound text holder.
     */
    public class OutboundTextHolder extends RecyclerView.ViewHolder {

        public TextView headerText;
        public TextView bodyText;

        public OutboundTextHolder(View view) {
            super(view);
            bodyText = (TextView) view.findViewById(ResId.TextView02);
            headerText = (TextView) view.findViewById(ResId.TextView03);
        }
    }

    public class OutboundImageHolder extends RecyclerView.ViewHolder {

        public TextView label;
        public ImageView icon;

        /**
         * Image holders set their icon to a thumbnailSize square at creation. As inner classes
         * they read the adapter's current thumbnailSize, so changing that field affects only
         * holders created afterwards.
         */
        public OutboundImageHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(ResId.row_icon);
            icon.getLayoutParams().width = thumbnailSize;
            icon.getLayoutParams().height = thumbnailSize;
            label = (TextView) view.findViewById(ResId.TextView03);
        }
    }

    public class OutboundVoiceHolder extends RecyclerView.ViewHolder {

        public TextView label;
        public ImageView icon;

        /**
         * Voice holders keep the icon size from the layout. The icon only receives the click
         * listener set at bind time.
         */
        public OutboundVoiceHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(ResId.row_icon);
            label = (TextView) view.findViewById(ResId.TextView03);
        }
    }


    public class InboundTextHolder extends RecyclerView.ViewHolder {

        public TextView headerText;
        public TextView bodyText;

        public InboundTextHolder(View view) {
            super(view);
            bodyText = (TextView) view.findViewById(ResId.TextView02);
            headerText = (TextView) view.findViewById(ResId.TextView03);

        }
    }

    public class InboundImageHolder extends RecyclerView.ViewHolder {

        public TextView label;
        public ImageView icon;

        /**
         * Sized the same way as the outbound image holder, from thumbnailSize at creation time.
         */
        public InboundImageHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(ResId.row_icon);
            icon.getLayoutParams().width = thumbnailSize;
            icon.getLayoutParams().height = thumbnailSize;
            label = (TextView) view.findViewById(ResId.TextView03);
        }
    }

    public class InboundVoiceHolder extends RecyclerView.ViewHolder {

        public TextView label;
        public ImageView icon;

        /**
         * Looks up the same two view ids as the outbound voice holder. Binding sets its label text
         * to black.
         */
        public InboundVoiceHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(ResId.row_icon);
            label = (TextView) view.findViewById(ResId.TextView03);

        }
    }
}
