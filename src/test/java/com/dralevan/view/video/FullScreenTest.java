/*
 * Checks that FullScreen locks the orientation named by the "mode" extra, falls back to portrait
 * when started without extras, and finishes with RESULT_OK and a "currenttime" extra in the result
 * intent.
 */
package com.dralevan.view.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import unnamed.ResId;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FullScreenTest {

    private ActivityController<FullScreen> start(String mode) {
        // Every launch passes a video Url, a start position of 1500 and the mode under test.
        Intent intent = new Intent().putExtra("Url", "http://127.0.0.1/video.mp4")
                .putExtra("currenttime", 1500).putExtra("mode", mode);
        // setup drives the activity through create, start and resume, so the orientation and views
        // are already in place.
        return Robolectric.buildActivity(FullScreen.class, intent).setup();
    }

    @Test
    public void showsTheVideoInTheRequestedOrientationAndHandsBackThePosition() {
        FullScreen landscape = start("landscape").get();
        assertNotNull((VideoView) landscape.findViewById(ResId.VideoViewfull));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, landscape.getRequestedOrientation());

        FullScreen portrait = start("portrait").get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, portrait.getRequestedOrientation());
        // Finishing hands back a position of 0 rather than the 1500 the intent carried.
        portrait.finish();
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(portrait).getResultCode());
        assertEquals(0, org.robolectric.Shadows.shadowOf(portrait).getResultIntent().getIntExtra("currenttime", -1));
    }

    @Test
    public void startedWithoutExtrasItShowsInPortrait() {
        // There is no mode extra, so portrait is used by default.
        FullScreen plain = Robolectric.buildActivity(FullScreen.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, plain.getRequestedOrientation());
    }
}
