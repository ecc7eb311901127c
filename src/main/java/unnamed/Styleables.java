/*
 * Re-exports the CheckedTextView styleable array and its attribute indexes, so code can read the
 * check mark, its compat form, tint and tint mode.
 */
package unnamed;

/** The CheckedTextView attributes (R.styleable) under the names the code uses. */
public final class Styleables {
    public static final int[] CheckedTextView = R.styleable.CheckedTextView;
    /**
     * Each index below picks its attribute out of a TypedArray obtained with the CheckedTextView
     * array above.
     */
    public static final int CheckedTextView_android_checkMark = R.styleable.CheckedTextView_android_checkMark;
    public static final int CheckedTextView_checkMarkCompat = R.styleable.CheckedTextView_checkMarkCompat;
    public static final int CheckedTextView_checkMarkTint = R.styleable.CheckedTextView_checkMarkTint;
    public static final int CheckedTextView_checkMarkTintMode = R.styleable.CheckedTextView_checkMarkTintMode;
}
