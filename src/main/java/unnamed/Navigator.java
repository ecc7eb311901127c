/*
 * Implements ActionListener with an empty showSplash, so a request to show the splash does
 * nothing.
 */
package unnamed;

/** App.navigator: handed to the pages as their ActionListener; a loaded app has no splash left to show. */
public class Navigator implements ActionListener {
    @Override
    public void showSplash() {
    }
}
