package unnamed;

/** The app's launcher icon (R.mipmap) under the name the code uses. */
public final class AppIcons {
    public static final int icon = R.mipmap.icon;
}
