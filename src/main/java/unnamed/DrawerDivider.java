/*
 * A non-selectable drawer row drawn as a full-width line in a chosen colour, about one pixel high
 * per unit of screen density.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A line between groups of drawer items.
 */
public class DrawerDivider extends DrawerEntry {
    /**
     * Defaults to 0, which is fully transparent, until setColor is called.
     */
    public int color;

    public DrawerDivider() {
        selectable = false;
    }

    public DrawerDivider setColor(int color) {
        this.color = color;
        return this;
    }

    @Override
    public View createView(Context context, boolean selected) {
        View line = new View(context);
        line.setBackgroundColor(color);
        line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.max(1, (int) context.getResources().getDisplayMetrics().density)));
        return line;
    }
}
