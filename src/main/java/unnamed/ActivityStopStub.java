package unnamed;

import android.app.Activity;
import android.os.RemoteException;

public final class ActivityStopStub extends cm3.a {

  public final cm3.b callbacks;

  public final Activity activity;

  public ActivityStopStub(cm3.b callbacks, Activity actvity) {
    // cm3.a is an inner class, so it is bound to the outer instance of the callbacks.
    callbacks.this$0.super();
    this.callbacks = callbacks;
    this.activity = actvity;
  }

  @Override
  public final void a() throws RemoteException {
    cm3.E(callbacks.this$0).onActivityStopped(jq1.c1(activity), b);
  }
}
