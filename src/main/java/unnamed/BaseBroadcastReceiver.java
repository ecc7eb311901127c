package unnamed;

import android.content.BroadcastReceiver;

/** Base of the app's manifest broadcast receivers. */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {
}
