/*
 * Default image binder: it supplies no placeholder for any kind and loads a URI straight into the
 * view.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Makes the drawer's placeholder images by kind and loads image URIs into views.
 */
public class ImageBinder {

    /**
     * No placeholder of its own for any kind.
     */
    public Drawable createDrawable(Context context, String kind) {
        return null;
    }

    public void loadInto(ImageView view, Uri imageUri, Drawable placeholder) {
        // The placeholder is replaced at once by setImageURI, which decodes the image on the
        // calling thread.
        view.setImageDrawable(placeholder);
        view.setImageURI(imageUri);
    }
}
