/*
 * Declares nested-scrolling parent callbacks that add an int type argument to the
 * NestedScrollingParent methods for start, accept, pre-scroll, scroll and stop.
 */
package unnamed;

import android.view.View;

import androidx.core.view.NestedScrollingParent;

public interface NestedScrollingParentCallbacks extends NestedScrollingParent{
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type);
    public boolean onStartNestedScroll(View child, View target, int axes, int type);
    public void onNestedScrollAccepted(View child, View target, int axes, int type);
    public void onStopNestedScroll(View target, int type);
    /**
     * The implementer writes the distances it takes into consumed.
     */
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type);
}
