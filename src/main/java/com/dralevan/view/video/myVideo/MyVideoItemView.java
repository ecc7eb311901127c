/*
 * Plays one of the user's own videos in an embedded YouTube player, with its title, an expiry-date
 * line and a two-page pager below it. All data arrives as intent string extras plus a parcelable
 * theme. The fields keep these values so the pager adapter and the player callback, which run
 * later, can read them. The pager's first page shows the description as text and the second a
 * video-info fragment built from the video and app ids, and two buttons switch between the pages.
 * Full-screen callbacks change orientation and action bar visibility, and onDestroy releases the
 * player.
 */
package com.dralevan.view.video.myVideo;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbetix.como.library.App;
import com.pierfrancescosoffritti.youtubeplayer.YouTubePlayerView;

import info.hoang8f.widget.FButton;

import unnamed.AppUtils;
import unnamed.ClickListener;
import unnamed.ColorProvider;
import unnamed.DrawableIds;
import unnamed.FullScreenHelper;
import unnamed.FullScreenListener;
import unnamed.LayoutIds;
import unnamed.ResColor;
import unnamed.ResId;
import unnamed.TextFragment;
import unnamed.VideoInfoFragment;

public class MyVideoItemView extends AppCompatActivity {

    public String videoId;
    public String appId;
    public String expiryDate;
    public String thumbnails;
    public String title;
    public String description;
    public YouTubePlayerView playerView;
    public TextView titleText;
    public TextView expDateText;
    public FullScreenHelper fullscreenHelper;
    public ColorProvider themeObject;
    public ViewPager viewPager;
    public
    Toolbar toolbar;
    public FButton leftButton;
    public FButton rightButton;
    public FButton leftNavButton;
    public FButton rightNavButton;

    @Override
    public void onDestroy() {
        super.onDestroy();
        playerView.release();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is non-null only when the activity is being recreated, as after a
        // configuration change; in that case it asks to go back, and the rest of onCreate still
        // runs.
        if (savedInstanceState != null) {
            onBackPressed();
        }
        // Pan mode shifts the window content to keep the focused input visible instead of resizing
        // the layout when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Each getStringExtra returns null when its key is absent; a null expiry date would show
        // as the text null in the label below.
        videoId = getIntent().getStringExtra("VideoId");
        appId = getIntent().getStringExtra("appId");
        expiryDate = getIntent().getStringExtra("VideoExpiryDate");
        thumbnails = getIntent().getStringExtra("VideoThumbnails");
        title = getIntent().getStringExtra("VideoTitle");
        description = getIntent().getStringExtra("VideoDescription");
        // getExtras() must be non-null, because the theme supplies every colour set below.
        themeObject = getIntent().getExtras().getParcelable("ThemeObject");
        fullscreenHelper = new FullScreenHelper(this);
        setContentView(LayoutIds.fullscreen_demo_reformabit);

        toolbar = (Toolbar) findViewById(ResId.toolbar);
        TextView textView = toolbar.findViewById(ResId.toolbar_title);
        // Lets a long title wrap onto a second line in the toolbar.
        textView.setMaxLines(2);
        setSupportActionBar(toolbar);
        textView.setText(title);
        textView.setTextColor(themeObject.getColor("Header_Font"));
        textView.setTypeface(App.typeface);
        toolbar.setBackgroundColor(themeObject.getColor("Header"));

        ActionBar actionbar = getSupportActionBar();
        // The sports app uses its own back icon
        switch (AppUtils.getAppPackage(this)) {
            case "com.zenbetix.sports.reformabit":
                actionbar.setHomeAsUpIndicator(AppUtils.getScaledDrawable(getResources(), DrawableIds.stat_back, 0.6f, 0.6f));
                break;
            default:
                actionbar.setHomeAsUpIndicator(AppUtils.getScaledDrawable(getResources(), DrawableIds.left, 0.6f, 0.6f));
        }
        actionbar.setDisplayShowTitleEnabled(false);
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setHomeButtonEnabled(false);

        if (Build.VERSION.SDK_INT >= 21) {
            // setStatusBarColor exists only from API 21; parseColor throws if the theme's hex
            // string is not a valid colour.
            int color = Color.parseColor(themeObject.getColorHex("Header"));
            Window window = this.getWindow();
            window.setStatusBarColor(AppUtils.darkenColor(color));
        }

        playerView = findViewById(ResId.youtube_player_view);
        titleText = findViewById(ResId.TitleText);
        expDateText = findViewById(ResId.expDate);

        // Both buttons get the same fill and shadow colours from app resources, not from the
        // theme.
        leftButton = (FButton) findViewById(ResId.leftButton);
        leftButton.setButtonColor(ContextCompat.getColor(this, ResColor.fbutton_color_reformabit));
        leftButton.setShadowColor(ContextCompat.getColor(this, ResColor.fbutton_shadowcolor_reformabit));
        rightButton = (FButton) findViewById(ResId.rightButton);
        rightButton.setButtonColor(ContextCompat.getColor(this, ResColor.fbutton_color_reformabit));
        rightButton.setShadowColor(ContextCompat.getColor(this, ResColor.fbutton_shadowcolor_reformabit));

        viewPager = (ViewPager) findViewById(ResId.viewpager);

        // With two pages and a limit of one, the page next to the current one is kept, so both
        // fragments stay alive while swiping.
        viewPager.setOffscreenPageLimit(1);
        // Created after the intent fields are read, because getItem reads description, videoId and
        // appId from this activity when it builds each page.
        VideoPagerAdapter pagerAdapter = new VideoPagerAdapter(this.getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        titleText.setTextColor(themeObject.getColor("Font_main"));
        titleText.setText(title);
        expDateText.setTextColor(themeObject.getColor("Font_main"));
        // The label is joined to the raw expiry string exactly as the intent gave it; no date
        // parsing or formatting is done.
        expDateText.setText("到期日: " + expiryDate);

        // The video is loaded inside onReady because the player cannot take a video until it is
        // initialised; playback starts at 0 seconds.
        playerView.initialize(new com.pierfrancescosoffritti.youtubeplayer.AbstractYouTubeListener() {
            @Override
            public void onReady() {
                playerView.loadVideo(videoId,0f);
            }
        }, true);

        // Entering forces landscape and hides the action bar before the helper adjusts the window;
        // exiting undoes each step in the same order.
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
        // Looks up the same view ids as leftButton and rightButton above, so these fields point to
        // the buttons already coloured; left shows page 0 and right page 1, both with animation.
        leftNavButton = (FButton) findViewById(ResId.leftButton);
        leftNavButton.setOnClickListener(new ClickListener(){
            @Override
            public void onClicked(View view) {
                viewPager.setCurrentItem(0, true);
            }
        });
        rightNavButton = (FButton) findViewById(ResId.rightButton);
        rightNavButton.setOnClickListener(new ClickListener(){
            @Override
            public void onClicked(View view) {
                viewPager.setCurrentItem(1, true);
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
        // arrow acts.
        return true;
    }

    public class VideoPagerAdapter extends FragmentPagerAdapter {
        /**
         * Must match the cases in getItem: any position from 2 up would make getItem return null.
         */
        public int pageCount = 2;

        public VideoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return TextFragment.newInstance(description, "");
                case 1:
                    VideoInfoFragment fragment = new VideoInfoFragment();
                    fragment.setVideo(videoId,appId);
                    return fragment;
            }


            return null;
        }

    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Adds a marker entry before the superclass saves its own view and fragment state.
        savedInstanceState.putString("saved", "saved");
        super.onSaveInstanceState(savedInstanceState);
    }
}
