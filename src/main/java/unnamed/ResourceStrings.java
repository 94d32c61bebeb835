/*
 * Integer constants, one per name, grouped loosely by name prefix and listed in strictly ascending
 * value order, so no two constants share a value. Each is a compile-time constant, so the Java
 * compiler copies its value into any class that reads it; a changed value only reaches those
 * classes once they are recompiled as well. The class holds nothing but these constants.
 */
package unnamed;

public final class ResourceStrings {

	//@formatter:off
	public final static int abc_action_bar_home_description = 0x7f0d0000;
	/**
	 * The abc_ block from 0x7f0d0000 to 0x7f0d001c is contiguous, 29 constants whose low bits rise
	 * by one per line.
	 */
	public final static int abc_action_bar_up_description = 0x7f0d0001;
	public final static int abc_action_menu_overflow_description = 0x7f0d0002;
	public final static int abc_action_mode_done = 0x7f0d0003;
	public final static int abc_activity_chooser_view_see_all = 0x7f0d0004;
	public final static int abc_activitychooserview_choose_application = 0x7f0d0005;
	public final static int abc_capital_off = 0x7f0d0006;
	public final static int abc_capital_on = 0x7f0d0007;
	public final static int abc_font_family_body_1_material = 0x7f0d0008;
	public final static int abc_font_family_body_2_material = 0x7f0d0009;
	public final static int abc_font_family_button_material = 0x7f0d000a;
	public final static int abc_font_family_caption_material = 0x7f0d000b;
	public final static int abc_font_family_display_1_material = 0x7f0d000c;
	public final static int abc_font_family_display_2_material = 0x7f0d000d;
	public final static int abc_font_family_display_3_material = 0x7f0d000e;
	public final static int abc_font_family_display_4_material = 0x7f0d000f;
	public final static int abc_font_family_headline_material = 0x7f0d0010;
	public final static int abc_font_family_menu_material = 0x7f0d0011;
	public final static int abc_font_family_subhead_material = 0x7f0d0012;
	public final static int abc_font_family_title_material = 0x7f0d0013;
	public final static int abc_search_hint = 0x7f0d0014;
	public final static int abc_searchview_description_clear = 0x7f0d0015;
	public final static int abc_searchview_description_query = 0x7f0d0016;
	public final static int abc_searchview_description_search = 0x7f0d0017;
	public final static int abc_searchview_description_submit = 0x7f0d0018;
	public final static int abc_searchview_description_voice = 0x7f0d0019;
	public final static int abc_shareactionprovider_share_with = 0x7f0d001a;
	public final static int abc_shareactionprovider_share_with_application = 0x7f0d001b;
	public final static int abc_toolbar_collapse_description = 0x7f0d001c;
	
	/**
	 * The jump from 0x7f0d001c to 0x7f0d0024 shows the list has gaps, so a value cannot be derived
	 * from its neighbour by adding one.
	 */
	public final static int action_settings = 0x7f0d0024;
	
	/**
	 * appKey and app_key are separate constants with different values, 0x7f0d0028 and 0x7f0d0029,
	 * so the two spellings are not interchangeable.
	 */
	public final static int appKey = 0x7f0d0028;
	public final static int app_key = 0x7f0d0029;
	public final static int app_name = 0x7f0d002a;
	
	public final static int audio_error = 0x7f0d002d;
	public final static int back = 0x7f0d002e;
	public final static int can_not_connect_to_asr_service = 0x7f0d003d;
	public final static int capUrl = 0x7f0d0040;
	public final static int check_network_and_click_blank_area_restart = 0x7f0d0042;
	public final static int clear_log = 0x7f0d0045;
	public final static int click_blank_area_restart = 0x7f0d0046;
	public final static int close = 0x7f0d004c;
	public final static int cloud_url = 0x7f0d004d;
	
	public final static int convenient_translate = 0x7f0d0051;
	public final static int copy_failed = 0x7f0d0053;
	public final static int copy_success = 0x7f0d0054;
	public final static int dataPath = 0x7f0d0056;
	
	public final static int developer_key = 0x7f0d005c;
	public final static int environment = 0x7f0d0064;
	public final static int hello_world = 0x7f0d006f;
	public final static int intellegent_translate = 0x7f0d0074;
	public final static int interim_results = 0x7f0d0075;
	public final static int key_fuzzy_set = 0x7f0d007e;
	
	public final static int language_not_available = 0x7f0d0089;
	/**
	 * The five log_ constants run from 0x7f0d008a to 0x7f0d008e without a gap.
	 */
	public final static int log_area = 0x7f0d008a;
	public final static int log_count = 0x7f0d008b;
	public final static int log_file_size = 0x7f0d008c;
	public final static int log_level = 0x7f0d008d;
	public final static int log_path = 0x7f0d008e;
	public final static int low_voice_waring = 0x7f0d0090;
	public final static int mode_prompt = 0x7f0d0092;
	public final static int net_or_server_failed = 0x7f0d0094;
	public final static int network_error = 0x7f0d0096;
	public final static int network_error_please_check = 0x7f0d0097;
	public final static int no_voice_waring = 0x7f0d009b;
	/**
	 * The permission_name_ block runs from 0x7f0d00a4 to 0x7f0d00ac without a gap, nine constants
	 * in a row.
	 */
	public final static int permission_name_calendar = 0x7f0d00a4;
	public final static int permission_name_camera = 0x7f0d00a5;
	public final static int permission_name_contacts = 0x7f0d00a6;
	public final static int permission_name_location = 0x7f0d00a7;
	public final static int permission_name_microphone = 0x7f0d00a8;
	public final static int permission_name_phone = 0x7f0d00a9;
	public final static int permission_name_sensors = 0x7f0d00aa;
	public final static int permission_name_sms = 0x7f0d00ab;
	public final static int permission_name_storage = 0x7f0d00ac;
	public final static int please_check_network = 0x7f0d00b1;
	public final static int please_pause_to_edit = 0x7f0d00b5;
	public final static int recorder_busy = 0x7f0d00bb;
	public final static int recorder_start_failed = 0x7f0d00bc;
	public final static int retry = 0x7f0d00bd;
	public final static int search_menu_title = 0x7f0d00be;
	public final static int secret = 0x7f0d00bf;
	
	public final static int session_busy = 0x7f0d00c0;
	/**
	 * The step from session_busy at 0x7f0d00c0 to 0x7f0d00e2 is the widest gap in the list, 34
	 * values.
	 */
	public final static int start = 0x7f0d00e2;
	public final static int status_bar_notification_info_overflow = 0x7f0d00e4;
	public final static int sysUrl = 0x7f0d00f2;
	public final static int test_app_key = 0x7f0d00f3;
	
	public final static int voice_note_to_long = 0x7f0d0111;
	/**
	 * weburl, 0x7f0d0113, is the highest value in the class.
	 */
	public final static int weburl = 0x7f0d0113;
	//@formatter:on
}
