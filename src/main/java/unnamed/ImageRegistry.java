/*
 * Holds one static image binder, a default until replaced through setBinder, plus the image kinds
 * the drawer asks for.
 */
package unnamed;

/**
 * Holds the binder that makes and loads the drawer's images (App registers its own).
 */
public class ImageRegistry {
    public static ImageBinder binder = new ImageBinder();

    public enum ImageKind {
        PROFILE, ACCOUNT_HEADER
    }

    public static void setBinder(ImageBinder imageBinder) {
        binder = imageBinder;
    }
}
