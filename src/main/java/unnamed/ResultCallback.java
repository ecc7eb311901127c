/*
 * Single callback handing over the task's result as an untyped Object for the receiver to cast.
 */
package unnamed;

/** Receives the result of a background task. */
public interface ResultCallback {
    void onTaskResult(Object result);
}
