/*
 * Holds the int IDs of layouts, one public static final field per name; PhraseHolderCreator, for
 * example, reads phrase_item. Most fields are inline, while activity_edit_pharase,
 * activity_transparent, dialog_add_edit_phrase and phrase_item are blank finals assigned in the
 * static block. Names shared with NoteLayoutIds carry the same numbers there; include_titlebar,
 * for instance, is 2131427405 in both. Changing such a number in only one class leaves the two
 * disagreeing about the same resource.
 */
package unnamed;

/**
 * Layout resource ids as plain ints; the inline values are compile-time constants, so classes
 * using them keep copies until recompiled.
 */
public final class PhraseLayoutIds {
    /**
     * Reading an inline constant from another class does not initialize this class, so the static
     * block does not run for it.
     */
    public static final int abc_action_bar_title_item = 2131427328;
    public static final int abc_action_bar_up_container = 2131427329;
    public static final int abc_action_menu_item_layout = 2131427330;
    public static final int abc_action_menu_layout = 2131427331;
    public static final int abc_action_mode_bar = 2131427332;
    public static final int abc_action_mode_close_item_material = 2131427333;
    public static final int abc_activity_chooser_view = 2131427334;
    public static final int abc_activity_chooser_view_list_item = 2131427335;
    public static final int abc_alert_dialog_button_bar_material = 2131427336;
    public static final int abc_alert_dialog_material = 2131427337;
    public static final int abc_alert_dialog_title_material = 2131427338;
    public static final int abc_dialog_title_material = 2131427339;
    public static final int abc_expanded_menu_layout = 2131427340;
    public static final int abc_list_menu_item_checkbox = 2131427341;
    public static final int abc_list_menu_item_icon = 2131427342;
    public static final int abc_list_menu_item_layout = 2131427343;
    public static final int abc_list_menu_item_radio = 2131427344;
    public static final int abc_popup_menu_header_item_layout = 2131427345;
    public static final int abc_popup_menu_item_layout = 2131427346;
    public static final int abc_screen_content_include = 2131427347;
    public static final int abc_screen_simple = 2131427348;
    public static final int abc_screen_simple_overlay_action_mode = 2131427349;
    public static final int abc_screen_toolbar = 2131427350;
    public static final int abc_search_dropdown_item_icons_2line = 2131427351;
    public static final int abc_search_view = 2131427352;
    public static final int abc_select_dialog_material = 2131427353;
    public static final int abc_tooltip = 2131427354;
    /**
     * Left blank and set in the static block, so this is not a compile-time constant: readers load
     * it at run time, and it cannot serve as a switch case label.
     */
    public static final int activity_edit_pharase;
    /**
     * This is another blank final. The first read from another class runs the static block, so
     * outside readers always see the assigned number.
     */
    public static final int activity_transparent;
    public static final int design_bottom_navigation_item = 2131427383;
    public static final int design_bottom_sheet_dialog = 2131427384;
    public static final int design_layout_snackbar = 2131427385;
    public static final int design_layout_snackbar_include = 2131427386;
    public static final int design_layout_tab_icon = 2131427387;
    public static final int design_layout_tab_text = 2131427388;
    public static final int design_menu_item_action_area = 2131427389;
    public static final int design_navigation_item = 2131427390;
    public static final int design_navigation_item_header = 2131427391;
    public static final int design_navigation_item_separator = 2131427392;
    public static final int design_navigation_item_subheader = 2131427393;
    public static final int design_navigation_menu = 2131427394;
    public static final int design_navigation_menu_item = 2131427395;
    public static final int design_text_input_password_icon = 2131427396;
    /**
     * Its number 2131427397 follows design_text_input_password_icon at 2131427396, continuing the
     * rising order of the inline values.
     */
    public static final int dialog_add_edit_phrase;
    public static final int include_titlebar = 2131427405;
    public static final int notification_action = 2131427417;
    public static final int notification_action_tombstone = 2131427418;
    public static final int notification_media_action = 2131427419;
    public static final int notification_media_cancel_action = 2131427420;
    public static final int notification_template_big_media = 2131427421;
    public static final int notification_template_big_media_custom = 2131427422;
    public static final int notification_template_big_media_narrow = 2131427423;
    public static final int notification_template_big_media_narrow_custom = 2131427424;
    public static final int notification_template_custom_big = 2131427425;
    public static final int notification_template_icon_group = 2131427426;
    public static final int notification_template_lines_media = 2131427427;
    public static final int notification_template_media = 2131427428;
    public static final int notification_template_media_custom = 2131427429;
    public static final int notification_template_part_chronometer = 2131427430;
    public static final int notification_template_part_time = 2131427431;
    /**
     * PhraseHolderCreator reads this for every row. Because it is not inlined, that class picks up
     * a new value here without being recompiled.
     */
    public static final int phrase_item;
    public static final int select_dialog_item_material = 2131427439;
    public static final int select_dialog_multichoice_material = 2131427440;
    public static final int select_dialog_singlechoice_material = 2131427441;
    public static final int support_simple_spinner_dropdown_item = 2131427447;

    static {
        // None of these assignments reads another, so their order does not matter. Each value fits
        // the rising sequence, for example phrase_item 2131427432 directly after
        // notification_template_part_time 2131427431.
        activity_edit_pharase = 2131427358;
        activity_transparent = 2131427375;
        dialog_add_edit_phrase = 2131427397;
        phrase_item = 2131427432;
    }
}
