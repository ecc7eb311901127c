/*
 * Shows one video from the intent extras: a toolbar styled from the theme object, the video's
 * title and description, and an embedded YouTube player that loads the video once it reports
 * ready. Entering or leaving the player's full-screen mode switches orientation, hides or shows
 * the action bar and hands the window over to the full-screen helper. The player is paused on
 * pause and released on destroy.
 */
package com.dralevan.view.video;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenbetix.como.library.App;
import com.pierfrancescosoffritti.youtubeplayer.YouTubePlayerView;

import unnamed.AppUtils;
import unnamed.ColorProvider;
import unnamed.DrawableIds;
import unnamed.FullScreenHelper;
import unnamed.FullScreenListener;
import unnamed.LayoutIds;
import unnamed.ResId;
import unnamed.VideoResponse;

public class VideoItemView extends AppCompatActivity {

    public VideoResponse.Video video;

    public Toolbar toolbar;

    public ColorProvider theme;

    public int videoPosition;

    public YouTubePlayerView playerView;
    public FullScreenHelper fullscreenHelper;

    public String videoId;

    public TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        videoPosition = getIntent().getIntExtra("Video Pos", 0);
        // Both ThemeObject and VideoObject must be present, since getExtras() is dereferenced
        // without a check.
        theme = getIntent().getExtras().getParcelable("ThemeObject");
        video = (VideoResponse.Video) getIntent().getExtras().getSerializable("VideoObject");

        fullscreenHelper = new FullScreenHelper(this);

        setContentView(LayoutIds.fullscreen_demo);

        toolbar = findViewById(ResId.toolbar);

        TextView titleView = (TextView) toolbar.findViewById(ResId.toolbar_title);
        titleView.setMaxLines(2);

        setSupportActionBar(toolbar);
        titleView.setText(video.getTitle());
        titleView.setTextColor(theme.getColor("Header_Font"));
        titleView.setTypeface(App.typeface);

        toolbar.setBackgroundColor(theme.getColor("Header"));
        ActionBar actionBar = getSupportActionBar();

        // The back arrow icon depends on the app package. Only the alpha package uses stat_back,
        // and every other package falls to the default left icon; both are scaled to 60 percent.
        switch (AppUtils.getAppPackage(this)) {
            case "com.example.sample.alpha":
                actionBar.setHomeAsUpIndicator(AppUtils.getScaledDrawable(getResources(), DrawableIds.stat_back, .6f, .6f));
                break;
            case "com.example.sample.beta":
            case "com.example.sample.gamma":
            case "com.example.sample.delta":
            default:
                actionBar.setHomeAsUpIndicator(AppUtils.getScaledDrawable(getResources(), DrawableIds.left, .6f, .6f));

                break;
        }


        // The built-in title is hidden because the custom toolbar_title view shows it. The up
        // arrow is enabled and mapped to back in onOptionsItemSelected.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);


        // Status bar colouring needs API 21, so older devices keep the default. The bar uses a
        // darkened version of the header colour, parsed from its hex string.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            int color = Color.parseColor(theme.getColorHex("Header"));
            getWindow().setStatusBarColor(AppUtils.darkenColor(color));
        }

        playerView = findViewById(ResId.youtube_player_view);

        titleText = (TextView) findViewById(ResId.TitleText);

        videoId = video.getVideoId();

        titleText.setTextColor(theme.getColor("Font_main"));

        // A title "Intro" and description "Demo" produce "Intro\n\n+Demo\n\n\n": a blank line, a
        // plus sign before the description, and trailing blank lines.
        titleText.setText(video.getTitle() + "\n\n" + "+" + video.getDescription()+"\n\n\n");

        // Loading waits for onReady, so the video always starts from position 0 once the player is
        // set up.
        playerView.initialize(new com.pierfrancescosoffritti.youtubeplayer.AbstractYouTubeListener() {

            @Override
            public void onReady() {
                playerView.loadVideo(videoId, 0);
            }
        }, true);


        playerView.addFullScreenListener(new FullScreenListener() {

            @Override
            public void onExitFullScreen() {
                // Leaving full screen restores portrait and the action bar before the helper
                // restores the window.
                VideoItemView.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                VideoItemView.this.getSupportActionBar().show();
                fullscreenHelper.exitFullScreen();
            }

            @Override
            public void onEnterFullScreen() {
                // Entering full screen forces landscape and hides the action bar so the player can
                // take the whole window.
                VideoItemView.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                VideoItemView.this.getSupportActionBar().hide();
                fullscreenHelper.enterFullScreen();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releasing the player on destroy frees its resources; the null check covers an activity
        // destroyed before the player view was found.
        if (playerView != null)
            playerView.release();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing here stops playback while the activity is not in the foreground.
        if (playerView != null)
            playerView.pauseVideo();
    }

    /**
     * Returns true for every item, so all menu selections count as handled; only home acts, as
     * back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AppUtils.log("item.getItemId()", item.getItemId() + "");
        switch (item.getItemId()) {
            case android.R.id.home:  // Press Back Icon
                this.onBackPressed();
                break;
        }
        return true;
    }

}
