/*
 * Re-exports the app's dialog theme style id as one constant.
 */
package unnamed;

/** The app's style ids (R.style) under the names the code uses. */
public final class StyleIds {
    public static final int Theme_Dialog = R.style.Theme_Dialog;
}
