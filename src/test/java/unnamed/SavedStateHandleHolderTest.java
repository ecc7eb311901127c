/*
 * Checks that SavedStateHandleHolder saves the bundle of each registered handle into the
 * saved-state registry. It also checks that, after the activity is recreated, a new holder
 * restores that bundle and gets back the same view model. The first holder is registered as a
 * provider under KEY, so its saveState output survives recreate(). The second holder reads it back
 * through restoreState. A second restoreState call must keep the restored bundle. saveState reads
 * each handle's provider when it is called, not when the handle was registered.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.savedstate.SavedStateRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SavedStateHandleHolderTest {
    /**
     * The key under which the first holder's output is stored in the registry across recreation.
     */
    private static final String KEY = "androidx.lifecycle.internal.SavedStateHandlesProvider";

    @Test
    public void savesEachHandleAndRestoresTheBundleOncePerSave() {
        ActivityController<ComponentActivity> controller = Robolectric.buildActivity(ComponentActivity.class).setup();
        ComponentActivity first = controller.get();
        SavedStateHandleHolder holder = new SavedStateHandleHolder(first.getSavedStateRegistry(), first);
        // The view model holder is created lazily. It stays uninitialised until getViewModel() is
        // first called.
        assertFalse(holder.viewModelHolder.isInitialized());
        first.getSavedStateRegistry().registerSavedStateProvider(KEY, holder);
        Bundle query = new Bundle();
        query.putString("q", "shoes");
        // The provider returns the live query bundle, so a later change to query appears in the
        // next saveState.
        holder.getViewModel().getHandles().put("search", (SavedStateRegistry.SavedStateProvider) () -> query);

        // recreate() saves the first activity's registry and hands it to the new activity, and the
        // ViewModelStore is kept across the recreation, which is why the same view model is
        // expected.
        ComponentActivity second = controller.recreate().get();
        SavedStateHandleHolder restored = new SavedStateHandleHolder(second.getSavedStateRegistry(), second);
        restored.restoreState();
        // Calling restoreState a second time must not clear or replace what the first call
        // restored.
        restored.restoreState();
        assertEquals("shoes", restored.restoredState.getBundle("search").getString("q"));
        assertSame(holder.getViewModel(), restored.getViewModel());

        query.putString("q", "hats");
        // query now says "hats", and saveState reflects that, which shows the provider is read at
        // save time.
        assertEquals("hats", restored.saveState().getBundle("search").getString("q"));
        restored.restoreState();
        assertTrue(restored.restoredState.containsKey("search"));
        assertTrue(restored.restored);
    }
}
