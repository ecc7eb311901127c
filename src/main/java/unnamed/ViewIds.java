/*
 * Re-exports the back-pressed-dispatcher owner tag id as a constant.
 */
package unnamed;

/** The view-tree tag ids (R.id) under the names the code uses. */
public final class ViewIds {
    public static final int view_tree_on_back_pressed_dispatcher_owner = R.id.view_tree_on_back_pressed_dispatcher_owner;
}
