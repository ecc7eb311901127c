/*
 * Builds item activities with missing or unknown intent extras and checks what happens in each
 * case. GroupVideoItemView fails during create, and MyVideoItemView shows a missing expiry as null
 * and finishes when recreated. ImagePagerActivity closes for an album id it doesn't know and
 * leaves the toolbar transparent when no colours are given.
 */
package com.dralevan.view.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import androidx.appcompat.widget.Toolbar;

import com.dralevan.view.album.ImagePagerActivity;
import com.dralevan.view.video.grouped.GroupVideoItemView;
import com.dralevan.view.video.myVideo.MyVideoItemView;
import com.zenbetix.como.library.App;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import unnamed.Album;
import unnamed.ColorProvider;
import unnamed.ResId;

/** The item views' paths for missing extras, as their comments tell them. */
@RunWith(RobolectricTestRunner.class)
public class ItemViewsMissingExtrasTest {

    @Test
    public void groupVideoWithoutExtrasFailsInCreate() {
        ActivityController<GroupVideoItemView> controller = Robolectric.buildActivity(GroupVideoItemView.class, new Intent());
        // create throws before playerView is assigned, so the field is still null afterwards.
        assertThrows(NullPointerException.class, controller::create);
        assertNull(controller.get().playerView);
    }

    @Test
    public void myVideoShowsAMissingExpiryAsNullAndBacksOutWhenRecreated() throws Exception {
        // A ColorProvider built from empty JSON supplies no theme colours, and no expiry extra is
        // given.
        Intent intent = new Intent().putExtra("VideoId", "v1").putExtra("ThemeObject", new ColorProvider(new JSONObject(), null));
        ActivityController<MyVideoItemView> controller = Robolectric.buildActivity(MyVideoItemView.class, intent).setup();
        // The label is built by string concatenation, so the missing expiry appears as the literal
        // text null after the prefix.
        assertEquals("到期日: null", controller.get().expDateText.getText().toString());
        // The first launch succeeds, but the recreated instance finishes at once.
        assertTrue(controller.recreate().get().isFinishing());
    }

    @Test
    public void albumViewerClosesForAnUnknownAlbumAndLeavesMissingColoursTransparent() throws Exception {
        // Creates App.customTabsService, which must exist before its albums list can be set on the
        // next line.
        App.initCustomTabsService();
        App.customTabsService.albums = Collections.singletonList(new Album(new JSONObject("{\"id\":\"a1\",\"name\":\"A\",\"images\":[]}")));
        // "nope" matches no album in the list, so the viewer finishes straight away.
        assertTrue(Robolectric.buildActivity(ImagePagerActivity.class, new Intent().putExtra("albumListId", "nope")).setup().get().isFinishing());

        ImagePagerActivity album = Robolectric.buildActivity(ImagePagerActivity.class, new Intent().putExtra("albumListId", "a1")).setup().get();
        // Album a1 has no colour fields, so the toolbar background is a ColorDrawable of colour 0,
        // which is fully transparent.
        assertEquals(0, ((ColorDrawable) ((Toolbar) album.findViewById(ResId.toolbar)).getBackground()).getColor());
    }
}
