/*
 * Checks that setBackPressedOwner stores the owner as a keyed tag under
 * ViewIds.view_tree_on_back_pressed_dispatcher_owner and leaves the view's plain tag as it was.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;

import androidx.activity.ComponentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewTreeOnBackPressedKtTest {

    @Test
    public void storesTheOwnerUnderItsKeyAndLeavesThePlainTag() {
        // The activity is only built, not set up; a plain view on it is enough to carry the tag.
        ComponentActivity owner = Robolectric.buildActivity(ComponentActivity.class).get();
        View view = new View(owner);
        view.setTag("plain");
        ViewTreeOnBackPressedKt.setBackPressedOwner(view, owner);
        assertSame(owner, view.getTag(ViewIds.view_tree_on_back_pressed_dispatcher_owner));
        // The keyed tag and the plain tag are separate slots, so setting the owner must leave
        // "plain" in place.
        assertEquals("plain", view.getTag());
    }
}
