/*
 * Plain int constants copied from R.string so the code can name these resources through one class;
 * each is a resource id, turned into text with getString.
 */
package unnamed;

/** The app's string ids (R.string) under the names the code uses; KEY names the preferences file. */
public final class PrefKeys {
    /**
     * Passed to getString to get the preferences file name, as PushRegistrar and SettingFragment
     * do.
     */
    public static final int KEY = R.string.KEY;
    public static final int app_name = R.string.app_name;
    public static final int error_google_pay_param = R.string.error_google_pay_param;
    public static final int facebook_URL_POST = R.string.facebook_URL_POST;
    public static final int happiness_URL = R.string.happiness_URL;
    public static final int happiness_URL_POST = R.string.happiness_URL_POST;
}
