/*
 * Adapts the permission library's onGranted callback to onPermissionGranted, so a subclass
 * implements only that one method and keeps the base class's other callbacks.
 */
package unnamed;

import com.nabinbhandari.android.permissions.PermissionHandler;

/** A permission handler that runs its action once every permission asked for is granted. */
public abstract class PermissionListener extends PermissionHandler {

    public abstract void onPermissionGranted();

    @Override
    public void onGranted() {
        onPermissionGranted();
    }
}
