/*
 * Collects drawer settings through chained setters and applies them in build, which needs the
 * activity's content view already set. build moves the activity's first content child into a new
 * DrawerLayout. It adds a scrolling vertical list as the start-side drawer and puts the layout
 * back into the content root. It then wires the optional listener and toolbar toggle, restores the
 * saved selection and draws the rows once.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds a NavDrawer over an activity's content view.
 */
public class NavDrawerBuilder {
    public Activity activity;
    public Toolbar toolbar;
    public boolean translucentStatusBar;
    public boolean displayToggle;
    /**
     * Converted to pixels in build; for example, 280dp at density 3.0 gives 840px.
     */
    public int width;
    public int backgroundColor;
    public NavDrawer.DrawerListener drawerListener;
    public NavDrawer.OnItemClickListener onItemClickListener;
    public Bundle savedInstance;
    /**
     * Handed to the NavDrawer as the same list, not a copy, so later additions show on the
     * drawer's next rebuild.
     */
    public List<DrawerEntry> items = new ArrayList<>();

    public NavDrawerBuilder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public NavDrawerBuilder setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    public NavDrawerBuilder setTranslucentStatusBar(boolean translucentStatusBar) {
        this.translucentStatusBar = translucentStatusBar;
        return this;
    }

    public NavDrawerBuilder setDisplayToggle(boolean displayToggle) {
        this.displayToggle = displayToggle;
        return this;
    }

    /**
     * The drawer's width in dp.
     */
    public NavDrawerBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public NavDrawerBuilder setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public NavDrawerBuilder setDrawerListener(NavDrawer.DrawerListener drawerListener) {
        this.drawerListener = drawerListener;
        return this;
    }

    public NavDrawerBuilder addItems(DrawerEntry... entries) {
        items.addAll(Arrays.asList(entries));
        return this;
    }

    public NavDrawerBuilder setOnItemClickListener(NavDrawer.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public NavDrawerBuilder setSavedInstance(Bundle savedInstance) {
        this.savedInstance = savedInstance;
        return this;
    }

    public NavDrawer build() {
        final NavDrawer drawer = new NavDrawer();
        drawer.items = items;
        drawer.onItemClickListener = onItemClickListener;

        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        // Only the first child is moved, and getChildAt returns null if the activity has not set a
        // content view yet.
        View content = root.getChildAt(0);
        // The view has to leave its parent before it can be added to the DrawerLayout, since a
        // view can have only one parent.
        root.removeView(content);
        drawer.drawerLayout = new DrawerLayout(activity);
        drawer.drawerLayout.setId(R.id.nav_drawer);
        drawer.drawerLayout.setFitsSystemWindows(translucentStatusBar);
        // The content is added first and without a gravity, which makes it the DrawerLayout's main
        // content. The slider added next with a start gravity becomes the drawer.
        drawer.drawerLayout.addView(content, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ScrollView slider = new ScrollView(activity);
        slider.setBackgroundColor(backgroundColor);
        drawer.list = new LinearLayout(activity);
        drawer.list.setOrientation(LinearLayout.VERTICAL);
        slider.addView(drawer.list);
        drawer.drawerLayout.addView(slider, new DrawerLayout.LayoutParams(
                (int) (width * activity.getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        root.addView(drawer.drawerLayout);

        if (drawerListener != null) {
            drawer.drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                @Override
                public void onDrawerOpened(View view) {
                    drawerListener.onDrawerOpened(view);
                }

                @Override
                public void onDrawerClosed(View view) {
                    drawerListener.onDrawerClosed(view);
                }

                @Override
                public void onDrawerSlide(View view, float offset) {
                    drawerListener.onDrawerSlide(view, offset);
                }
            });
        }
        // The toggle needs both the flag and a toolbar. syncState makes its icon match the
        // drawer's current state.
        if (displayToggle && toolbar != null) {
            drawer.toggle = new ActionBarDrawerToggle(activity, drawer.drawerLayout, toolbar, R.string.nav_drawer_open, R.string.nav_drawer_close);
            drawer.drawerLayout.addDrawerListener(drawer.toggle);
            drawer.toggle.syncState();
        }

        if (savedInstance != null) {
            // Read as a long with -1 as the default, so a bundle without the key leaves nothing
            // selected.
            drawer.selectedId = savedInstance.getLong(NavDrawer.SELECTION_KEY, -1);
        }
        // Rows exist only after this first rebuild; until then the list is empty.
        drawer.showItems();
        return drawer;
    }
}
