package unnamed;

import android.os.RemoteException;
import android.os.SystemClock;

/** Reports activity lifecycle events to a service; a is a pending report, b the owner's callbacks. */
public class cm3 {
    public final Service service;

    public cm3(Service service) {
        this.service = service;
    }

    public static Service E(cm3 outer) {
        return outer.service;
    }

    public interface Service {
        void onActivityStopped(jq1 activity, long elapsedTime) throws RemoteException;
    }

    public abstract class a {
        public final long b = SystemClock.elapsedRealtime();

        public abstract void a() throws RemoteException;
    }

    public static class b {
        public final cm3 this$0;

        public b(cm3 outer) {
            this$0 = outer;
        }
    }
}
