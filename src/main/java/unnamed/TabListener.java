/*
 * Lets a page ask its host to swap in another fragment at a pager position.
 */
package unnamed;

import androidx.fragment.app.Fragment;

/** Host of the tab pages: puts a page in place of the one at a position. */
public interface TabListener {
    void replaceFragment(boolean isReplace, Fragment fragment, int position);
}
