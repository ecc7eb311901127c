/*
 * Checks that ArgRunnable looks up its holder's owner only when run and passes it the result
 * reference followed by the stored arguments, in order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class ArgRunnableTest {

    @Test
    public void runsTheQueryOnTheOwnerSetAtRunTime() {
        AtomicReference<List<Object>> asked = new AtomicReference<>();
        AppHolder holder = new AppHolder();
        AtomicReference<Object> result = new AtomicReference<>();
        ArgRunnable runnable = new ArgRunnable(holder, result, "app", "name", "value", true);
        // The owner is assigned after the runnable is constructed, so the test fails if the owner
        // is looked up any earlier.
        holder.owner = () -> (reference, extra, name, value, flag) ->
                asked.set(Arrays.asList(reference, extra, name, value, flag));
        runnable.run();
        assertEquals(Arrays.asList(result, "app", "name", "value", true), asked.get());
    }
}
