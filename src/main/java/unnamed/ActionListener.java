/*
 * A single-method interface, so an anonymous class can implement it.
 */
package unnamed;

/** Asked to choose and show the splash once the config has loaded. */
public interface ActionListener {
    void showSplash();
}
