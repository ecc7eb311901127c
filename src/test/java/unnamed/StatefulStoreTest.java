/*
 * Checks that StatefulStore starts in IN_PROGRESS with an unfinished result, and that dispatch()
 * moves both its observable state and its result future. SUCCESS shows up in the state and as the
 * future's value. A FAILURE completes the future exceptionally with the failure's own cause.
 */
package unnamed;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.os.Looper;

import androidx.work.Operation;

import java.util.concurrent.ExecutionException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatefulStoreTest {

    @Test
    public void dispatchFeedsTheStateAndTheResult() throws Exception {
        StatefulStore store = new StatefulStore();
        // Idles the main looper first, so any initial value posted there has arrived before the
        // state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Operation.IN_PROGRESS, store.getState().getValue());
        assertFalse(store.getResult().isDone());
        store.dispatch(Operation.SUCCESS);
        // The state is read only after idling again, so any update that dispatch posts to the main
        // looper has been applied.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Operation.SUCCESS, store.getState().getValue());
        assertSame(Operation.SUCCESS, store.getResult().get());

        StatefulStore failing = new StatefulStore();
        IllegalStateException cause = new IllegalStateException();
        failing.dispatch(new Operation.State.FAILURE(cause));
        // This store is never idled, yet its result already fails, so the failure reaches the
        // future within dispatch() itself. get() wraps the cause in an ExecutionException.
        assertSame(cause, assertThrows(ExecutionException.class, failing.getResult()::get).getCause());
    }
}
