/*
 * Holds the Application instance so other code can reach it through one object.
 */
package unnamed;

import android.app.Application;

/** The app's process-wide parts, made once in the main process (App.getAppComponent). */
public class AppComponent {
    public final Application app;

    public AppComponent(Application app) {
        this.app = app;
    }
}
