/*
 * A zero-argument Kotlin function that returns the SavedStateHandlesViewModel for its stored
 * owner. Passed to a lazy holder, it delays the lookup until first use.
 */
package unnamed;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelInitializer extends Lambda implements Function0 {
    public final ViewModelStoreOwner viewModelStoreOwner;

    public ViewModelInitializer(ViewModelStoreOwner viewModelStoreOwner) {
        super(0);
        this.viewModelStoreOwner = viewModelStoreOwner;
    }

    @Override
    public final SavedStateHandlesViewModel invoke() {
        return SavedStateHandleSupport.getSavedStateHandlesVM(this.viewModelStoreOwner);
    }
}
