/*
 * Maps the drawable resource ids the code uses onto plain int constants, one per resource, so
 * callers use these names instead of referring to R.drawable directly.
 */
package unnamed;

/** The app's drawable ids (R.drawable) under the names the code uses. */
public final class DrawableIds {
    /**
     * Every value comes from R.drawable as it is, and nothing here assigns a number of its own. A
     * new drawable is reachable here only after a line is added. A renamed or deleted resource
     * stops this class compiling until its line changes too.
     */
    public static final int add = R.drawable.add;
    public static final int checked_icon = R.drawable.checked_icon;
    /**
     * Most hkshop entries come in pairs with a _sel twin of the same name; hkshop_lang and
     * hkshop_login have no twin.
     */
    public static final int hkshop_ann = R.drawable.hkshop_ann;
    public static final int hkshop_ann_sel = R.drawable.hkshop_ann_sel;
    public static final int hkshop_contact = R.drawable.hkshop_contact;
    public static final int hkshop_contact_sel = R.drawable.hkshop_contact_sel;
    public static final int hkshop_lang = R.drawable.hkshop_lang;
    public static final int hkshop_login = R.drawable.hkshop_login;
    public static final int hkshop_more = R.drawable.hkshop_more;
    public static final int hkshop_more_sel = R.drawable.hkshop_more_sel;
    public static final int hkshop_news = R.drawable.hkshop_news;
    public static final int hkshop_news_sel = R.drawable.hkshop_news_sel;
    public static final int hkshop_qr = R.drawable.hkshop_qr;
    public static final int hkshop_qr_sel = R.drawable.hkshop_qr_sel;
    public static final int hkshop_shop = R.drawable.hkshop_shop;
    public static final int hkshop_shop_sel = R.drawable.hkshop_shop_sel;
    public static final int hkshop_tran = R.drawable.hkshop_tran;
    public static final int hkshop_tran_sel = R.drawable.hkshop_tran_sel;
    /**
     * These two names keep the resource's full file name, size suffix included, exactly as the
     * resource is named.
     */
    public static final int ic_apps_black_48dp = R.drawable.ic_apps_black_48dp;
    public static final int ic_settings_black_48dp = R.drawable.ic_settings_black_48dp;
    public static final int icon_default_firebase = R.drawable.icon_default_firebase;
    public static final int info = R.drawable.info;
    public static final int layout_bg = R.drawable.layout_bg;
    public static final int left = R.drawable.left;
    public static final int loading = R.drawable.loading;
    public static final int login = R.drawable.login;
    /**
     * The menu_ entries share one prefix; each name must match an existing drawable resource
     * exactly, or the R.drawable reference fails to compile.
     */
    public static final int menu_aboutrf = R.drawable.menu_aboutrf;
    public static final int menu_abouttutor = R.drawable.menu_abouttutor;
    public static final int menu_course = R.drawable.menu_course;
    public static final int menu_icon = R.drawable.menu_icon;
    public static final int menu_login = R.drawable.menu_login;
    public static final int menu_logout = R.drawable.menu_logout;
    public static final int menu_myinfo = R.drawable.menu_myinfo;
    public static final int menu_news = R.drawable.menu_news;
    public static final int menu_questionnaire = R.drawable.menu_questionnaire;
    public static final int menu_video = R.drawable.menu_video;
    public static final int myvideo = R.drawable.myvideo;
    public static final int splash = R.drawable.splash;
    public static final int stat_back = R.drawable.stat_back;
    public static final int stat_menu = R.drawable.stat_menu;
    public static final int white_splash = R.drawable.white_splash;
}
