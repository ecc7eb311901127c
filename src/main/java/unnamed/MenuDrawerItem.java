/*
 * Describes one drawer row through chained setters and builds it as a view on demand. createView
 * lays out a horizontal row holding a 24dp icon and the name, sized by screen density. It picks
 * the background, text and icon colours by whether the row is selected. NavDrawer calls createView
 * again for every row whenever the selection changes, so setter changes appear on the next
 * rebuild.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A selectable drawer item: icon and name, in other colours while selected.
 */
public class MenuDrawerItem extends DrawerEntry {
    public String name;
    public Typeface typeface;
    public int textColor;
    public int selectedColor;
    public int selectedTextColor;
    /**
     * Used only when iconDrawable is null.
     */
    public int iconRes;
    public Drawable iconDrawable;
    public int iconColor;
    public int selectedIconColor;
    /**
     * When false, both icon colour fields are ignored and the icon keeps its own colours.
     */
    public boolean iconTinted;

    public MenuDrawerItem setName(String name) {
        this.name = name;
        return this;
    }

    public MenuDrawerItem setTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public MenuDrawerItem setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public MenuDrawerItem setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        return this;
    }

    public MenuDrawerItem setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        return this;
    }

    public MenuDrawerItem setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public MenuDrawerItem setIconDrawable(Drawable iconDrawable) {
        this.iconDrawable = iconDrawable;
        return this;
    }

    public MenuDrawerItem setIconColor(int iconColor) {
        this.iconColor = iconColor;
        return this;
    }

    public MenuDrawerItem setSelectedIconColor(int selectedIconColor) {
        this.selectedIconColor = selectedIconColor;
        return this;
    }

    public MenuDrawerItem setIconTinted(boolean iconTinted) {
        this.iconTinted = iconTinted;
        return this;
    }

    /**
     * Sets the inherited id that NavDrawer matches against its selection.
     */
    public MenuDrawerItem setId(int id) {
        this.id = id;
        return this;
    }

    @Override
    public View createView(Context context, boolean selected) {
        // dp values become pixels by multiplying by density and truncating. At density 2.0, the
        // 16dp padding becomes 32px and the 24dp icon becomes 48px.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding((int) (16 * density), (int) (12 * density), (int) (16 * density), (int) (12 * density));
        // Unselected rows get no background of their own, so the drawer's background shows
        // through.
        if (selected) {
            row.setBackgroundColor(selectedColor);
        }
        ImageView icon = new ImageView(context);
        if (iconDrawable != null) {
            icon.setImageDrawable(iconDrawable);
        } else {
            icon.setImageResource(iconRes);
        }
        if (iconTinted) {
            // SRC_IN keeps the icon's shape and replaces its colours with the given one.
            icon.setColorFilter(selected ? selectedIconColor : iconColor, PorterDuff.Mode.SRC_IN);
        }
        row.addView(icon, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
        TextView title = new TextView(context);
        title.setText(name);
        title.setTypeface(typeface);
        title.setTextColor(selected ? selectedTextColor : textColor);
        title.setPadding((int) (24 * density), 0, 0, 0);
        row.addView(title);
        return row;
    }
}
