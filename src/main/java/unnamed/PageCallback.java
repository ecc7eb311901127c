/*
 * Single call a page makes to ask its host to switch to another page by index.
 */
package unnamed;

/** Host of the pager: moves it to another page. */
public interface PageCallback {
    void changeFragment(int position);
}
