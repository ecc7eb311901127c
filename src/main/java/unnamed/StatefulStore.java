/*
 * Reports an operation's progress through two channels: a LiveData holding its current state, and
 * a future that settles on SUCCESS or FAILURE. The store begins in IN_PROGRESS. Each dispatch
 * posts the new state, but only a success or a failure completes the future.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.work.Operation;
import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;

public class StatefulStore implements Operation {

  public final MutableLiveData operationState;

  public final SettableFuture operationFuture;

  public StatefulStore() {
    operationState = new MutableLiveData();
    operationFuture = SettableFuture.create();
    dispatch(Operation.IN_PROGRESS);
  }

  public void dispatch(Operation.State state) {
    // postValue hands the value to the main thread, so observers may see only the last of several
    // states posted in quick succession.
    operationState.postValue(state);
    if (state instanceof Operation.State.SUCCESS) {
      operationFuture.set(state);
        } else if (state instanceof Operation.State.FAILURE) {
      operationFuture.setException(((Operation.State.FAILURE) state).getThrowable());
    }
  }

  @Override
  public LiveData<Operation.State> getState() {
    return operationState;
  }

  @Override
  public ListenableFuture<Operation.State.SUCCESS> getResult() {
    return operationFuture;
  }
}
