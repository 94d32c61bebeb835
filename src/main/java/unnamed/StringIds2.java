/*
 * Holds named int identifiers as static final fields, with values that ascend in the same order as
 * the names. Most are set inline. Eight are blank finals assigned in the static initializer
 * instead, which changes how other classes see them.
 */
package unnamed;

public final class StringIds2 {
    /**
     * The abc_ entries take consecutive values, one per line, from 2131558400 to 2131558428.
     */
    public static final int abc_action_bar_home_description=2131558400;
    public static final int abc_action_bar_up_description=2131558401;
    public static final int abc_action_menu_overflow_description=2131558402;
    public static final int abc_action_mode_done=2131558403;
    public static final int abc_activity_chooser_view_see_all=2131558404;
    public static final int abc_activitychooserview_choose_application=2131558405;
    public static final int abc_capital_off=2131558406;
    public static final int abc_capital_on=2131558407;
    public static final int abc_font_family_body_1_material=2131558408;
    public static final int abc_font_family_body_2_material=2131558409;
    public static final int abc_font_family_button_material=2131558410;
    public static final int abc_font_family_caption_material=2131558411;
    public static final int abc_font_family_display_1_material=2131558412;
    public static final int abc_font_family_display_2_material=2131558413;
    public static final int abc_font_family_display_3_material=2131558414;
    public static final int abc_font_family_display_4_material=2131558415;
    public static final int abc_font_family_headline_material=2131558416;
    public static final int abc_font_family_menu_material=2131558417;
    public static final int abc_font_family_subhead_material=2131558418;
    public static final int abc_font_family_title_material=2131558419;
    public static final int abc_search_hint=2131558420;
    public static final int abc_searchview_description_clear=2131558421;
    public static final int abc_searchview_description_query=2131558422;
    public static final int abc_searchview_description_search=2131558423;
    public static final int abc_searchview_description_submit=2131558424;
    public static final int abc_searchview_description_voice=2131558425;
    public static final int abc_shareactionprovider_share_with=2131558426;
    public static final int abc_shareactionprovider_share_with_application=2131558427;
    public static final int abc_toolbar_collapse_description=2131558428;
    /**
     * A blank final is not a constant expression, so unlike the inline fields its value is not
     * copied into other classes at compile time. Those classes read it at run time, and it cannot
     * serve as a switch case label.
     */
    public static final int app_key;
    public static final int app_name =2131558442;
    public static final int back =2131558446;
    public static final int cloud_url;
    public static final int convenient_translate =2131558481;
    public static final int copy_failed =2131558483;
    public static final int copy_success =2131558484;
    public static final int developer_key;
    public static final int intellegent_translate =2131558516;
    public static final int key_fuzzy_set;
    public static final int log_count;
    public static final int log_file_size;
    public static final int log_level;
    public static final int log_path;
    /**
     * The permission_name_ entries are also consecutive, from 2131558564 to 2131558572.
     */
    public static final int permission_name_calendar=2131558564;
    public static final int permission_name_camera=2131558565;
    public static final int permission_name_contacts=2131558566;
    public static final int permission_name_location=2131558567;
    public static final int permission_name_microphone=2131558568;
    public static final int permission_name_phone=2131558569;
    public static final int permission_name_sensors=2131558570;
    public static final int permission_name_sms=2131558571;
    public static final int permission_name_storage=2131558572;
    public static final int please_pause_to_edit =2131558581;
    public static final int search_menu_title=2131558590;
    public static final int status_bar_notification_info_overflow=2131558628;
    public static final int test_app_key =2131558643;
    public static final int voice_note_to_long =2131558673;

    static {
        // Each blank final must be assigned exactly once in this block or compilation fails. The
        // values keep the ascending order, so app_key falls just before app_name.
        app_key =2131558441;
        cloud_url =2131558477;
        developer_key =2131558492;
        key_fuzzy_set =2131558526;
        log_count =2131558539;
        log_file_size =2131558540;
        log_level =2131558541;
        log_path =2131558542;
    }
}
