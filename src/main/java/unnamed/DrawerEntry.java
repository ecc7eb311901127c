/*
 * Base class for drawer rows: each row carries an id, which is -1 while unset, plus a flag saying
 * whether it can be selected, and builds its own view.
 */
package unnamed;

import android.content.Context;
import android.view.View;

/**
 * One row of the side drawer (NavDrawer): a header, a divider or a menu item.
 */
public abstract class DrawerEntry {
    public long id = -1;
    public boolean selectable = true;

    public long getId() {
        return id;
    }

    /**
     * Builds the row, drawn as the drawer's current selection when selected is true.
     */
    public abstract View createView(Context context, boolean selected);
}
