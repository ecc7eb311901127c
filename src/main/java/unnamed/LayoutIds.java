package unnamed;

/** The app's layout ids (R.layout) under the names the code uses. */
public final class LayoutIds {
    public static final int full = R.layout.full;
}
