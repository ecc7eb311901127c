/*
 * Gets the owner's SavedStateHandlesViewModel through a ViewModelProvider under a fixed key. Every
 * call for the same owner returns the same instance from its store, created with the no-argument
 * constructor on the first request.
 */
package unnamed;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

/** Finds the SavedStateHandlesViewModel of a ViewModelStoreOwner. */
public final class SavedStateHandleSupport {
    /**
     * The store key; a different key would yield a separate, empty instance.
     */
    private static final String VIEWMODEL_KEY = "androidx.lifecycle.internal.SavedStateHandlesVM";

    public static SavedStateHandlesViewModel getSavedStateHandlesVM(ViewModelStoreOwner owner) {
        return new ViewModelProvider(owner, new ViewModelProvider.NewInstanceFactory())
                .get(VIEWMODEL_KEY, SavedStateHandlesViewModel.class);
    }
}
