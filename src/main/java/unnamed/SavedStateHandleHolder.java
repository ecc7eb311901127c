package unnamed;

import android.os.Bundle;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.savedstate.SavedStateRegistry;

import java.util.Iterator;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Supplies saved state for the SavedStateHandles view model and reads the registry's bundle at
 * most once between saves.
 */
public final class SavedStateHandleHolder implements SavedStateRegistry.SavedStateProvider {
    public final Lazy viewModelHolder;
    public final SavedStateRegistry savedStateRegistry;

    public boolean restored;

    public Bundle restoredState;

    public SavedStateHandleHolder(SavedStateRegistry savedStateRegistry, ViewModelStoreOwner viewModelStoreOwner) {
        this.savedStateRegistry = savedStateRegistry;

        // The view model is created on the first getViewModel call, not here.
        this.viewModelHolder = LazyKt.lazy(new ViewModelInitializer(viewModelStoreOwner));
    }

    @Override
    public Bundle saveState() {
        // Starting from the restored bundle keeps entries that no handle has claimed yet.
        Bundle outState = new Bundle();
        if (this.restoredState != null) {
            outState.putAll(this.restoredState);
        }
        Iterator iterator = getViewModel().getHandles().entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            Bundle savedState = ((SavedStateRegistry.SavedStateProvider) entry.getValue()).saveState();
            if (savedState != Bundle.EMPTY) {
                outState.putBundle(key, savedState);
            }
        }
        // Clearing the flag lets restoreState run again after this save.
        this.restored = false;
        return outState;
    }

    public final SavedStateHandlesViewModel getViewModel() {
        return (SavedStateHandlesViewModel) this.viewModelHolder.getValue();
    }

    public final void restoreState() {
        if (this.restored) {
            return;
        }
        // The registry hands out the bundle for this key only once, so a later call adds what it
        // gets to the kept bundle instead of replacing it. restoredState stays null when nothing was saved.
        Bundle newState = this.savedStateRegistry.consumeRestoredStateForKey("androidx.lifecycle.internal.SavedStateHandlesProvider");
        if (this.restoredState == null) {
            this.restoredState = newState;
        } else if (newState != null) {
            this.restoredState.putAll(newState);
        }
        this.restored = true;
        // Creates the view model now if it does not exist yet
        getViewModel();
    }
}
