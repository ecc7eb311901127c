package com.pierfrancescosoffritti.youtubeplayer;

/**
 * Stand-in: the YouTube player library's listener (its old package is not served); only onReady is
 * called back.
 */
public abstract class AbstractYouTubeListener {

    public void onReady() {
    }
}
