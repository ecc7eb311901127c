/*
 * Plays a video URL full-screen in a VideoView, locking orientation from the "mode" extra and
 * resuming from the "currenttime" extra once the player is prepared. A progress dialog covers
 * loading and is dismissed when the video is ready or the screen goes away. finish() hands the
 * current playback position back to the caller under the same "currenttime" key.
 */
package com.dralevan.view.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import unnamed.LayoutIds;
import unnamed.ResId;

public class FullScreen extends Activity {
    public VideoView videoView = null;
    public int currentTime = 0;
    public String url = "";
    public ProgressDialog progressDialog;

    public String mode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // Without extras the video starts at 0 and url stays empty.
            currentTime = extras.getInt("currenttime", 0);
            url = extras.getString("Url");
            mode = extras.getString("mode");

        }

        // Comparing from the literal side means a missing mode falls back to portrait instead of
        // throwing.
        if("landscape".equals(mode)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        setContentView(LayoutIds.full);
        progressDialog = ProgressDialog.show(this, "", "Loading...", true);
        progressDialog.setCancelable(true);

        videoView = (VideoView) findViewById(ResId.VideoViewfull);


        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);

        /*** set video
         */
        Uri video = Uri.parse(url);
        videoView.setMediaController(mediaController);

        videoView.setVideoURI(video);
        videoView
                .setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {


                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        progressDialog.dismiss();
                        videoView.start();
                        // Seeking after start resumes where the caller left off; the position is
                        // in milliseconds, as VideoView reports it.
                        videoView.seekTo(currentTime);


                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        /** pause playback when the activity is paused */
        if (videoView != null)
            videoView.pause();
    }


    @Override
    public void onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity's window if the video never
        // became ready.
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        progressDialog.dismiss();
        super.onBackPressed();
    }

    @Override
    public void finish() {

        Intent data = new Intent();
        // Returning the position lets the caller resume from it. The key matches the one read in
        // onCreate, so the value can go back and forth across repeated openings.
        data.putExtra("currenttime", videoView.getCurrentPosition());
        setResult(RESULT_OK, data);

        super.finish();

    }
}
