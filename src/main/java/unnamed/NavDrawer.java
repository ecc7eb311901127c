/*
 * Holds the parts of a built drawer and keeps its rows in step with one selected id. showItems
 * rebuilds every row from scratch, marking the selectable entry whose id matches selectedId. It
 * wires clicks that update the selection, rebuild the rows and then hand the click to the
 * listener. setSelection does the same from code, and saveInstanceState stores the id so the
 * builder can restore it.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.List;

/**
 * The side drawer built by NavDrawerBuilder: a DrawerLayout around the activity's content with a
 * list of drawer entries, one of them selected.
 */
public class NavDrawer {
    public static final String SELECTION_KEY = "nav_drawer_selection";

    public DrawerLayout drawerLayout;
    public LinearLayout list;
    public ActionBarDrawerToggle toggle;
    public List<DrawerEntry> items;
    public OnItemClickListener onItemClickListener;
    /**
     * -1 means no row is selected until a click, setSelection or a restored state sets it.
     */
    public long selectedId = -1;

    public interface DrawerListener {
        void onDrawerOpened(View view);

        void onDrawerClosed(View view);

        void onDrawerSlide(View view, float offset);
    }

    /**
     * Returning false closes the drawer after the click.
     */
    public interface OnItemClickListener {
        boolean onItemClick(View view, int position, DrawerEntry drawerItem);
    }

    public boolean isOpen() {
        return drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public void close() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    public ActionBarDrawerToggle getToggle() {
        return toggle;
    }

    /**
     * Selects the item with this id; fireOnClick also hands it to the item click listener.
     */
    public void setSelection(int id, boolean fireOnClick) {
        for (int position = 0; position < items.size(); position++) {
            DrawerEntry item = items.get(position);
            // Only the first selectable entry with this id counts. An unknown id, or one on a
            // non-selectable entry, changes nothing and fires nothing.
            if (item.selectable && item.getId() == id) {
                // Rebuilds only when the selection actually changes, but the listener below still
                // fires for a repeated selection.
                if (selectedId != id) {
                    selectedId = id;
                    showItems();
                }
                if (fireOnClick && onItemClickListener != null) {
                    // The listener's return value is ignored here, so a selection made from code
                    // never closes the drawer.
                    onItemClickListener.onItemClick(list.getChildAt(position), position, item);
                }
                return;
            }
        }
    }

    public Bundle saveInstanceState(Bundle outState) {
        outState.putLong(SELECTION_KEY, selectedId);
        return outState;
    }

    public void showItems() {
        // Every call discards and recreates all row views, so row views obtained before the call
        // are no longer in the list.
        list.removeAllViews();
        for (int position = 0; position < items.size(); position++) {
            final DrawerEntry item = items.get(position);
            final int itemPosition = position;
            View row = item.createView(list.getContext(), item.selectable && item.getId() == selectedId);
            if (item.selectable) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedId = item.getId();
                        showItems();
                        // With no listener, the drawer always closes after a click.
                        if (onItemClickListener == null || !onItemClickListener.onItemClick(view, itemPosition, item)) {
                            close();
                        }
                    }
                });
            }
            list.addView(row);
        }
    }
}
