package unnamed;

import static org.junit.Assert.assertSame;

import kotlinx.coroutines.scheduling.TasksKt;
import org.junit.Test;

public class DelayedRunnableTest {

    @Test
    public void defaultsToTheNonBlockingContext() {
        DelayedRunnable task = new DelayedRunnable() {
            @Override public void run() { }
        };
        assertSame(TasksKt.NonBlockingContext, task.clock);
    }
}
