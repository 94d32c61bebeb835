/*
 * Holds one public static final int per named string and does no work of its own; each value is an
 * int handle, not the text. Because every field is a compile-time constant, callers get the number
 * inlined, so a changed value reaches only code recompiled against this class. Fields run mostly
 * in rising value order with gaps between runs, and a name alone says nothing about its number.
 */
package unnamed;

public final class StringIds {
  /**
   * From here to abc_toolbar_collapse_description the values rise in unbroken steps of one,
   * 0x7f0d0000 through 0x7f0d001c, which makes twenty-nine constants.
   */
  public static final int abc_action_bar_home_description = 0x7f0d0000;
  public static final int abc_action_bar_up_description = 0x7f0d0001;
  public static final int abc_action_menu_overflow_description = 0x7f0d0002;
  public static final int abc_action_mode_done = 0x7f0d0003;
  public static final int abc_activity_chooser_view_see_all = 0x7f0d0004;
  public static final int abc_activitychooserview_choose_application = 0x7f0d0005;
  public static final int abc_capital_off = 0x7f0d0006;
  public static final int abc_capital_on = 0x7f0d0007;
  public static final int abc_font_family_body_1_material = 0x7f0d0008;
  public static final int abc_font_family_body_2_material = 0x7f0d0009;
  public static final int abc_font_family_button_material = 0x7f0d000a;
  public static final int abc_font_family_caption_material = 0x7f0d000b;
  public static final int abc_font_family_display_1_material = 0x7f0d000c;
  public static final int abc_font_family_display_2_material = 0x7f0d000d;
  public static final int abc_font_family_display_3_material = 0x7f0d000e;
  public static final int abc_font_family_display_4_material = 0x7f0d000f;
  public static final int abc_font_family_headline_material = 0x7f0d0010;
  public static final int abc_font_family_menu_material = 0x7f0d0011;
  public static final int abc_font_family_subhead_material = 0x7f0d0012;
  public static final int abc_font_family_title_material = 0x7f0d0013;
  public static final int abc_search_hint = 0x7f0d0014;
  public static final int abc_searchview_description_clear = 0x7f0d0015;
  public static final int abc_searchview_description_query = 0x7f0d0016;
  public static final int abc_searchview_description_search = 0x7f0d0017;
  public static final int abc_searchview_description_submit = 0x7f0d0018;
  public static final int abc_searchview_description_voice = 0x7f0d0019;
  public static final int abc_shareactionprovider_share_with = 0x7f0d001a;
  public static final int abc_shareactionprovider_share_with_application = 0x7f0d001b;
  public static final int abc_toolbar_collapse_description = 0x7f0d001c;
  /**
   * The sequence breaks here: 0x7f0d001c is followed by 0x7f0d0024. An id therefore cannot be
   * worked out by adding an offset to a neighbour, and no field in this class takes the skipped
   * values.
   */
  public static final int action_settings = 0x7f0d0024;
  public static final int all_spaces = 0x7f0d0027;
  /**
   * appKey and app_key are separate constants with different values, 0x7f0d0028 and 0x7f0d0029, so
   * the two spellings are not interchangeable.
   */
  public static final int appKey = 0x7f0d0028;
  public static final int app_key = 0x7f0d0029;
  public static final int app_name = 0x7f0d002a;
  public static final int audio_error = 0x7f0d002d;
  public static final int back = 0x7f0d002e;
  public static final int can_not_connect_to_asr_service = 0x7f0d003d;
  public static final int capUrl = 0x7f0d0040;
  public static final int check_network_and_click_blank_area_restart = 0x7f0d0042;
  public static final int clear_log = 0x7f0d0045;
  public static final int click_blank_area_restart = 0x7f0d0046;
  public static final int close = 0x7f0d004c;
  public static final int cloud_url = 0x7f0d004d;
  public static final int connect_timeout = 0x7f0d004f;
  public static final int convenient_translate = 0x7f0d0051;
  public static final int copy_failed = 0x7f0d0053;
  public static final int copy_success = 0x7f0d0054;
  public static final int dataPath = 0x7f0d0056;
  public static final int developer_key = 0x7f0d005c;
  public static final int duplicate = 0x7f0d005e;
  public static final int empty_content = 0x7f0d0062;
  public static final int environment = 0x7f0d0064;
  public static final int hello_world = 0x7f0d006f;
  public static final int input_beyond_boundary = 0x7f0d0073;
  public static final int intellegent_translate = 0x7f0d0074;
  public static final int interim_results = 0x7f0d0075;
  public static final int key_fuzzy_set = 0x7f0d007e;
  public static final int language_not_available = 0x7f0d0089;
  /**
   * The log_ entries form one contiguous run, 0x7f0d008a through 0x7f0d008e, five values in name
   * order.
   */
  public static final int log_area = 0x7f0d008a;
  public static final int log_count = 0x7f0d008b;
  public static final int log_file_size = 0x7f0d008c;
  public static final int log_level = 0x7f0d008d;
  public static final int log_path = 0x7f0d008e;
  public static final int low_voice_waring = 0x7f0d0090;
  public static final int mode_prompt = 0x7f0d0092;
  public static final int net_or_server_failed = 0x7f0d0094;
  public static final int network_error = 0x7f0d0096;
  public static final int network_error_please_check = 0x7f0d0097;
  public static final int network_unavailable = 0x7f0d0098;
  public static final int no_voice_waring = 0x7f0d009b;
  /**
   * The permission_ entries sit in one contiguous run, 0x7f0d00a3 through 0x7f0d00b0, fourteen
   * values with no gap between them.
   */
  public static final int permission_camera_rationale = 0x7f0d00a3;
  public static final int permission_name_calendar = 0x7f0d00a4;
  public static final int permission_name_camera = 0x7f0d00a5;
  public static final int permission_name_contacts = 0x7f0d00a6;
  public static final int permission_name_location = 0x7f0d00a7;
  public static final int permission_name_microphone = 0x7f0d00a8;
  public static final int permission_name_phone = 0x7f0d00a9;
  public static final int permission_name_sensors = 0x7f0d00aa;
  public static final int permission_name_sms = 0x7f0d00ab;
  public static final int permission_name_storage = 0x7f0d00ac;
  public static final int permission_record_audio_denied = 0x7f0d00ad;
  public static final int permission_record_audio_neverask = 0x7f0d00ae;
  public static final int permission_storage_denied = 0x7f0d00af;
  public static final int permission_storage_neverask = 0x7f0d00b0;
  public static final int please_check_network = 0x7f0d00b1;
  public static final int please_input_arabic_only = 0x7f0d00b2;
  public static final int please_input_chiese_only = 0x7f0d00b3;
  public static final int please_input_english_words_only = 0x7f0d00b4;
  public static final int please_pause_to_edit = 0x7f0d00b5;
  public static final int please_press_to_speak_en = 0x7f0d00b6;
  public static final int please_touch_to_input_text = 0x7f0d00b7;
  public static final int recorder_busy = 0x7f0d00bb;
  public static final int recorder_start_failed = 0x7f0d00bc;
  public static final int retry = 0x7f0d00bd;
  public static final int search_menu_title = 0x7f0d00be;
  /**
   * Like every field here, this is only an int handle; the class holds no string text.
   */
  public static final int secret = 0x7f0d00bf;
  public static final int session_busy = 0x7f0d00c0;
  public static final int set = 0x7f0d00c1;
  /**
   * velvalia_slogan (0x7f0d00de) sits between set (0x7f0d00c1) and speak (0x7f0d00e0), which shows
   * that fields here follow value order, not alphabetical order.
   */
  public static final int velvalia_slogan = 0x7f0d00de;
  public static final int speak = 0x7f0d00e0;
  public static final int start = 0x7f0d00e2;
  public static final int status_bar_notification_info_overflow = 0x7f0d00e4;
  public static final int sysUrl = 0x7f0d00f2;
  /**
   * test_app_key (0x7f0d00f3) is a third value, distinct from both appKey and app_key.
   */
  public static final int test_app_key = 0x7f0d00f3;
  public static final int text_translate = 0x7f0d00f6;
  public static final int translate = 0x7f0d00fb;
  public static final int translate_btn_text_en = 0x7f0d00fc;
  public static final int translate_btn_text_wei = 0x7f0d00fd;
  public static final int translate_cn = 0x7f0d00fe;
  public static final int translate_en = 0x7f0d00ff;
  public static final int translate_hint_text = 0x7f0d0100;
  public static final int translate_hint_text_en = 0x7f0d0101;
  public static final int translate_hint_text_wei = 0x7f0d0102;
  /**
   * This is the one place where source order and value order disagree: translate_wei is 0x7f0d0104
   * but comes before translate_result at 0x7f0d0103. Reading the fields in source order therefore
   * yields a falling pair here.
   */
  public static final int translate_wei = 0x7f0d0104;
  public static final int translate_result = 0x7f0d0103;
  public static final int tts_init_failure = 0x7f0d0105;
  public static final int voice_note_to_long = 0x7f0d0111;
  public static final int voice_translate = 0x7f0d0112;
  /**
   * weburl, at 0x7f0d0113, holds the largest value in the class.
   */
  public static final int weburl = 0x7f0d0113;
}
