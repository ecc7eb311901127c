package unnamed;

import android.app.Activity;
import android.os.RemoteException;

public final class ActivityStopStub extends LifecycleReporter.PendingReport {

  public final LifecycleReporter.Callbacks callbacks;

  public final Activity activity;

  public ActivityStopStub(LifecycleReporter.Callbacks callbacks, Activity activity) {
    // PendingReport is an inner class, so it is bound to the outer instance of the callbacks.
    callbacks.reporter.super();
    this.callbacks = callbacks;
    this.activity = activity;
  }

  @Override
  public final void report() throws RemoteException {
    LifecycleReporter.getService(callbacks.reporter).onActivityStopped(ObjectWrapper.wrap(activity), elapsedTime);
  }
}
