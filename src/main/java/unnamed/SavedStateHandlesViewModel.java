/*
 * Keeps the providers in a ViewModel so the map outlives its owner's configuration changes;
 * LinkedHashMap keeps insertion order when the map is walked.
 */
package unnamed;

import androidx.lifecycle.ViewModel;
import androidx.savedstate.SavedStateRegistry;

import java.util.LinkedHashMap;
import java.util.Map;

/** Holds the saved-state provider of each SavedStateHandle by its key. */
public class SavedStateHandlesViewModel extends ViewModel {
    private final Map<String, SavedStateRegistry.SavedStateProvider> handles = new LinkedHashMap<>();

    public Map<String, SavedStateRegistry.SavedStateProvider> getHandles() {
        // Returns the live map; callers add and remove entries directly.
        return handles;
    }
}
