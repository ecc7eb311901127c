/*
 * Decides whether the running process is the app's main process, and builds the AppComponent for
 * the application.
 */
package unnamed;

import android.app.Application;

/** Makes the AppComponent; processes other than the app's main one are ignored. */
public class ComponentFactory {
    public static boolean isIgnoredProcess(Application app) {
        String process = Application.getProcessName();
        // A null process name counts as the main process, so nothing is ignored in that case.
        return process != null && !process.equals(app.getPackageName());
    }

    public static AppComponent create(Application app) {
        return new AppComponent(app);
    }
}
