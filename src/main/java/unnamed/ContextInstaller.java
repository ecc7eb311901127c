package unnamed;

import android.content.Context;

/** Prepares the base context before onCreate: the app's own files directory exists from the start. */
public class ContextInstaller {
    public static void install(Context context) {
        context.getFilesDir().mkdirs();
    }
}
