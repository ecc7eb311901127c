/*
 * Checks that ActivityStopStub.report passes the activity it was given, read back through the
 * callback's wrapped field, and its own elapsedTime to the LifecycleReporter's callback.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityStopStubTest {

    @Test
    public void reportsTheStoppedActivityWithItsTime() throws Exception {
        List<Object> reported = new ArrayList<>();
        // The callback records both values in call order, so index 0 holds the activity and index
        // 1 holds the time.
        LifecycleReporter owner = new LifecycleReporter((activity, time) -> {
            reported.add(activity.wrapped);
            reported.add(time);
        });
        // get() without setup returns an activity that has not been created, which is enough for
        // an identity check.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ActivityStopStub stub = new ActivityStopStub(new LifecycleReporter.Callbacks(owner), activity);
        stub.report();
        assertSame(activity, reported.get(0));
        assertEquals(stub.elapsedTime, reported.get(1));
    }
}
