/*
 * Implementers reload and return a callback; refresh() with no argument passes null.
 */
package unnamed;

/** A list that reloads its data; the callback is handed back when the reload is done. */
public interface Refreshable {
    RefreshResult refresh(RefreshResult callback);

    default void refresh() {
        refresh(null);
    }
}
