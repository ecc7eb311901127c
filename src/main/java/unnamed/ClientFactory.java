package unnamed;

import android.content.Context;

import java.util.UUID;

public interface ClientFactory {

  da1 create(
      Context context,
      UUID clientId,
      yp0 preferenceKey);
}
