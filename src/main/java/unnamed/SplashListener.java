package unnamed;

/**
 * Receives the splash steps: which splash to show, then the hand-on once it has been shown.
 * A listener without its own onDone goes on to finishToMain.
 */
public interface SplashListener {
    void onNavigate(SplashListener listener, String splashKey, String splashName);

    default void onDone() {
        finishToMain();
    }

    default void finishToMain() {
    }
}
