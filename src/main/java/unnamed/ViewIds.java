/*
 * Holds one int constant per view name. Each is a static final int set from a literal, so Java
 * copies the value into every class that reads it. Callers compiled against an old value keep it
 * until they are rebuilt. No two constants in this class share a value.
 */
package unnamed;

public final class ViewIds {
	/**
	 * Names keep their own casing, from all capitals to mixed case with digits. Renaming one
	 * breaks every caller that refers to it.
	 */
	public static final int ALT = 2131296256;
	public static final int CTRL = 2131296257;
	public static final int FUNCTION = 2131296258;
	public static final int LinearLayout1 = 2131296259;
	public static final int META = 2131296260;
	public static final int SHIFT = 2131296261;
	public static final int SYM = 2131296262;
	/**
	 * Values skip from 2131296262 to 2131296266 here, and similar gaps occur throughout the list,
	 * so neighbouring names do not have consecutive values.
	 */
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
	public static final int add = 2131296287;
	public static final int alertTitle = 2131296289;
	public static final int always = 2131296291;
	public static final int async = 2131296293;
	/**
	 * The list is not sorted by value: asr_view_recorder is one below async on the line above.
	 */
	public static final int asr_view_recorder = 2131296292;
	public static final int base_activity_right = 2131296296;
	public static final int beginning = 2131296297;
	public static final int blocking = 2131296300;
	public static final int bottom = 2131296302;
	public static final int bt_clear = 2131296304;
	public static final int bt_close = 2131296305;

	public static final int bt_record = 2131296306;
	public static final int btn_input_back = 2131296341;
	public static final int btn_multi_guide_back = 2131296342;
	public static final int btn_multi_guide_copy = 2131296343;
	public static final int btn_multi_scan_connect = 2131296344;
	public static final int btn_qr_back = 2131296346;
	public static final int btn_speak_done = 2131296357;
	public static final int btn_speak_start_pause = 2131296360;
	public static final int buttonPanel = 2131296370;
	public static final int cancel_action = 2131296372;
	public static final int checkbox = 2131296382;
	public static final int chronometer = 2131296383;
	public static final int circular = 2131296384;
	public static final int ck_interim_result = 2131296385;
	public static final int collapseActionView = 2131296392;
	public static final int contentPanel = 2131296395;
	public static final int custom = 2131296398;
	public static final int customPanel = 2131296399;
	public static final int decor_content_parent = 2131296402;
	public static final int default_activity_button = 2131296403;
	public static final int disableHome = 2131296411;
	public static final int dynamic = 2131296415;
	public static final int edit_query = 2131296416;
	public static final int end = 2131296421;
	public static final int end_padder = 2131296422;
	public static final int expand_activities_button = 2131296434;
	public static final int expanded_menu = 2131296435;
	public static final int forever = 2131296447;
	public static final int gone = 2131296453;
	public static final int home = 2131296458;
	public static final int homeAsUp = 2131296459;
	public static final int horizontal = 2131296460;
	public static final int icon = 2131296468;
	public static final int icon_group = 2131296469;
	public static final int ifRoom = 2131296474;
	public static final int image = 2131296475;
	/**
	 * The name include_titlebar also exists in LayoutIds with a different value. The two constants
	 * are separate, so reading one from the wrong class gives a different number.
	 */
	public static final int include_titlebar = 2131296478;
	public static final int info = 2131296480;
	public static final int invisible = 2131296483;
	public static final int italic = 2131296484;
	public static final int item_touch_helper_previous_elevation = 2131296487;
	public static final int iv_cancel = 2131296492;
	public static final int iv_titlebar_back = 2131296503;
	public static final int left = 2131296507;
	public static final int line1 = 2131296508;
	public static final int line3 = 2131296509;
	public static final int listMode = 2131296510;
	public static final int list_item = 2131296511;
	public static final int ll_qr_back = 2131296520;
	public static final int media_actions = 2131296527;
	public static final int message = 2131296528;
	public static final int mic_area = 2131296529;
	public static final int middle = 2131296530;
	public static final int multiply = 2131296540;
	public static final int never = 2131296542;
	public static final int none = 2131296543;
	public static final int normal = 2131296544;
	public static final int notification_background = 2131296547;
	public static final int notification_main_column = 2131296548;
	public static final int notification_main_column_container = 2131296549;
	public static final int packed = 2131296557;
	public static final int parent = 2131296559;
	public static final int parentPanel = 2131296560;
	public static final int percent = 2131296563;
	public static final int periscope = 2131296564;
	public static final int progress_circular = 2131296573;
	public static final int progress_horizontal = 2131296574;
	public static final int qr_camera = 2131296576;
	public static final int radio = 2131296579;
	public static final int rl_qr_scan_area = 2131296604;
	public static final int rl_tv_tips_1 = 2131296607;
	public static final int rlroot = 2131296608;
	/**
	 * right, right_icon and right_side are smaller than the three entries above them; look an
	 * entry up by name, not by position.
	 */
	public static final int right = 2131296587;
	public static final int right_icon = 2131296588;
	public static final int right_side = 2131296589;
	public static final int scanner_bar = 2131296613;
	public static final int screen = 2131296614;
	public static final int scrollIndicatorDown = 2131296616;
	public static final int scrollIndicatorUp = 2131296617;
	public static final int scrollView = 2131296618;
	public static final int scrollView1 = 2131296619;
	public static final int scroll_result = 2131296621;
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
	public static final int select_dialog_listview = 2131296640;
	public static final int shortcut = 2131296643;
	public static final int showCustom = 2131296644;
	public static final int showHome = 2131296645;
	public static final int showTitle = 2131296646;
	public static final int sp_mode = 2131296651;
	public static final int spacer = 2131296652;
	public static final int split_action_bar = 2131296654;
	public static final int spread = 2131296655;
	public static final int spread_inside = 2131296656;
	public static final int src_atop = 2131296657;
	public static final int src_in = 2131296658;
	public static final int src_over = 2131296659;
	public static final int start = 2131296661;
	public static final int status_bar_latest_event_content = 2131296662;
	public static final int submenuarrow = 2131296666;
	public static final int submit_area = 2131296667;
	public static final int surface_view = 2131296668;
	public static final int tabMode = 2131296681;
	public static final int tableRow1 = 2131296682;
	public static final int tableRow2 = 2131296683;
	public static final int tableRow3 = 2131296684;
	public static final int tag_transition_group = 2131296685;
	public static final int text = 2131296686;
	public static final int text2 = 2131296687;
	public static final int textSpacerNoButtons = 2131296688;
	public static final int textSpacerNoTitle = 2131296689;
	public static final int texture_view = 2131296695;
	public static final int time = 2131296696;
	public static final int title = 2131296697;
	public static final int titleDividerNoCustom = 2131296698;
	public static final int title_template = 2131296699;
	public static final int toolbar = 2131296701;
	public static final int top = 2131296702;
	public static final int topPanel = 2131296703;
	public static final int tv_input_connect_status = 2131296732;
	public static final int tv_input_result = 2131296733;
	public static final int tv_input_title = 2131296734;
	public static final int tv_logview = 2131296742;
	public static final int tv_tips_1 = 2131296761;
	public static final int tv_tips_2 = 2131296762;
	public static final int tv_titlebar_back_tip = 2131296763;
	public static final int tv_titlebar_title = 2131296764;
	public static final int tv_voice_msg = 2131296772;
	public static final int uniform = 2131296773;
	public static final int up = 2131296774;
	public static final int useLogo = 2131296776;
	public static final int viewfinder_qr_view = 2131296782;
	public static final int voice_wave = 2131296789;
	public static final int wrap = 2131296792;
	public static final int wrap_content = 2131296793;
	/**
	 * withText is smaller than both wrap entries above it, so the list is also out of value order
	 * at its end.
	 */
	public static final int withText = 2131296791;
}
