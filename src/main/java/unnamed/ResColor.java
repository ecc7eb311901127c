/*
 * Integer constants copied from R.color so the code can name these colours through one class. Each
 * is a resource id, not a colour value, so it must be resolved through the resources before being
 * used as a colour.
 */
package unnamed;

/** The app's colour ids (R.color) under the names the code uses. */
public final class ResColor {
    public static final int fbutton_color_reformabit = R.color.fbutton_color_reformabit;
    public static final int fbutton_shadowcolor_reformabit = R.color.fbutton_shadowcolor_reformabit;
    public static final int gray_dark = R.color.gray_dark;
    public static final int gray_white = R.color.gray_white;
    public static final int md_red_500 = R.color.md_red_500;
    public static final int price_blue = R.color.price_blue;
    public static final int primary = R.color.primary;
    public static final int reformabit_title_colour = R.color.reformabit_title_colour;
    public static final int text_reformabit = R.color.text_reformabit;
    public static final int white = R.color.white;
}
