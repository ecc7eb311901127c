/*
 * onNavigate carries a listener with the splash's key and name; finishToMain then follows.
 */
package unnamed;

/**
 * Receives the splash steps: which splash to show, then the hand-on once it has been shown.
 */
public interface SplashListener {
    void onNavigate(SplashListener listener, String splashKey, String splashName);

    void finishToMain();
}
