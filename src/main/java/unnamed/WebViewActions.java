/*
 * Single callback for making a web page go back.
 */
package unnamed;

/** What the back key asks of a web page. */
public interface WebViewActions {
    void goBack();
}
