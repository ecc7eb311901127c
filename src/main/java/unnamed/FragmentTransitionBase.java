/*
 * Hides framework transition objects behind untyped Object handles, so fragment transition code
 * can target, merge and start them without knowing the concrete transition class; subclasses
 * supply those primitives. The concrete helpers walk view trees to collect visible or named views,
 * and compute a view's rectangle on screen. The renaming helpers change transition names at once
 * and then register a one-shot pre-draw listener on the scene root, which restores or remaps the
 * names just before the next draw.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.core.os.CancellationSignal;
import androidx.core.view.OneShotPreDrawListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewGroupCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FragmentTransitionBase {
    /**
     * Tells whether this implementation can work with the given transition object, which every
     * other abstract method here receives as an untyped handle.
     */
    public abstract boolean canHandle(Object transition);

    public abstract Object cloneTransition(Object transition);

    public abstract Object wrapInSet(Object transition);

    public abstract void setSharedElementTargets(Object transition,
                                                 View nonExistentView, ArrayList<View> sharedViews);

    public abstract void setEpicenter(Object transition, View view);

    public abstract void setEpicenter(Object transition, Rect epicenter);

    public abstract void addTargets(Object transition, ArrayList<View> views);

    public abstract void removeTarget(Object transition, View view);

    public abstract void replaceTargets(Object transition,
                                        ArrayList<View> oldTargets, ArrayList<View> newTargets);

    public abstract void addTarget(Object transition, View view);

    public abstract Object mergeTransitions(Object exitTransitionObject,
                                            Object enterTransitionObject, Object sharedElementTransitionObject);

    public abstract Object mergeTransitionsTogether(Object transition1,
                                                    Object transition2, Object transition3);

    public abstract void setTargetsFromList(Object transitionObject,
                                            ArrayList<View> targetsList, ArrayList<String> names);

    public abstract void beginDelayedTransition(ViewGroup sceneRoot, Object transition);

    public abstract void setTransitionTargets(Object exitTransition,
                                              Object enterSceneTransition, ArrayList<View> enteringViews,
                                              Object exitTransition2, ArrayList<View> exitingViews,
                                              Object sharedElementTransition,
                                              ArrayList<View> sharedElementsIn);

    public abstract void excludeTargets(Object transitionObject,
                                        View view, ArrayList<View> target);

    /**
     * Collects visible views depth-first. An invisible or gone view prunes its whole subtree. A
     * transition group is added as one entry in place of its children, while any other group is
     * only recursed into and is not added itself.
     */
    public void gatherVisibleViews(ArrayList<View> transitioningViews, View view) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                if (ViewGroupCompat.isTransitionGroup(viewGroup)) {
                    // Let the ViewGroup stand in for its children.
                    transitioningViews.add(viewGroup);
                } else {
                    int count = viewGroup.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View child = viewGroup.getChildAt(i);
                        gatherVisibleViews(transitioningViews, child);
                    }
                }
            } else {
                    transitioningViews.add(view);
            }
        }
    }

    /**
     * Maps each visible view's transition name to that view and recurses through visible groups.
     * Unnamed views are skipped but their children are still searched, and a later view with the
     * same name overwrites the earlier entry.
     */
    public void captureNamedViews(final Map<String, View> viewNames, View view) {
        if (view.getVisibility() == View.VISIBLE) {
            String name = ViewCompat.getTransitionName(view);
           if (name != null) {
                viewNames.put(name, view);
            }
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                int count = viewGroup.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = viewGroup.getChildAt(i);
                    captureNamedViews(viewNames, child);
                }
            }
        }
    }

    /**
     * Writes the view's bounds in screen coordinates into epicenter. If the view is not attached
     * to a window, epicenter is left unchanged.
     */
    public void calculateBoundsOnScreen(View view, Rect epicenter) {
        if (!ViewCompat.isAttachedToWindow(view)) {
            return;
        }
        RectF bounds = new RectF();
        bounds.set(0, 0, view.getWidth(), view.getHeight());
        view.getMatrix().mapRect(bounds);
        bounds.offset(view.getLeft(), view.getTop());
        ViewParent parent = view.getParent();
        // Each ancestor step subtracts that parent's scroll, applies its matrix, then adds its
        // position. For example, a 100x50 view at left 10 inside an untransformed parent at left
        // 20 scrolled by 5 ends at left 25.
        while (parent instanceof View) {
            View parentView = (View) parent;
            bounds.offset(-parentView.getScrollX(), -parentView.getScrollY());
            parentView.getMatrix().mapRect(bounds);
            bounds.offset(parentView.getLeft(), parentView.getTop());
            parent = parentView.getParent();
        }

        // The walk stops at the root view, so adding the root's screen location gives absolute
        // coordinates; rounding happens only here, at the end.
        int[] loc = new int[2];
        view.getRootView().getLocationOnScreen(loc);
        bounds.offset(loc[0], loc[1]);
        epicenter.set(Math.round(bounds.left), Math.round(bounds.top),
                Math.round(bounds.right), Math.round(bounds.bottom));
    }

    /**
     * Returns each view's transition name, nulls included, at the same index as its view, and
     * clears the name on the view.
     */
    public ArrayList<String> captureNamesAndClear(ArrayList<View> views) {
        final ArrayList<String> originalViewNames = new ArrayList<String>();
        int count = views.size();
        for (int i = 0; i < count; i++) {
            View v = views.get(i);
            originalViewNames.add(ViewCompat.getTransitionName(v));
            ViewCompat.setTransitionName(v, null);
        }
        return originalViewNames;
    }

    /**
     * Just before sceneRoot next draws, renames each view to the value that names gives for its
     * current name; a view whose name is not a key gets null.
     */
    public void restoreNamesOnNextLayout(final ViewGroup sceneRoot,
                                         final ArrayList<View> views, final Map<String, String> names) {
        OneShotPreDrawListener.add(sceneRoot, new Runnable() {
            @Override
            public void run() {
                int count = views.size();
                for (int i = 0; i < count; i++) {
                    View view = views.get(i);
                    String name = ViewCompat.getTransitionName(view);
                    ViewCompat.setTransitionName(view, names.get(name));
                }
            }
        });
    }

    /**
     * This base version runs the runnable synchronously and ignores the fragment, transition and
     * signal.
     */
    public void runAfterTransition(Fragment fragment, Object transition, CancellationSignal signal,
                                   Runnable runnable) {
        // If there's no transition, just run it immediately.
        runnable.run();
    }

    /**
     * The reverse of restoreNamesOnNextLayout: on the next pre-draw, each named view takes the
     * first key whose value equals its current name, or null if none does. Unnamed views are left
     * alone.
     */
    public void restoreViewNames(final View sceneRoot,
                                 final ArrayList<View> views, final Map<String, String> names) {
        OneShotPreDrawListener.add(sceneRoot, new Runnable() {
            @Override
            public void run() {
                int count = views.size();
                for (int i = 0; i < count; i++) {
                    View view = views.get(i);
                    String name = ViewCompat.getTransitionName(view);
                    if (name != null) {
                        ViewCompat.setTransitionName(view, findKeyByValue(names, name));
                    }
                }
            }
        });
    }

    /**
     * Appends view and its named descendants to views. It returns at once if view is already among
     * the entries present before this call.
     */
    public static void addNamedViewTree(List<View> views, View view) {
        int startIndex = views.size();
        if (containsBefore(views, view, startIndex)) {
            return;
        }
        if (ViewCompat.getTransitionName(view) != null) {
            views.add(view);
        }
        // Walk the added views breadth-first and append their named children.
        for (int i = startIndex; i < views.size(); i++) {
            // The loop bound re-reads views.size(), so children appended below are expanded in
            // turn. An unnamed view is never added, so nothing beneath it is reached.
            View current = views.get(i);
            if (current instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) current;
                int count = viewGroup.getChildCount();
                for (int j = 0; j < count; j++) {
                    View child = viewGroup.getChildAt(j);
                    // The duplicate check covers only the entries before startIndex, not views
                    // added during this call.
                    if (!containsBefore(views, child, startIndex)
                            && ViewCompat.getTransitionName(child) != null) {
                        views.add(child);
                    }
                }
            }
        }
    }

    /**
     * Compares by identity over the first maxIndex entries, so maxIndex must not exceed the list
     * size.
     */
    public static boolean containsBefore(List<View> views, View view, int maxIndex) {
        for (int i = 0; i < maxIndex; i++) {
            if (views.get(i) == view) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear reverse lookup that returns the first matching key in the map's iteration order, or
     * null. The value must be non-null.
     */
    public static String findKeyByValue(Map<String, String> map, String value) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (value.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    public static boolean isNullOrEmpty(List list) {
        return list == null || list.isEmpty();
    }

    /**
     * Moves each shared name from a view in from to its counterpart in to, then puts all names
     * back on the next pre-draw. The from list and newFromNames must each hold at least to.size()
     * entries, and newFromNames lines up index by index with to.
     */
    public void swapSharedElementNames(final View sceneRoot,
                                       final ArrayList<View> from, final ArrayList<View> to, final ArrayList<String> newFromNames,
                                       final Map<String, String> toNames) {
        final int count = to.size();
        final ArrayList<String> fromNames = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View view = from.get(i);
            String viewName = ViewCompat.getTransitionName(view);
            fromNames.add(viewName);
            if (viewName != null) {
                // The from view is cleared first so that the name moves to the counterpart rather
                // than sitting on two views.
                ViewCompat.setTransitionName(view, null);
                // For example, if from view name a maps to b in toNames and newFromNames[2] is b,
                // then to[2] is renamed a.
                String originalViewName = toNames.get(viewName);
                for (int j = 0; j < count; j++) {
                    if (originalViewName.equals(newFromNames.get(j))) {
                        ViewCompat.setTransitionName(to.get(j), viewName);
                        break;
                    }
                }
            }
        }
        // Before the next draw, each to view gets its newFromNames entry back and each from view
        // regains its recorded name, including null for views that had none.
        OneShotPreDrawListener.add(sceneRoot, new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < count; i++) {
                    ViewCompat.setTransitionName(to.get(i), newFromNames.get(i));
                    ViewCompat.setTransitionName(from.get(i), fromNames.get(i));
                }
            }
        });
    }
}
