/*
 * Holds one int constant per layout name. Each is a static final int set from a literal, so Java
 * copies the value into every class that reads it. Changing a value here has no effect on already
 * compiled callers until they are rebuilt.
 */
package unnamed;

public final class LayoutIds {
	/**
	 * This first block rises by exactly one per entry, from 2131427328 to 2131427354.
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
	 * From here the values skip ranges and are no longer contiguous. No two constants in this
	 * class share a value.
	 */
	public static final int activity_test_recorder = 2131427371;
	public static final int activity_translate = 2131427373;
	public static final int activity_translate_home = 2131427374;
	public static final int activity_voice_translate = 2131427376;
	public static final int asr_recoder_view = 2131427377;
	public static final int spinner_item = 2131427445;
	public static final int spinner_layout = 2131427446;
	public static final int translate_select_spinner = 2131427456;
	public static final int voice_view_pop = 2131427468;
	/**
	 * The list is not sorted by value: include_titlebar and the entries below it are smaller than
	 * voice_view_pop above. Look a layout up by name, never by position.
	 */
	public static final int include_titlebar = 2131427405;
	public static final int notification_action = 2131427417;
	public static final int notification_action_tombstone = 2131427418;
	public static final int notification_template_custom_big = 2131427425;
	public static final int notification_template_icon_group = 2131427426;
	public static final int notification_template_part_chronometer = 2131427430;
	public static final int notification_template_part_time = 2131427431;
	public static final int select_dialog_item_material = 2131427439;
	public static final int select_dialog_multichoice_material = 2131427440;
	public static final int select_dialog_singlechoice_material = 2131427441;
	public static final int support_simple_spinner_dropdown_item = 2131427447;
	public static final int voice_tip = 2131427466;
}
