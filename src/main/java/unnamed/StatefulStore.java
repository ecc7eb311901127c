package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.work.Operation;
import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;

public class StatefulStore implements Operation {

  public final MutableLiveData stateSubject;

  public final SettableFuture eventSubject;

  public StatefulStore() {
    stateSubject = new MutableLiveData();
    eventSubject = SettableFuture.create();
    dispatch(Operation.IN_PROGRESS);
  }

  public void dispatch(Operation.State action) {
    stateSubject.postValue(action);
    if (action instanceof Operation.State.SUCCESS) {
      eventSubject.set((Operation.State.SUCCESS) action);
        } else if (action instanceof Operation.State.FAILURE) {
      eventSubject.setException(((Operation.State.FAILURE) action).getThrowable());
    }
  }

  @Override
  public LiveData<Operation.State> getState() {
    return stateSubject;
  }

  @Override
  public ListenableFuture<Operation.State.SUCCESS> getResult() {
    return eventSubject;
  }
}
