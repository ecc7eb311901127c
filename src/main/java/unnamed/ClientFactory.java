/*
 * Declares one asynchronous call, taking a context, client UUID and foreground info, that returns
 * a completion future.
 */
package unnamed;

import android.content.Context;

import java.util.UUID;

import androidx.work.ForegroundInfo;

import com.google.common.util.concurrent.ListenableFuture;

public interface ClientFactory {

  ListenableFuture<Void> create(
      Context context,
      UUID clientId,
      ForegroundInfo foregroundInfo);
}
