/*
 * Holds a flat table of named int constants, with values rising in declaration order, for other
 * code to read by field name; there are no methods, so the only behavior is class initialization.
 * Fields given a value in their declaration are compile-time constants that javac copies into
 * calling code. The blank finals get their values in the static block below, so each read of them
 * goes through this class at run time and first triggers its initialization.
 */
package unnamed;

/**
 * Declared abstract and holding only static members, so it cannot be instantiated and every value
 * is reached through the class name.
 */
public abstract class DrawableResources {
    /**
     * Blank final: the language requires exactly one assignment in the static block before normal
     * use, here 2131230760, one below the next field's 2131230761.
     */
    public static final int abc_ab_share_pack_mtrl_alpha;
    /**
     * Initialized inline, so this is a constant expression; changing it here reaches
     * already-compiled callers only once they are recompiled, unlike the blank finals.
     */
    public static final int abc_action_bar_item_background_material = 2131230761;
    public static final int abc_btn_borderless_material;
    public static final int abc_btn_check_material;
    public static final int abc_btn_check_material_anim;
    /**
     * Values climb by one per field in declaration order, whether set inline or in the static
     * block: 2131230764 for the field above, 2131230765 here, 2131230766 on the next line.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230765;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230766;
    public static final int abc_btn_colored_material;
    public static final int abc_btn_default_mtrl_shape;
    public static final int abc_btn_radio_material;
    public static final int abc_btn_radio_material_anim;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230771;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230772;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230773;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230774;
    /**
     * These three take 2131230775 through 2131230777 in the static block, where the assignments
     * follow the same order as the declarations.
     */
    public static final int abc_cab_background_internal_bg;
    public static final int abc_cab_background_top_material;
    public static final int abc_cab_background_top_mtrl_alpha;
    public static final int abc_control_background_material = 2131230778;
    public static final int abc_dialog_material_background;
    public static final int abc_edit_text_material;
    public static final int abc_ic_ab_back_material;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230782;
    public static final int abc_ic_clear_material = 2131230783;
    public static final int abc_ic_commit_search_api_mtrl_alpha;
    public static final int abc_ic_go_search_api_material = 2131230785;
    public static final int abc_ic_menu_copy_mtrl_am_alpha;
    public static final int abc_ic_menu_cut_mtrl_alpha;
    public static final int abc_ic_menu_overflow_material = 2131230788;
    public static final int abc_ic_menu_paste_mtrl_am_alpha;
    public static final int abc_ic_menu_selectall_mtrl_alpha;
    public static final int abc_ic_menu_share_mtrl_alpha;
    public static final int abc_ic_search_api_material = 2131230792;
    public static final int abc_ic_voice_search_api_material = 2131230793;
    public static final int abc_item_background_holo_dark = 2131230794;
    public static final int abc_item_background_holo_light = 2131230795;
    public static final int abc_list_divider_material = 2131230796;
    /**
     * Sits between two inline values, 2131230796 above and 2131230798 below, and takes 2131230797
     * from the static block, so the run stays unbroken across both ways of initializing.
     */
    public static final int abc_list_divider_mtrl_alpha;
    public static final int abc_list_focused_holo = 2131230798;
    public static final int abc_list_longpressed_holo = 2131230799;
    public static final int abc_list_pressed_holo_dark = 2131230800;
    public static final int abc_list_pressed_holo_light = 2131230801;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230802;
    public static final int abc_list_selector_background_transition_holo_light = 2131230803;
    public static final int abc_list_selector_disabled_holo_dark = 2131230804;
    public static final int abc_list_selector_disabled_holo_light = 2131230805;
    public static final int abc_list_selector_holo_dark = 2131230806;
    public static final int abc_list_selector_holo_light = 2131230807;
    /**
     * Starts a run of eleven blank finals, 2131230808 through 2131230812 and then 2131230818
     * through 2131230824; the six inline fields between them fill 2131230813 through 2131230817
     * and this run's 2131230818 continues after them.
     */
    public static final int abc_menu_hardkey_panel_mtrl_mult;
    public static final int abc_popup_background_mtrl_mult;
    public static final int abc_ratingbar_indicator_material;
    public static final int abc_ratingbar_material;
    public static final int abc_ratingbar_small_material;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230813;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230814;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230815;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230816;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230817;
    public static final int abc_seekbar_thumb_material;
    public static final int abc_seekbar_tick_mark_material;
    public static final int abc_seekbar_track_material;
    public static final int abc_spinner_mtrl_am_alpha;
    public static final int abc_spinner_textfield_background_material;
    public static final int abc_star_black_48dp;
    public static final int abc_star_half_black_48dp;
    public static final int abc_switch_thumb_material;
    public static final int abc_switch_track_mtrl_alpha;
    public static final int abc_tab_indicator_material;
    /**
     * Inline value 2131230828 falls between the static-block values 2131230827 above and
     * 2131230829 below.
     */
    public static final int abc_tab_indicator_mtrl_alpha = 2131230828;
    public static final int abc_text_cursor_material;
    public static final int abc_text_select_handle_left_mtrl;
    public static final int abc_text_select_handle_middle_mtrl;
    public static final int abc_text_select_handle_right_mtrl;
    public static final int abc_textfield_activated_mtrl_alpha;
    public static final int abc_textfield_default_mtrl_alpha;
    public static final int abc_textfield_search_activated_mtrl_alpha;
    public static final int abc_textfield_search_default_mtrl_alpha;
    public static final int abc_textfield_search_material;
    /**
     * The values jump here from 2131230837, the last one assigned in the static block, to
     * 2131230854, so they are contiguous only within runs; no field can be reached from another by
     * adding an offset across this gap.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230854;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230855;
    public static final int btn_checkbox_unchecked_mtrl = 2131230856;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230857;
    public static final int btn_radio_off_mtrl = 2131230858;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230859;
    public static final int btn_radio_on_mtrl = 2131230860;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230861;
    /**
     * Another gap: from 2131230861 above to 2131231248 here, a difference of 387, after which the
     * last three values again step by one.
     */
    public static final int test_level_drawable = 2131231248;
    public static final int tooltip_frame_dark = 2131231249;
    public static final int tooltip_frame_light = 2131231250;

    static {
        // Runs once, when the class is first initialized, and assigns each blank final exactly
        // once; leaving one out or assigning it twice fails to compile, since every blank static
        // final must be definitely assigned exactly once here.
        abc_ab_share_pack_mtrl_alpha = 2131230760;
        abc_btn_borderless_material = 2131230762;
        abc_btn_check_material = 2131230763;
        abc_btn_check_material_anim = 2131230764;
        abc_btn_colored_material = 2131230767;
        abc_btn_default_mtrl_shape = 2131230768;
        abc_btn_radio_material = 2131230769;
        abc_btn_radio_material_anim = 2131230770;
        abc_cab_background_internal_bg = 2131230775;
        abc_cab_background_top_material = 2131230776;
        abc_cab_background_top_mtrl_alpha = 2131230777;
        abc_dialog_material_background = 2131230779;
        abc_edit_text_material = 2131230780;
        abc_ic_ab_back_material = 2131230781;
        abc_ic_commit_search_api_mtrl_alpha = 2131230784;
        abc_ic_menu_copy_mtrl_am_alpha = 2131230786;
        abc_ic_menu_cut_mtrl_alpha = 2131230787;
        abc_ic_menu_paste_mtrl_am_alpha = 2131230789;
        abc_ic_menu_selectall_mtrl_alpha = 2131230790;
        abc_ic_menu_share_mtrl_alpha = 2131230791;
        abc_list_divider_mtrl_alpha = 2131230797;
        abc_menu_hardkey_panel_mtrl_mult = 2131230808;
        abc_popup_background_mtrl_mult = 2131230809;
        abc_ratingbar_indicator_material = 2131230810;
        abc_ratingbar_material = 2131230811;
        abc_ratingbar_small_material = 2131230812;
        abc_seekbar_thumb_material = 2131230818;
        abc_seekbar_tick_mark_material = 2131230819;
        abc_seekbar_track_material = 2131230820;
        abc_spinner_mtrl_am_alpha = 2131230821;
        abc_spinner_textfield_background_material = 2131230822;
        abc_star_black_48dp = 2131230823;
        abc_star_half_black_48dp = 2131230824;
        abc_switch_thumb_material = 2131230825;
        abc_switch_track_mtrl_alpha = 2131230826;
        abc_tab_indicator_material = 2131230827;
        abc_text_cursor_material = 2131230829;
        abc_text_select_handle_left_mtrl = 2131230830;
        abc_text_select_handle_middle_mtrl = 2131230831;
        abc_text_select_handle_right_mtrl = 2131230832;
        abc_textfield_activated_mtrl_alpha = 2131230833;
        abc_textfield_default_mtrl_alpha = 2131230834;
        abc_textfield_search_activated_mtrl_alpha = 2131230835;
        abc_textfield_search_default_mtrl_alpha = 2131230836;
        // Last assignment in the block and its highest value, 2131230837; the inline fields
        // continue above it, starting at 2131230854.
        abc_textfield_search_material = 2131230837;
    }
}
