/*
 * Exercises the concrete helpers of FragmentTransitionBase on a real view tree under Robolectric,
 * with Impl supplying no-op abstract methods so that only the inherited helpers decide each
 * result. The fields build one tree per test instance. attach() nests shown, hidden and group
 * (holding child) in a column under root, hides hidden and lays root out, so any test that reads
 * visibility or positions must call it first. The first test covers how visible views, named views
 * and on-screen bounds are gathered. The second covers transition names that are cleared or
 * swapped, and how the next pre-draw pass puts them back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FragmentTransitionBaseTest {

    /**
     * Every abstract member either returns its first argument or does nothing, so the assertions
     * depend only on the base class's own helpers.
     */
    static class Impl extends FragmentTransitionBase {
        public boolean canHandle(Object t) { return true; }
        public Object cloneTransition(Object t) { return t; }
        public Object wrapInSet(Object t) { return t; }
        public void setSharedElementTargets(Object t, View v, ArrayList<View> s) { }
        public void setEpicenter(Object t, View v) { }
        public void setEpicenter(Object t, Rect r) { }
        public void addTargets(Object t, ArrayList<View> v) { }
        public void removeTarget(Object t, View v) { }
        public void replaceTargets(Object t, ArrayList<View> o, ArrayList<View> n) { }
        public void addTarget(Object t, View v) { }
        public Object mergeTransitions(Object a, Object b, Object c) { return a; }
        public Object mergeTransitionsTogether(Object a, Object b, Object c) { return a; }
        public void setTargetsFromList(Object t, ArrayList<View> v, ArrayList<String> n) { }
        public void beginDelayedTransition(ViewGroup r, Object t) { }
        public void setTransitionTargets(Object a, Object b, ArrayList<View> c, Object d, ArrayList<View> e, Object f, ArrayList<View> g) { }
        public void excludeTargets(Object t, View v, ArrayList<View> e) { }
    }

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity and tree. Field
     * order matters: the activity must exist before root and named() use it as their context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout root = new FrameLayout(activity);
    /**
     * shown, hidden and child get transition names. group never does, so it can't appear in the
     * map that captureNamedViews fills.
     */
    private final View shown = named("shown");
    private final View hidden = named("hidden");
    private final View child = named("child");
    private final LinearLayout group = new LinearLayout(activity);

    /**
     * Creates a view on the activity and sets its transition name through ViewCompat, which is the
     * same call the second test uses to read and change it.
     */
    private View named(String name) {
        View view = new View(activity);
        ViewCompat.setTransitionName(view, name);
        return view;
    }

    /**
     * Must run at most once per instance, because a second call would add child to group again
     * while it already has a parent.
     */
    private void attach() {
        hidden.setVisibility(View.INVISIBLE);
        group.addView(child);
        LinearLayout column = new LinearLayout(activity);
        // shown gets a fixed 40 by 30 size, which is what the bounds assertion later adds to its
        // on-screen location. hidden and group keep default layout params.
        column.addView(shown, 40, 30);
        column.addView(hidden);
        column.addView(group);
        root.addView(column);
        activity.setContentView(root);
        // Measures and lays root out at exactly 200 by 200, so every view has a real position
        // before its bounds or location are read.
        root.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 200, 200);
    }

    @Test
    public void gathersVisibleViewsNamedViewsAndBoundsOnScreen() {
        // Before attach() shown has no parent and no layout, and the helper leaves the rect empty.
        Rect detached = new Rect();
        new Impl().calculateBoundsOnScreen(shown, detached);
        assertEquals(new Rect(), detached);
        attach();
        ArrayList<View> visible = new ArrayList<>();
        new Impl().gatherVisibleViews(visible, root);
        // hidden is skipped because it is invisible. group is not listed itself; the walk goes
        // into it and yields child instead.
        assertEquals(Arrays.asList(shown, child), visible);
        // Once group is a transition group, the walk stops at group and lists it in place of its
        // children, giving [shown, group].
        group.setTransitionGroup(true);
        visible.clear();
        new Impl().gatherVisibleViews(visible, root);
        assertEquals(Arrays.asList(shown, group), visible);

        Map<String, View> names = new HashMap<>();
        new Impl().captureNamedViews(names, root);
        // Only visible views with names are captured: hidden is left out. child is still reached
        // even though group is now a transition group, so the name capture descends where the
        // visible-view walk stops.
        assertEquals(new HashMap<>(Map.of("shown", shown, "child", child)), names);

        Rect bounds = new Rect();
        new Impl().calculateBoundsOnScreen(shown, bounds);
        int[] at = new int[2];
        shown.getLocationOnScreen(at);
        // The expected rect is the on-screen location plus the 40 by 30 size. For a location of
        // (0, y) it is (0, y, 40, y + 30).
        assertEquals(new Rect(at[0], at[1], at[0] + 40, at[1] + 30), bounds);
    }

    @Test
    public void clearsAndSwapsNamesAndRestoresThemOnTheNextLayout() {
        attach();
        ArrayList<View> views = new ArrayList<>(Collections.singletonList(shown));
        // captureNamesAndClear returns the names in list order ("shown") and sets each view's name
        // to null.
        assertEquals(Collections.singletonList("shown"), new Impl().captureNamesAndClear(views));
        assertNull(ViewCompat.getTransitionName(shown));
        ViewCompat.setTransitionName(shown, "out");
        // The name on shown when pre-draw runs is "out", and the map turns it into "in", as the
        // next assertion shows.
        new Impl().restoreNamesOnNextLayout(root, views, Collections.singletonMap("out", "in"));
        // The restore is deferred to a pre-draw listener; dispatching pre-draw by hand runs it,
        // and without this call no name would change.
        root.getViewTreeObserver().dispatchOnPreDraw();
        assertEquals("in", ViewCompat.getTransitionName(shown));

        ArrayList<View> to = new ArrayList<>(Collections.singletonList(child));
        // shown's name "in" maps to "child", and the incoming list holds child with that name. So
        // child takes "in" at once and shown's name is cleared.
        new Impl().swapSharedElementNames(root, views, to, new ArrayList<>(Collections.singletonList("child")),
                Collections.singletonMap("in", "child"));
        assertNull(ViewCompat.getTransitionName(shown));
        assertEquals("in", ViewCompat.getTransitionName(child));
        // The next pre-draw undoes the swap: shown gets "in" back and child gets "child" back.
        root.getViewTreeObserver().dispatchOnPreDraw();
        assertEquals("in", ViewCompat.getTransitionName(shown));
        assertEquals("child", ViewCompat.getTransitionName(child));
    }
}
