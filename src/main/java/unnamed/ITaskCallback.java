/*
 * Binder interface with callbacks for when a task starts and when it finishes.
 */
package unnamed;

import android.os.IInterface;

public interface ITaskCallback extends IInterface {

  void onTaskStarted();

  void onTaskFinished();
}
