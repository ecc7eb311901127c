/*
 * Checks how JobBoundFuture reflects the end of a coroutine job in a future. A job that completes
 * normally yields the result stored beforehand. A job that completes with no result set makes
 * complete() throw. A failure surfaces with its inner cause, and a cancelled job marks the future
 * cancelled.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.work.impl.utils.futures.SettableFuture;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.JobKt;
import org.junit.Test;

public class JobBoundFutureTest {

    @Test
    public void mirrorsANormalCompletionOnlyWithAResult() throws Exception {
        CompletableJob job = JobKt.Job(null);
        // setResult must come before complete(), so that the value is in place when the job
        // finishes and get() can return it.
        JobBoundFuture future = new JobBoundFuture(job, null, 2, null);
        future.setResult("done");
        job.complete();
        assertEquals("done", future.get());

        CompletableJob unset = JobKt.Job(null);
        new JobBoundFuture(unset, SettableFuture.create());
        // Completing a job whose future never received a result makes complete() throw. The
        // RuntimeException it throws carries an IllegalArgumentException as its cause.
        Throwable thrown = assertThrows(RuntimeException.class, unset::complete);
        assertTrue(thrown.getCause() instanceof IllegalArgumentException);
    }

    @Test
    public void mirrorsAFailureByItsCauseAndACancellation() {
        CompletableJob job = JobKt.Job(null);
        JobBoundFuture future = new JobBoundFuture(job, SettableFuture.create());
        IOException cause = new IOException("lost");
        // The job fails with a RuntimeException that wraps an IOException. The future's
        // ExecutionException carries the IOException itself, so one layer of wrapping is removed.
        job.completeExceptionally(new RuntimeException(cause));
        ExecutionException failure = assertThrows(ExecutionException.class, future::get);
        assertSame(cause, failure.getCause());

        CompletableJob cancelled = JobKt.Job(null);
        JobBoundFuture cancelledFuture = new JobBoundFuture(cancelled, SettableFuture.create());
        // Cancelling the job puts the future in the cancelled state rather than the failed state.
        cancelled.cancel(null);
        assertTrue(cancelledFuture.isCancelled());
    }
}
