package unnamed;

/**
 * Holds int ids of string resources, one public static final field per string, so code can pass a
 * named id to a lookup such as Context.getString(int) instead of a bare number. Fields are listed
 * alphabetically and the values rise in the same order, but with gaps, so an id can't be derived
 * by adding an offset to a neighbour. All fields but two are compile-time constants.
 */
public final class StringResIds {
    /**
     * The abc_ ids run without gaps from 2131558400 to 2131558428; the next field,
     * action_settings, jumps to 2131558436.
     */
    public static final int abc_action_bar_home_description = 2131558400;
    public static final int abc_action_bar_up_description = 2131558401;
    public static final int abc_action_menu_overflow_description = 2131558402;
    public static final int abc_action_mode_done = 2131558403;
    public static final int abc_activity_chooser_view_see_all = 2131558404;
    public static final int abc_activitychooserview_choose_application = 2131558405;
    public static final int abc_capital_off = 2131558406;
    public static final int abc_capital_on = 2131558407;
    public static final int abc_font_family_body_1_material = 2131558408;
    public static final int abc_font_family_body_2_material = 2131558409;
    public static final int abc_font_family_button_material = 2131558410;
    public static final int abc_font_family_caption_material = 2131558411;
    public static final int abc_font_family_display_1_material = 2131558412;
    public static final int abc_font_family_display_2_material = 2131558413;
    public static final int abc_font_family_display_3_material = 2131558414;
    public static final int abc_font_family_display_4_material = 2131558415;
    public static final int abc_font_family_headline_material = 2131558416;
    public static final int abc_font_family_menu_material = 2131558417;
    public static final int abc_font_family_subhead_material = 2131558418;
    public static final int abc_font_family_title_material = 2131558419;
    public static final int abc_search_hint = 2131558420;
    public static final int abc_searchview_description_clear = 2131558421;
    public static final int abc_searchview_description_query = 2131558422;
    public static final int abc_searchview_description_search = 2131558423;
    public static final int abc_searchview_description_submit = 2131558424;
    public static final int abc_searchview_description_voice = 2131558425;
    public static final int abc_shareactionprovider_share_with = 2131558426;
    public static final int abc_shareactionprovider_share_with_application = 2131558427;
    public static final int abc_toolbar_collapse_description = 2131558428;
    public static final int action_settings = 2131558436;
    /**
     * appKey and app_key differ only in spelling yet are separate ids (2131558440 and 2131558441),
     * so using the wrong one loads a different string.
     */
    public static final int appKey = 2131558440;
    public static final int app_key = 2131558441;
    public static final int app_name = 2131558442;
    public static final int appbar_scrolling_view_behavior = 2131558443;
    public static final int audio_error = 2131558445;
    public static final int back = 2131558446;
    public static final int bottom_sheet_behavior = 2131558449;
    public static final int can_not_connect_to_asr_service = 2131558461;
    public static final int capUrl = 2131558464;
    public static final int character_counter_pattern = 2131558465;
    public static final int check_network_and_click_blank_area_restart = 2131558466;
    public static final int clear_log = 2131558469;
    public static final int click_blank_area_restart = 2131558470;
    public static final int close = 2131558476;
    public static final int cloud_url = 2131558477;
    public static final int convenient_translate = 2131558481;
    public static final int copy_failed = 2131558483;
    public static final int copy_success = 2131558484;
    public static final int dataPath = 2131558486;
    public static final int developer_key = 2131558492;
    public static final int environment = 2131558500;
    public static final int hello_world = 2131558511;
    public static final int intellegent_translate = 2131558516;
    public static final int interim_results = 2131558517;
    public static final int key_fuzzy_set = 2131558526;
    public static final int language_not_available = 2131558537;
    public static final int log_area = 2131558538;
    public static final int log_count = 2131558539;
    public static final int log_file_size = 2131558540;
    public static final int log_level = 2131558541;
    public static final int log_path = 2131558542;
    public static final int low_voice_waring = 2131558544;
    public static final int mode_prompt = 2131558546;
    public static final int net_or_server_failed = 2131558548;
    public static final int network_error = 2131558550;
    public static final int network_error_please_check = 2131558551;
    public static final int no_voice_waring = 2131558555;
    public static final int password_toggle_content_description = 2131558558;
    public static final int path_password_eye = 2131558559;
    public static final int path_password_eye_mask_strike_through = 2131558560;
    public static final int path_password_eye_mask_visible = 2131558561;
    public static final int path_password_strike_through = 2131558562;
    /**
     * The permission_name_ ids are consecutive, 2131558564 through 2131558572, one per permission
     * name.
     */
    public static final int permission_name_calendar = 2131558564;
    public static final int permission_name_camera = 2131558565;
    public static final int permission_name_contacts = 2131558566;
    public static final int permission_name_location = 2131558567;
    public static final int permission_name_microphone = 2131558568;
    public static final int permission_name_phone = 2131558569;
    public static final int permission_name_sensors = 2131558570;
    public static final int permission_name_sms = 2131558571;
    public static final int permission_name_storage = 2131558572;
    public static final int please_check_network = 2131558577;
    /**
     * Declared without an initializer, so it is set in the static block and is not a compile-time
     * constant: it can't be a switch case label, and other classes read its value at run time
     * instead of having it copied in when they are compiled.
     */
    public static final int please_pause_to_edit;
    public static final int recorder_busy = 2131558587;
    public static final int recorder_start_failed = 2131558588;
    public static final int retry = 2131558589;
    public static final int search_menu_title = 2131558590;
    public static final int secret = 2131558591;
    public static final int session_busy = 2131558592;
    public static final int start = 2131558626;
    public static final int status_bar_notification_info_overflow = 2131558628;
    public static final int sysUrl = 2131558642;
    public static final int test_app_key = 2131558643;
    /**
     * Like please_pause_to_edit, assigned in the static block, so it can't be used where a
     * constant expression is required.
     */
    public static final int voice_note_to_long;
    public static final int weburl = 2131558675;

    static {
        // Both values keep the alphabetical order of the other ids: 2131558581 sits between
        // please_check_network and recorder_busy, and 2131558673 sits between test_app_key and
        // weburl.
        please_pause_to_edit = 2131558581;
        voice_note_to_long = 2131558673;
    }
}
