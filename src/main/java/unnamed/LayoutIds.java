/*
 * Maps the layout resource ids the code uses onto plain int constants, one per layout, so callers
 * use these names instead of referring to R.layout directly.
 */
package unnamed;

/** The app's layout ids (R.layout) under the names the code uses. */
public final class LayoutIds {
    /**
     * Every value comes from R.layout as it is. A renamed or deleted layout stops this class
     * compiling until its line changes too, and a new layout is reachable here only after a line
     * is added.
     */
    public static final int activity_sample = R.layout.activity_sample;
    public static final int content_frame2 = R.layout.content_frame2;
    public static final int content_frame3 = R.layout.content_frame3;
    public static final int full = R.layout.full;
    public static final int fullscreen_demo = R.layout.fullscreen_demo;
    public static final int fullscreen_demo_reformabit = R.layout.fullscreen_demo_reformabit;
    /**
     * The history rows form inbound and outbound pairs for each of image, text and voice, six
     * constants in all.
     */
    public static final int history_inbound_image_row = R.layout.history_inbound_image_row;
    public static final int history_inbound_text_row = R.layout.history_inbound_text_row;
    public static final int history_inbound_voice_row = R.layout.history_inbound_voice_row;
    public static final int history_outbound_image_row = R.layout.history_outbound_image_row;
    public static final int history_outbound_text_row = R.layout.history_outbound_text_row;
    public static final int history_outbound_voice_row = R.layout.history_outbound_voice_row;
    public static final int loginsplashscreen = R.layout.loginsplashscreen;
    public static final int payment = R.layout.payment;
    public static final int personal_paymentinfo = R.layout.personal_paymentinfo;
    public static final int reformabit_fullscreen_demo = R.layout.reformabit_fullscreen_demo;
    public static final int splashscreen = R.layout.splashscreen;
    public static final int tab_indicator = R.layout.tab_indicator;
    public static final int toolbarcontent = R.layout.toolbarcontent;
    public static final int webview_with_close_button = R.layout.webview_with_close_button;
}
