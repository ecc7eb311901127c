/*
 * Two nested callback interfaces let code reach a Service through the owner field and run a query
 * that is handed an AtomicReference.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/** Holds the owner whose service runs the queries that ArgRunnable captures. */
public class AppHolder {
    public Owner owner;

    public interface Owner {
        Service getService();
    }

    public interface Service {
        void query(AtomicReference reference, String extra, String name, String value, boolean flag);
    }
}
