/*
 * Declares the two dialog calls callers need: attached check and show.
 */
package unnamed;

import androidx.fragment.app.FragmentManager;

/** The talk dialog held in App.syncManager. */
public interface SyncManager {
    boolean isAdded();

    void show(FragmentManager manager, String tag);
}
