package unnamed;

/** The app's view and menu item ids (R.id) under the names the code uses. */
public final class ResId {
    public static final int VideoViewfull = R.id.VideoViewfull;
}
