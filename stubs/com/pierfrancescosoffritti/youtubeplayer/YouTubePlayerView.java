package com.pierfrancescosoffritti.youtubeplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.FullScreenListener;

/**
 * Stand-in: the YouTube player view (a video service's player; its old package is not served). It
 * plays nothing: it is ready at once and keeps the video it was asked to load.
 */
public class YouTubePlayerView extends FrameLayout {

    public String videoId;
    public float startSeconds;
    public boolean playing;
    public final List<FullScreenListener> fullScreenListeners = new ArrayList<>();

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(AbstractYouTubeListener listener, boolean handleNetworkEvents) {
        listener.onReady();
    }

    public void loadVideo(String videoId, float startSeconds) {
        this.videoId = videoId;
        this.startSeconds = startSeconds;
        playing = true;
    }

    public void addFullScreenListener(FullScreenListener listener) {
        fullScreenListeners.add(listener);
    }

    public void pauseVideo() {
        playing = false;
    }

    public void release() {
        playing = false;
        videoId = null;
    }
}
