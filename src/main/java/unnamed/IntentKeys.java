/*
 * Holds the extra key for the starting page position.
 */
package unnamed;

/** Intent extra keys shared by the activities and the pages that start them. */
public final class IntentKeys {
    public static final String POSITION = "position";
}
