/*
 * Shows one video from a grouped list in an embedded YouTube player, with its title and
 * description below and a toolbar coloured from the theme passed in. onCreate reads a theme and a
 * video object from the intent extras and builds the toolbar and status bar. It then starts the
 * player, which loads the video only once it reports ready. A full-screen listener swaps
 * orientation and action bar visibility as the player enters or leaves full screen, passing window
 * changes to a shared helper, and onDestroy releases the player.
 */
package com.dralevan.view.video.grouped;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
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
import unnamed.VideoList;

public class GroupVideoItemView extends AppCompatActivity {


    public YouTubePlayerView playerView;
    public TextView titleText;
    public TextView bodyText;
    public TextView timeText;
    public ColorProvider themeObject;
    public VideoList.Video videoObject;
    public Toolbar toolbar;

    public FullScreenHelper fullscreenHelper;

    /**
     * Copied from the video object in onCreate so the player's ready callback, which runs later,
     * can load it.
     */
    public String videoId;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is null if onCreate failed before the player view was looked up; otherwise
        // release frees the player once the screen is destroyed.
        if (playerView != null) {
            playerView.release();
        }
        fullscreenHelper = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are required: if getExtras() returns null or the video object is missing,
        // the lines below throw.
        themeObject = getIntent().getExtras().getParcelable("ThemeObject");
        videoObject = (VideoList.Video) getIntent().getExtras().getSerializable("VideoObject");
        fullscreenHelper = new FullScreenHelper(this);
        setContentView(LayoutIds.reformabit_fullscreen_demo);

        toolbar = (Toolbar) findViewById(ResId.toolbar);
        TextView textView = toolbar.findViewById(ResId.toolbar_title);
        setSupportActionBar(toolbar);
        textView.setText(videoObject.getTitle());
        textView.setTextColor(themeObject.getColor("Header_Font"));
        textView.setTypeface(App.typeface);
        toolbar.setBackgroundColor(themeObject.getColor("Header"));
        ActionBar actionbar = getSupportActionBar();

        // The sports app uses its own back icon
        switch (AppUtils.getAppPackage(this)) {
            // Both branches use the same scale factors; only the icon drawable differs by app
            // package.
            case "com.zenbetix.sports.reformabit":
                actionbar.setHomeAsUpIndicator(AppUtils.getScaledDrawable(getResources(), DrawableIds.stat_back, 0.6f, 0.6f));
                break;
            default:
                actionbar.setHomeAsUpIndicator(AppUtils.getScaledDrawable(getResources(), DrawableIds.left, 0.6f, 0.6f));
        }

        actionbar.setDisplayShowTitleEnabled(false);
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setHomeButtonEnabled(false);

        // setStatusBarColor exists only from API 21, so earlier devices keep the default status
        // bar; parseColor throws if the theme's hex string is not a valid colour.
        if (Build.VERSION.SDK_INT >= 21) {
            int color = Color.parseColor(themeObject.getColorHex("Header"));
            Window window = this.getWindow();
            window.setStatusBarColor(AppUtils.darkenColor(color));
        }
        playerView = findViewById(ResId.youtube_player_view);

        titleText = findViewById(ResId.TitleText);
        bodyText = findViewById(ResId.BodyText);
        timeText = findViewById(ResId.TimeText);

        videoId = videoObject.getVideoId();

        titleText.setText(videoObject.getTitle());
        bodyText.setText(videoObject.getDescription());
        // Sets three line breaks rather than any time value, so the view shows only blank lines.
        timeText.setText("\n\n\n");

        // The video is loaded inside onReady because the player cannot take a video until it has
        // finished initialising; playback starts at 0 seconds.
        playerView.initialize(new com.pierfrancescosoffritti.youtubeplayer.AbstractYouTubeListener() {
            @Override
            public void onReady() {
                playerView.loadVideo(videoId,0f);
            }
        }, true);

        // Entering forces landscape and hides the action bar before the helper adjusts the window;
        // exiting reverses each step in the same order.
        playerView.addFullScreenListener(new FullScreenListener() {
            @Override
            public void onExitFullScreen() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getSupportActionBar().show();
                fullscreenHelper.exitFullScreen();
            }

            @Override
            public void onEnterFullScreen() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getSupportActionBar().hide();
                fullscreenHelper.enterFullScreen();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AppUtils.log("item.getItemId()", item.getItemId() + "");
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        // Returns true for every item, so every selection counts as handled; only the home/up
        // arrow does anything.
        return true;
    }
}
