/*
 * Connectivity monitor whose start, stop and destroy lifecycle callbacks all do nothing.
 */
package unnamed;

import com.bumptech.glide.manager.ConnectivityMonitor;

public class NoOpListener implements ConnectivityMonitor {
    @Override
    public void onStart() { }

    @Override
    public void onStop() { }

    @Override
    public void onDestroy() { }
}
