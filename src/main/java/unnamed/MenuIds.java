/*
 * Gives the menu resource a fixed constant name for the rest of the code.
 */
package unnamed;

/** The app's menu ids (R.menu) under the names the code uses. */
public final class MenuIds {
    public static final int main_single_icon = R.menu.main_single_icon;
}
