/*
 * A drawer title row configured through chained setters and drawn as a single padded TextView.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

/**
 * The drawer's title row.
 */
public class DrawerHeaderItem extends DrawerEntry {
    public String name;
    public Typeface typeface;
    public int textColor;

    public DrawerHeaderItem setSelectable(boolean selectable) {
        this.selectable = selectable;
        return this;
    }

    public DrawerHeaderItem setName(String name) {
        this.name = name;
        return this;
    }

    public DrawerHeaderItem setTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public DrawerHeaderItem setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    @Override
    public View createView(Context context, boolean selected) {
        // 16 dp converted to pixels; at density 2 this is 32 px, which gives 64 px above the text
        // and 32 px on the other three sides.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        TextView title = new TextView(context);
        title.setText(name);
        // The typeface stays null unless setTypeface is called, and TextView then uses its default
        // font.
        title.setTypeface(typeface);
        // textColor defaults to 0, which is transparent, so the title is invisible until
        // setTextColor is called.
        title.setTextColor(textColor);
        // setTextSize without a unit means scaled pixels, so the title follows the user's font
        // size setting.
        title.setTextSize(20);
        title.setPadding(padding, padding * 2, padding, padding);
        return title;
    }
}
