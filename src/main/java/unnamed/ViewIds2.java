/*
 * Holds a flat table of named int identifiers that other code reads by field name. The class has
 * no methods and no state that changes after class initialization. The values climb by one in
 * declaration order, from 2131296256 to 2131296794. The names are laid out in ASCII sort order, so
 * uppercase names come before lowercase ones. Most fields are compile-time constants set where
 * they are declared. Five are declared blank and get their values in the static initializer at the
 * bottom; that keeps them in the same one-apart sequence but changes how callers bind to them.
 */
package unnamed;

/**
 * Declared final, so it cannot be subclassed. It has no explicit constructor, so the compiler
 * supplies a default one, though every member is static and none needs an instance. Callers write
 * ViewIds2.name, and two of these values being equal means the same entry only because each field
 * takes a different number in the one-apart sequence.
 */
public final class ViewIds2 {
    /**
     * First value of the sequence. Each later field is one more than the field declared before it,
     * so a field's value is 2131296256 plus its zero-based position. For example, about_mail is at
     * position 7, and 2131296256 + 7 = 2131296263, which matches its initializer. Because this
     * initializer is a constant expression, javac copies the number into every class that reads
     * ALT, so changing it here does not reach those classes until they are recompiled.
     */
    public static final int ALT = 2131296256;
    public static final int CTRL = 2131296257;
    public static final int FUNCTION = 2131296258;
    public static final int LinearLayout1 = 2131296259;
    public static final int META = 2131296260;
    public static final int SHIFT = 2131296261;
    /**
     * ALT through SYM, plus LinearLayout1, sit ahead of every lowercase name because uppercase
     * letters precede lowercase ones in ASCII. For the same reason LinearLayout1 falls between
     * FUNCTION and META, since L sorts after F and before M. SYM is at position 6, so its value is
     * 2131296256 + 6 = 2131296262.
     */
    public static final int SYM = 2131296262;
    public static final int about_mail = 2131296263;
    public static final int about_version = 2131296264;
    public static final int about_web = 2131296265;
    public static final int action0 = 2131296266;
    public static final int action_bar = 2131296267;
    public static final int action_bar_activity_content = 2131296268;
    public static final int action_bar_container = 2131296269;
    public static final int action_bar_root = 2131296270;
    public static final int action_bar_spinner = 2131296271;
    public static final int action_bar_subtitle = 2131296272;
    public static final int action_bar_title = 2131296273;
    public static final int action_container = 2131296274;
    public static final int action_context_bar = 2131296275;
    public static final int action_divider = 2131296276;
    public static final int action_image = 2131296277;
    public static final int action_menu_divider = 2131296278;
    public static final int action_menu_presenter = 2131296279;
    public static final int action_mode_bar = 2131296280;
    public static final int action_mode_bar_stub = 2131296281;
    public static final int action_mode_close_button = 2131296282;
    public static final int action_text = 2131296283;
    public static final int actions = 2131296284;
    public static final int activity_chooser_view_content = 2131296285;
    public static final int activity_main = 2131296286;
    public static final int add = 2131296287;
    public static final int adjust_background = 2131296288;
    public static final int alertTitle = 2131296289;
    public static final int all = 2131296290;
    public static final int always = 2131296291;
    public static final int asr_view_recorder = 2131296292;
    public static final int async = 2131296293;
    public static final int auto = 2131296294;
    public static final int barrier = 2131296295;
    public static final int base_activity_right = 2131296296;
    public static final int beginning = 2131296297;
    public static final int biz_scanner_bar = 2131296298;
    public static final int black = 2131296299;
    public static final int blocking = 2131296300;
    public static final int blue = 2131296301;
    public static final int bottom = 2131296302;
    public static final int bottom_shadow = 2131296303;
    /**
     * bt_clear, bt_close and bt_record come before every btn_ name because the underscore (code
     * 95) sorts ahead of the letter n (code 110). The same rule puts scrollView before
     * scroll_content further down. A name that is a prefix of a longer one sorts first, which is
     * why btn_edit_select precedes btn_edit_selectall.
     */
    public static final int bt_clear = 2131296304;
    public static final int bt_close = 2131296305;
    public static final int bt_record = 2131296306;
    public static final int btn_add_height = 2131296307;
    public static final int btn_add_phrase = 2131296308;
    public static final int btn_adjust_height = 2131296309;
    public static final int btn_back = 2131296310;
    public static final int btn_bizcard = 2131296311;
    public static final int btn_button_effect = 2131296312;
    public static final int btn_camera_back = 2131296313;
    public static final int btn_camera_capture = 2131296314;
    public static final int btn_camera_light = 2131296315;
    public static final int btn_cancel = 2131296316;
    public static final int btn_choose_recapture = 2131296317;
    public static final int btn_choose_recognize = 2131296318;
    public static final int btn_choose_recognizing = 2131296319;
    public static final int btn_commit = 2131296320;
    public static final int btn_complete_height = 2131296321;
    public static final int btn_delete = 2131296322;
    public static final int btn_edit_back = 2131296323;
    public static final int btn_edit_copy = 2131296324;
    public static final int btn_edit_cut = 2131296325;
    public static final int btn_edit_delete = 2131296326;
    public static final int btn_edit_down = 2131296327;
    public static final int btn_edit_end = 2131296328;
    public static final int btn_edit_enter = 2131296329;
    public static final int btn_edit_left = 2131296330;
    public static final int btn_edit_paste = 2131296331;
    public static final int btn_edit_right = 2131296332;
    public static final int btn_edit_select = 2131296333;
    public static final int btn_edit_selectall = 2131296334;
    public static final int btn_edit_start = 2131296335;
    public static final int btn_edit_up = 2131296336;
    public static final int btn_emoji_back = 2131296337;
    public static final int btn_emoji_del = 2131296338;
    public static final int btn_face = 2131296339;
    public static final int btn_flash = 2131296340;
    public static final int btn_input_back = 2131296341;
    public static final int btn_multi_guide_back = 2131296342;
    public static final int btn_multi_guide_copy = 2131296343;
    public static final int btn_multi_scan_connect = 2131296344;
    public static final int btn_multimedia = 2131296345;
    public static final int btn_qr_back = 2131296346;
    public static final int btn_reset_default_height = 2131296347;
    public static final int btn_result_back = 2131296348;
    public static final int btn_result_copy = 2131296349;
    public static final int btn_result_recapture = 2131296350;
    public static final int btn_save = 2131296351;
    public static final int btn_select_all = 2131296352;
    public static final int btn_send = 2131296353;
    public static final int btn_setup_1 = 2131296354;
    public static final int btn_setup_2 = 2131296355;
    /**
     * Declared without an initializer, so this is a blank final and not a constant variable; the
     * static initializer below must assign it exactly once or compilation fails. Its value,
     * 2131296356, sits between btn_setup_2 (2131296355) and btn_speak_done (2131296357), so the
     * sequence has no gap. Unlike its neighbours, its number is not copied into callers. Each read
     * goes to this field at run time, and the first such read triggers initialization of this
     * class.
     */
    public static final int btn_speak_close;
    /**
     * A constant variable again, so it can serve as a switch case label or an annotation element.
     * btn_speak_close on the line above cannot, because its value is not a constant expression.
     */
    public static final int btn_speak_done = 2131296357;
    /**
     * Another blank final, given 2131296358 in the static initializer. Together with
     * btn_speak_setting it forms a pair of adjacent fields whose values appear only in that block,
     * after btn_speak_done at 2131296357 and before btn_speak_start_pause at 2131296360.
     */
    public static final int btn_speak_option;
    /**
     * Gets 2131296359 in the static initializer. Giving it an initializer here as well as the
     * assignment there would not compile, because a final field may be assigned only once. Making
     * it an ordinary constant means putting the number here and deleting its line from the block
     * in the same change.
     */
    public static final int btn_speak_setting;
    public static final int btn_speak_start_pause = 2131296360;
    public static final int btn_start_activity = 2131296361;
    public static final int btn_symbol_back = 2131296362;
    public static final int btn_symbol_delete = 2131296363;
    public static final int btn_symbol_lock = 2131296364;
    public static final int btn_symbol_next_page = 2131296365;
    public static final int btn_symbol_pre_page = 2131296366;
    public static final int btn_take_photo = 2131296367;
    public static final int btn_voice = 2131296368;
    public static final int btn_voice_or_text = 2131296369;
    public static final int buttonPanel = 2131296370;
    public static final int camera = 2131296371;
    public static final int cancel_action = 2131296372;
    public static final int candidate = 2131296373;
    public static final int candidate_more = 2131296374;
    public static final int cap_text_camera = 2131296375;
    public static final int cb_asr_quick_setting_long_text_mode = 2131296376;
    public static final int cb_item_edit = 2131296377;
    public static final int center = 2131296378;
    public static final int center_horizontal = 2131296379;
    public static final int center_vertical = 2131296380;
    public static final int chains = 2131296381;
    public static final int checkbox = 2131296382;
    public static final int chronometer = 2131296383;
    public static final int circular = 2131296384;
    public static final int ck_interim_result = 2131296385;
    public static final int cl_layout_container = 2131296386;
    public static final int cl_permission_prompt_container = 2131296387;
    public static final int cl_text_container = 2131296388;
    public static final int cl_translate_result_box = 2131296389;
    public static final int clip_horizontal = 2131296390;
    public static final int clip_vertical = 2131296391;
    public static final int collapseActionView = 2131296392;
    public static final int composingContainer = 2131296393;
    public static final int container = 2131296394;
    public static final int contentPanel = 2131296395;
    public static final int coordinator = 2131296396;
    public static final int crv_clipboard_recyclerview = 2131296397;
    public static final int custom = 2131296398;
    public static final int customPanel = 2131296399;
    /**
     * To find the name for a value, subtract 2131296256 and count that many fields from ALT. For
     * example, 2131296400 − 2131296256 = 144, and the field at position 144 is cv_item_color_img,
     * declared with exactly 2131296400. The five fields set in the static initializer count at
     * their declared places, not at the block's.
     */
    public static final int cv_item_color_img = 2131296400;
    public static final int cyan = 2131296401;
    public static final int decor_content_parent = 2131296402;
    public static final int default_activity_button = 2131296403;
    public static final int design_bottom_sheet = 2131296404;
    public static final int design_menu_item_action_area = 2131296405;
    public static final int design_menu_item_action_area_stub = 2131296406;
    public static final int design_menu_item_text = 2131296407;
    public static final int design_navigation_view = 2131296408;
    public static final int dimensions = 2131296409;
    public static final int direct = 2131296410;
    public static final int disableHome = 2131296411;
    public static final int divider = 2131296412;
    public static final int divider1 = 2131296413;
    public static final int divider2 = 2131296414;
    public static final int dynamic = 2131296415;
    public static final int edit_query = 2131296416;
    public static final int edit_view = 2131296417;
    public static final int emoji_bottom = 2131296418;
    public static final int emoji_view = 2131296419;
    /**
     * empty holds 2131296420 like any other entry. Nothing here gives it, none, gone or invisible
     * a special numeric meaning. Every value in the class is at least 2131296256, so no field is
     * zero and a caller cannot use 0 to stand for one of these names.
     */
    public static final int empty = 2131296420;
    public static final int end = 2131296421;
    public static final int end_padder = 2131296422;
    public static final int enterAlways = 2131296423;
    public static final int enterAlwaysCollapsed = 2131296424;
    public static final int et_add_edit_phrase = 2131296425;
    public static final int et_chat = 2131296426;
    public static final int et_contact = 2131296427;
    public static final int et_content = 2131296428;
    public static final int et_note_description = 2131296429;
    public static final int et_note_title = 2131296430;
    public static final int et_text_recog_result = 2131296431;
    public static final int et_texttrans_text_box = 2131296432;
    public static final int exitUntilCollapsed = 2131296433;
    public static final int expand_activities_button = 2131296434;
    public static final int expanded_menu = 2131296435;
    public static final int fab = 2131296436;
    public static final int fill = 2131296437;
    public static final int fill_horizontal = 2131296438;
    public static final int fill_vertical = 2131296439;
    public static final int fixed = 2131296440;
    public static final int fl_camera_fr_loading = 2131296441;
    public static final int fl_camera_loading = 2131296442;
    public static final int fl_contanier = 2131296443;
    public static final int float_composing = 2131296444;
    public static final int float_control = 2131296445;
    public static final int floating_area = 2131296446;
    public static final int forever = 2131296447;
    public static final int frame = 2131296448;
    public static final int functional = 2131296449;
    public static final int fuzzy_select_recyclerview = 2131296450;
    public static final int fuzzy_select_titlebar = 2131296451;
    public static final int ghost_view = 2131296452;
    public static final int gone = 2131296453;
    public static final int gray_layout = 2131296454;
    public static final int green = 2131296455;
    public static final int groups = 2131296456;
    public static final int gv_emotion = 2131296457;
    public static final int home = 2131296458;
    public static final int homeAsUp = 2131296459;
    public static final int horizontal = 2131296460;
    public static final int hsv_toolbar = 2131296461;
    public static final int ib_item_delete = 2131296462;
    public static final int ib_translate_btn_left = 2131296463;
    public static final int ib_translate_btn_right = 2131296464;
    public static final int ib_voice_note_delete = 2131296465;
    public static final int ib_voice_note_resume = 2131296466;
    public static final int ib_voice_note_save = 2131296467;
    public static final int icon = 2131296468;
    public static final int icon_group = 2131296469;
    public static final int id_autolayout = 2131296470;
    public static final int id_tag_pageset = 2131296471;
    public static final int id_toolbar_left = 2131296472;
    public static final int id_toolbar_right = 2131296473;
    public static final int ifRoom = 2131296474;
    public static final int image = 2131296475;
    public static final int img_capture_result = 2131296476;
    public static final int img_result = 2131296477;
    public static final int include_titlebar = 2131296478;
    public static final int include_translate_home_titlebar = 2131296479;
    public static final int info = 2131296480;
    public static final int input_area = 2131296481;
    public static final int input_keyboard = 2131296482;
    public static final int invisible = 2131296483;
    public static final int italic = 2131296484;
    public static final int item_btn_symbol_title = 2131296485;
    public static final int item_container = 2131296486;
    public static final int item_touch_helper_previous_elevation = 2131296487;
    public static final int iv_app_back = 2131296488;
    public static final int iv_at_duplicate = 2131296489;
    public static final int iv_at_speak = 2131296490;
    public static final int iv_at_speaker_below = 2131296491;
    public static final int iv_cancel = 2131296492;
    public static final int iv_delete = 2131296493;
    public static final int iv_emoticon = 2131296494;
    public static final int iv_fuzzy_setting_checkbox = 2131296495;
    public static final int iv_icon = 2131296496;
    public static final int iv_logo = 2131296497;
    public static final int iv_more = 2131296498;
    public static final int iv_move = 2131296499;
    public static final int iv_note_edit = 2131296500;
    public static final int iv_result = 2131296501;
    public static final int iv_title_setting = 2131296502;
    public static final int iv_titlebar_back = 2131296503;
    public static final int iv_translate_speaker_upper = 2131296504;
    public static final int kb_select_rb = 2131296505;
    public static final int largeLabel = 2131296506;
    public static final int left = 2131296507;
    public static final int line1 = 2131296508;
    public static final int line3 = 2131296509;
    public static final int listMode = 2131296510;
    public static final int list_item = 2131296511;
    public static final int ll_bottom = 2131296512;
    public static final int ll_bottom_tools_container = 2131296513;
    public static final int ll_button_border = 2131296514;
    public static final int ll_container = 2131296515;
    public static final int ll_cursor_area = 2131296516;
    public static final int ll_edit = 2131296517;
    public static final int ll_left_function_area = 2131296518;
    public static final int ll_note_main_edit_tools = 2131296519;
    public static final int ll_qr_back = 2131296520;
    public static final int ll_result_top = 2131296521;
    public static final int ll_right_function_area = 2131296522;
    public static final int ly_kvml = 2131296523;
    public static final int ly_root = 2131296524;
    public static final int ly_tool = 2131296525;
    public static final int masked = 2131296526;
    public static final int media_actions = 2131296527;
    public static final int message = 2131296528;
    public static final int mic_area = 2131296529;
    public static final int middle = 2131296530;
    public static final int mini = 2131296531;
    public static final int more_candidate_back = 2131296532;
    public static final int more_candidate_bottom = 2131296533;
    public static final int more_candidate_down = 2131296534;
    public static final int more_candidate_item_txt = 2131296535;
    public static final int more_candidate_list_bg = 2131296536;
    public static final int more_candidate_null = 2131296537;
    public static final int more_candidate_recyclerview = 2131296538;
    public static final int more_candidate_up = 2131296539;
    public static final int multiply = 2131296540;
    public static final int navigation_header_container = 2131296541;
    public static final int never = 2131296542;
    public static final int none = 2131296543;
    public static final int normal = 2131296544;
    public static final int note_control = 2131296545;
    public static final int note_voice_view = 2131296546;
    public static final int notification_background = 2131296547;
    public static final int notification_main_column = 2131296548;
    public static final int notification_main_column_container = 2131296549;
    public static final int ocr_line = 2131296550;
    public static final int ocr_line1 = 2131296551;
    public static final int ocr_line2 = 2131296552;
    /**
     * off (2131296553) and on (2131296554) are distinct numbers one apart. Their values carry no
     * boolean meaning, so code must compare against the fields rather than test for zero or one.
     */
    public static final int off = 2131296553;
    public static final int on = 2131296554;
    public static final int onTouch = 2131296555;
    public static final int orange = 2131296556;
    public static final int packed = 2131296557;
    public static final int parallax = 2131296558;
    public static final int parent = 2131296559;
    public static final int parentPanel = 2131296560;
    public static final int parent_matrix = 2131296561;
    public static final int pb_translate_progressbar = 2131296562;
    public static final int percent = 2131296563;
    public static final int periscope = 2131296564;
    public static final int permissionview_divider = 2131296565;
    public static final int phrase_add = 2131296566;
    public static final int phrase_back = 2131296567;
    public static final int phrase_edit = 2131296568;
    public static final int phrase_view = 2131296569;
    public static final int pin = 2131296570;
    public static final int pop_asr = 2131296571;
    public static final int popup_keyboard = 2131296572;
    public static final int progress_circular = 2131296573;
    public static final int progress_horizontal = 2131296574;
    public static final int purple = 2131296575;
    public static final int qr_camera = 2131296576;
    public static final int quick_tool_permission_view = 2131296577;
    public static final int quick_tools_gv = 2131296578;
    public static final int radio = 2131296579;
    public static final int rb_hwr_stroke_radio_button = 2131296580;
    public static final int rb_skin_black = 2131296581;
    public static final int rb_skin_white = 2131296582;
    public static final int recycler_container = 2131296583;
    public static final int recycler_content = 2131296584;
    public static final int recycler_note_list = 2131296585;
    public static final int red = 2131296586;
    public static final int right = 2131296587;
    public static final int right_icon = 2131296588;
    public static final int right_side = 2131296589;
    public static final int rl_about = 2131296590;
    public static final int rl_adjust_content = 2131296591;
    public static final int rl_asr_setting = 2131296592;
    public static final int rl_basic_setting = 2131296593;
    public static final int rl_check_update = 2131296594;
    public static final int rl_dic_setting = 2131296595;
    public static final int rl_empty_note = 2131296596;
    public static final int rl_feedback = 2131296597;
    public static final int rl_focus_border = 2131296598;
    public static final int rl_hwr_setting = 2131296599;
    public static final int rl_input = 2131296600;
    public static final int rl_long_text_mode = 2131296601;
    public static final int rl_multi_and_send = 2131296602;
    public static final int rl_punctuation = 2131296603;
    public static final int rl_qr_scan_area = 2131296604;
    public static final int rl_skin_setting = 2131296605;
    public static final int rl_title = 2131296606;
    public static final int rl_tv_tips_1 = 2131296607;
    /**
     * Blank final set to 2131296608 in the static initializer. That fills the slot between
     * rl_tv_tips_1 (2131296607) and root (2131296609). rlroot sorts before root because the second
     * letters compare as l (108) before o (111).
     */
    public static final int rlroot;
    public static final int root = 2131296609;
    public static final int save_image_matrix = 2131296610;
    public static final int save_non_transition_alpha = 2131296611;
    public static final int save_scale_type = 2131296612;
    public static final int scanner_bar = 2131296613;
    public static final int screen = 2131296614;
    public static final int scroll = 2131296615;
    public static final int scrollIndicatorDown = 2131296616;
    public static final int scrollIndicatorUp = 2131296617;
    public static final int scrollView = 2131296618;
    public static final int scrollView1 = 2131296619;
    public static final int scroll_content = 2131296620;
    public static final int scroll_result = 2131296621;
    public static final int scrollable = 2131296622;
    public static final int scrollview_above = 2131296623;
    public static final int scrollview_below = 2131296624;
    public static final int search_badge = 2131296625;
    public static final int search_bar = 2131296626;
    public static final int search_button = 2131296627;
    public static final int search_close_btn = 2131296628;
    public static final int search_edit_frame = 2131296629;
    public static final int search_go_btn = 2131296630;
    public static final int search_mag_icon = 2131296631;
    public static final int search_plate = 2131296632;
    public static final int search_src_text = 2131296633;
    public static final int search_voice_btn = 2131296634;
    /**
     * seek_bar_vibrator_amplitude and seek_bar_volume precede seekbar because the underscore (95)
     * sorts ahead of b (98). Their values, 2131296635 and 2131296636, come before seekbar's
     * 2131296637.
     */
    public static final int seek_bar_vibrator_amplitude = 2131296635;
    public static final int seek_bar_volume = 2131296636;
    public static final int seekbar = 2131296637;
    public static final int seekbar_unit = 2131296638;
    public static final int seekbar_value = 2131296639;
    public static final int select_dialog_listview = 2131296640;
    public static final int setting_update_curren_version = 2131296641;
    public static final int setting_update_latest_version = 2131296642;
    public static final int shortcut = 2131296643;
    public static final int showCustom = 2131296644;
    public static final int showHome = 2131296645;
    public static final int showTitle = 2131296646;
    public static final int smallLabel = 2131296647;
    public static final int snackbar_action = 2131296648;
    public static final int snackbar_text = 2131296649;
    public static final int snap = 2131296650;
    public static final int sp_mode = 2131296651;
    public static final int spacer = 2131296652;
    public static final int spinner = 2131296653;
    public static final int split_action_bar = 2131296654;
    public static final int spread = 2131296655;
    public static final int spread_inside = 2131296656;
    public static final int src_atop = 2131296657;
    public static final int src_in = 2131296658;
    public static final int src_over = 2131296659;
    public static final int standard = 2131296660;
    public static final int start = 2131296661;
    public static final int status_bar_latest_event_content = 2131296662;
    public static final int stroke_board = 2131296663;
    public static final int stroke_color_item_container = 2131296664;
    public static final int stroke_container = 2131296665;
    public static final int submenuarrow = 2131296666;
    public static final int submit_area = 2131296667;
    public static final int surface_view = 2131296668;
    public static final int sv_edit_container = 2131296669;
    public static final int sv_home_content = 2131296670;
    public static final int switch_m = 2131296671;
    public static final int switch_vibrator_amplitude = 2131296672;
    public static final int switch_volume = 2131296673;
    public static final int syllable_list = 2131296674;
    public static final int symbol = 2131296675;
    public static final int symbol_bottom = 2131296676;
    public static final int symbol_title = 2131296677;
    public static final int symbols_item_root = 2131296678;
    public static final int symbols_list = 2131296679;
    public static final int symbols_list_recycle = 2131296680;
    public static final int tabMode = 2131296681;
    public static final int tableRow1 = 2131296682;
    public static final int tableRow2 = 2131296683;
    public static final int tableRow3 = 2131296684;
    public static final int tag_transition_group = 2131296685;
    public static final int text = 2131296686;
    public static final int text2 = 2131296687;
    public static final int textSpacerNoButtons = 2131296688;
    public static final int textSpacerNoTitle = 2131296689;
    public static final int textView2 = 2131296690;
    public static final int text_camera_content = 2131296691;
    public static final int text_input_password_toggle = 2131296692;
    public static final int textinput_counter = 2131296693;
    public static final int textinput_error = 2131296694;
    public static final int texture_view = 2131296695;
    public static final int time = 2131296696;
    public static final int title = 2131296697;
    public static final int titleDividerNoCustom = 2131296698;
    public static final int title_template = 2131296699;
    public static final int titlebar = 2131296700;
    public static final int toolbar = 2131296701;
    public static final int top = 2131296702;
    public static final int topPanel = 2131296703;
    public static final int touch_outside = 2131296704;
    public static final int transition_current_scene = 2131296705;
    public static final int transition_layout_save = 2131296706;
    public static final int transition_position = 2131296707;
    public static final int transition_scene_layoutid_cache = 2131296708;
    public static final int transition_transform = 2131296709;
    /**
     * tv1 and tv2 precede every tv_ name because digits (48 to 57) sort ahead of the underscore
     * (95). That is why tv_about_web follows at 2131296712.
     */
    public static final int tv1 = 2131296710;
    public static final int tv2 = 2131296711;
    public static final int tv_about_web = 2131296712;
    public static final int tv_add_edit_title = 2131296713;
    public static final int tv_app_name = 2131296714;
    public static final int tv_arh_text_translate = 2131296715;
    public static final int tv_asr_quick_setting_summary = 2131296716;
    public static final int tv_at_translate = 2131296717;
    public static final int tv_biz = 2131296718;
    /**
     * Fifth and last blank final, assigned 2131296719 in the static initializer; it lies between
     * tv_biz (2131296718) and tv_clipboard_item (2131296720). Code elsewhere that selects on this
     * value cannot use it as a switch case label and must compare with if-else instead.
     */
    public static final int tv_click_restart;
    public static final int tv_clipboard_item = 2131296720;
    public static final int tv_delete_item = 2131296721;
    public static final int tv_edit_tools = 2131296722;
    public static final int tv_emoticon = 2131296723;
    public static final int tv_fpharse_edit = 2131296724;
    public static final int tv_fuzzy_item_title = 2131296725;
    public static final int tv_home_bzcard_recog = 2131296726;
    public static final int tv_home_convenient_translate = 2131296727;
    public static final int tv_home_cross_screen_input = 2131296728;
    public static final int tv_home_slogan = 2131296729;
    public static final int tv_home_speech_note = 2131296730;
    public static final int tv_home_text_recog = 2131296731;
    public static final int tv_input_connect_status = 2131296732;
    public static final int tv_input_result = 2131296733;
    public static final int tv_input_title = 2131296734;
    public static final int tv_item_content = 2131296735;
    public static final int tv_item_date = 2131296736;
    public static final int tv_item_description = 2131296737;
    public static final int tv_item_title = 2131296738;
    public static final int tv_left = 2131296739;
    public static final int tv_left1 = 2131296740;
    public static final int tv_log = 2131296741;
    public static final int tv_logview = 2131296742;
    public static final int tv_new_version_tip = 2131296743;
    public static final int tv_note_copy = 2131296744;
    public static final int tv_pre_import_contact = 2131296745;
    public static final int tv_pre_time_import = 2131296746;
    public static final int tv_preference_hwr_stroke_color_subtitle = 2131296747;
    public static final int tv_preference_hwr_stroke_color_title = 2131296748;
    public static final int tv_remind_msg = 2131296749;
    public static final int tv_result_title = 2131296750;
    public static final int tv_right = 2131296751;
    public static final int tv_right1 = 2131296752;
    public static final int tv_sign = 2131296753;
    public static final int tv_skin_black = 2131296754;
    public static final int tv_skin_white = 2131296755;
    public static final int tv_syllable = 2131296756;
    public static final int tv_symbol_item = 2131296757;
    public static final int tv_text_recog_result = 2131296758;
    public static final int tv_texttrans_text_box = 2131296759;
    public static final int tv_tip_text = 2131296760;
    public static final int tv_tips_1 = 2131296761;
    public static final int tv_tips_2 = 2131296762;
    public static final int tv_titlebar_back_tip = 2131296763;
    public static final int tv_titlebar_title = 2131296764;
    public static final int tv_toast = 2131296765;
    public static final int tv_translate_result = 2131296766;
    public static final int tv_translate_text_clear = 2131296767;
    public static final int tv_turn_on_contact_permission = 2131296768;
    public static final int tv_version_name = 2131296769;
    public static final int tv_voice_hint_below = 2131296770;
    public static final int tv_voice_hint_upper = 2131296771;
    public static final int tv_voice_msg = 2131296772;
    /**
     * At position 517, uniform = 2131296256 + 517 = 2131296773. That spot check shows the
     * one-apart sequence holds through all five blank finals declared above, which sit at
     * positions 100, 102, 103, 352 and 463.
     */
    public static final int uniform = 2131296773;
    public static final int up = 2131296774;
    public static final int update_progressBar = 2131296775;
    public static final int useLogo = 2131296776;
    public static final int view_eiv = 2131296777;
    public static final int view_epv = 2131296778;
    public static final int view_etv = 2131296779;
    public static final int view_func_emoticon_layout = 2131296780;
    public static final int view_offset_helper = 2131296781;
    public static final int viewfinder_qr_view = 2131296782;
    public static final int viewfinder_view = 2131296783;
    /**
     * visible, invisible and gone hold 2131296784, 2131296483 and 2131296453. Their order by value
     * follows spelling alone, not any ranking among them, so numeric comparison between them has
     * no meaning.
     */
    public static final int visible = 2131296784;
    public static final int voice = 2131296785;
    public static final int voice_translate = 2131296786;
    public static final int voice_translate_divider = 2131296787;
    public static final int voice_view = 2131296788;
    public static final int voice_wave = 2131296789;
    public static final int white = 2131296790;
    public static final int withText = 2131296791;
    public static final int wrap = 2131296792;
    public static final int wrap_content = 2131296793;
    /**
     * Last entry, at position 538, so the class holds 539 fields spanning 2131296256 to 2131296794
     * inclusive (2131296794 − 2131296256 + 1 = 539). An entry added after it would take 2131296795
     * to keep the sequence unbroken. Keeping the sequence after a mid-list insertion means
     * shifting every later value by one, and each class compiled against the old constant numbers
     * keeps them until rebuilt.
     */
    public static final int yellow = 2131296794;

    static {
        // Runs once, when the class is initialized. The constant variables above already hold
        // their values by then, since those are fixed at compile time. Each assignment here must
        // run exactly once; deleting one leaves its blank final unassigned and compilation fails.
        // 2131296356 fills position 100, between btn_setup_2 and btn_speak_done.
        btn_speak_close = 2131296356;
        // btn_speak_done sits at position 101, so btn_speak_option takes position 102: 2131296256
        // + 102 = 2131296358.
        btn_speak_option = 2131296358;
        // The order of these assignments does not change any result, because none reads another
        // field. Each value is fixed by its declared position, here 103: 2131296256 + 103 =
        // 2131296359.
        btn_speak_setting = 2131296359;
        // Position 352: 2131296256 + 352 = 2131296608, the number between rl_tv_tips_1 and root.
        rlroot = 2131296608;
        // Position 463: 2131296256 + 463 = 2131296719. This is the last write to any field of the
        // class; once the block completes, no field changes for the rest of the run, since all of
        // them are final.
        tv_click_restart = 2131296719;
    }
}
