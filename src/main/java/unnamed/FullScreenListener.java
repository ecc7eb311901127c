/*
 * Callbacks fired when the player switches into or out of full screen.
 */
package unnamed;

/** Told when the video player enters or leaves full screen. */
public interface FullScreenListener {

    void onEnterFullScreen();

    void onExitFullScreen();
}
