package com.pierfrancescosoffritti.youtubeplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.FullScreenListener;

/**
 * Stand-in: the YouTube player view (a video service's player; its old package is not served). It
 * plays nothing: it is ready at once and keeps the video it was asked to load.
 */
public class YouTubePlayerView extends FrameLayout {

    public String videoId;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(AbstractYouTubeListener listener, boolean handleNetworkEvents) {
        // onReady runs at once, before initialize returns, unlike the library, which calls it once
        // its player has loaded.
        listener.onReady();
    }

    public void loadVideo(String videoId, float startSeconds) {
        this.videoId = videoId;
    }

    public void addFullScreenListener(FullScreenListener listener) {
    }

    public void pauseVideo() {
    }

    public void release() {
        videoId = null;
    }
}
