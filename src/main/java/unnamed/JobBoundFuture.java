/*
 * Exposes a SettableFuture as a ListenableFuture and binds it to a coroutine Job. Waiting,
 * listeners, cancellation and status calls all delegate to the underlying future, and setResult
 * completes it. When the job finishes, a completion handler copies a cancelled or failed outcome
 * into the future. A job that finishes normally must have had its result set first.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.Job;

public final class JobBoundFuture implements ListenableFuture {
    public final Job job;

    public final SettableFuture future;

    @Override
    public Object get(long timeout, TimeUnit unit)
         throws InterruptedException, ExecutionException, TimeoutException {
        return future.get(timeout, unit);
    }

    @Override
    public Object get()
         throws InterruptedException, ExecutionException {
        return future.get();
    }

    @Override
    public void addListener(Runnable command, Executor executor) {
        future.addListener(command, executor);
    }

    /**
     * Must be called before the job completes normally, or the completion handler throws.
     */
    public final void setResult(Object result) {
        future.set(result);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Cancels only the future. This call does not cancel the job.
        return future.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return future.isCancelled();
    }

    @Override
    public boolean isDone() {
        return future.isDone();
    }

    public JobBoundFuture(Job job, SettableFuture underlying) {
        this.job = job;
        this.future = underlying;
        // Mirrors the job's outcome into the underlying future once the job completes
        final class JobCompletionHandler extends Lambda implements Function1 {
            public JobCompletionHandler() {
                super(1);
            }

            /**
             * A null throwable means the job completed normally. A CancellationException cancels
             * the future. Any other failure sets the future's exception to the throwable's cause,
             * or to the throwable itself when it has none. For example, a wrapper around an
             * IOException fails the future with that IOException.
             */
            public final void onJobComplete(Throwable ex) {
                if (ex == null) {
                    if (!JobBoundFuture.getFuture(JobBoundFuture.this).isDone()) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                } else {
                    if (ex instanceof CancellationException) {
                        JobBoundFuture.getFuture(JobBoundFuture.this).cancel(true);
                    } else {
                        SettableFuture settableFuture = JobBoundFuture.getFuture(JobBoundFuture.this);
                        Throwable cause = ex.getCause();
                        if (cause == null) {
                            cause = ex;
                        }
                        settableFuture.setException(cause);
                    }
                }
            }

            @Override
            public Object invoke(Object param) {
                this.onJobComplete((Throwable) param);
                return Unit.INSTANCE;
            }
        }

        // If the job has already completed, the handler runs immediately, so the future field must
        // be assigned before this call.
        job.invokeOnCompletion(new JobCompletionHandler());
    }

    public static final SettableFuture getFuture(JobBoundFuture instance) {
        return instance.future;
    }

    public JobBoundFuture(Job job, SettableFuture underlying, int mask, DefaultConstructorMarker marker) {
        this(job, createIfMissing(underlying, mask));
    }

    /**
     * Bit 2 of mask replaces the passed future with a new one. Mask 2 ignores underlying and
     * creates a fresh future; mask 0 keeps the one passed in.
     */
    private static SettableFuture createIfMissing(SettableFuture underlying, int mask) {
        if ((mask & 2) != 0) {
            underlying = SettableFuture.create();
        }

        return underlying;
    }
}
