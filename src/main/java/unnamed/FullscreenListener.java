package unnamed;

/** FullScreenListener under its other spelling. */
public abstract class FullscreenListener implements FullScreenListener {

    public abstract void onEnterFullscreen();

    public abstract void onExitFullscreen();

    @Override
    public void onEnterFullScreen() {
        onEnterFullscreen();
    }

    @Override
    public void onExitFullScreen() {
        onExitFullscreen();
    }
}
