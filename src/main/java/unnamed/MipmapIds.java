/*
 * Gives the mipmap resource a fixed constant name for the rest of the code.
 */
package unnamed;

/** The app's mipmap ids (R.mipmap) under the names the code uses. */
public final class MipmapIds {
    public static final int icon = R.mipmap.icon;
}
