/*
 * Pairs a service that receives activity-stopped reports with report objects that remember when
 * they were created. PendingReport is an inner class, so each report belongs to one reporter. Its
 * elapsedTime is the time since boot taken at construction, not when report runs.
 */
package unnamed;

import android.os.RemoteException;
import android.os.SystemClock;

/** Reports activity lifecycle events to a service: a PendingReport is one report, Callbacks the owner's callbacks. */
public class LifecycleReporter {
    public final Service service;

    public LifecycleReporter(Service service) {
        this.service = service;
    }

    public static Service getService(LifecycleReporter outer) {
        return outer.service;
    }

    public interface Service {
        void onActivityStopped(ObjectWrapper activity, long elapsedTime) throws RemoteException;
    }

    public abstract class PendingReport {
        public final long elapsedTime = SystemClock.elapsedRealtime();

        public abstract void report() throws RemoteException;
    }

    public static class Callbacks {
        public final LifecycleReporter reporter;

        public Callbacks(LifecycleReporter outer) {
            reporter = outer;
        }
    }
}
