/*
 * Holds Android string resource IDs as static final ints: first the support library's action bar,
 * chooser, caps, font family, search view, share and toolbar strings, then the app's own strings.
 * Across the whole class the values rise in the same order as the field names sort. All fields but
 * four are set at declaration; add_phrase, edit_phrase, edit_phrase_hint and voice_note_to_long
 * are blank finals assigned in the static block.
 */
package unnamed;

/**
 * 字符串资源ID
 */
public final class StringIds3 {
    // Android 支持库 ActionBar
    public static final int abc_action_bar_home_description = 2131558400;      // ActionBar主页描述
    public static final int abc_action_bar_up_description = 2131558401;        // ActionBar上级导航描述
    public static final int abc_action_menu_overflow_description = 2131558402; // 菜单溢出描述
    public static final int abc_action_mode_done = 2131558403;                // 操作模式完成

    // Android 支持库 ActivityChooserView
    public static final int abc_activity_chooser_view_see_all = 2131558404;   // 查看全部Activity选择器
    public static final int abc_activitychooserview_choose_application = 2131558405; // 选择应用程序

    // Android 支持库 大小写
    public static final int abc_capital_off = 2131558406;   // 大写关闭
    public static final int abc_capital_on = 2131558407;    // 大写开启

    // Android 支持库 字体族
    public static final int abc_font_family_body_1_material = 2131558408;     // 字体族正文1材质
    public static final int abc_font_family_body_2_material = 2131558409;     // 字体族正文2材质
    public static final int abc_font_family_button_material = 2131558410;     // 字体族按钮材质
    public static final int abc_font_family_caption_material = 2131558411;    // 字体族说明文字材质
    public static final int abc_font_family_display_1_material = 2131558412;  // 字体族展示1材质
    public static final int abc_font_family_display_2_material = 2131558413;  // 字体族展示2材质
    public static final int abc_font_family_display_3_material = 2131558414;  // 字体族展示3材质
    public static final int abc_font_family_display_4_material = 2131558415;  // 字体族展示4材质
    public static final int abc_font_family_headline_material = 2131558416;   // 字体族头条材质
    public static final int abc_font_family_menu_material = 2131558417;       // 字体族菜单材质
    public static final int abc_font_family_subhead_material = 2131558418;    // 字体族副标题材质
    public static final int abc_font_family_title_material = 2131558419;      // 字体族标题材质

    // Android 支持库 SearchView
    public static final int abc_search_hint = 2131558420;                     // 搜索提示
    public static final int abc_searchview_description_clear = 2131558421;    // 清除描述
    public static final int abc_searchview_description_query = 2131558422;    // 查询描述
    public static final int abc_searchview_description_search = 2131558423;   // 搜索描述
    public static final int abc_searchview_description_submit = 2131558424;   // 提交描述
    public static final int abc_searchview_description_voice = 2131558425;    // 语音描述

    // Android 支持库 ShareActionProvider
    public static final int abc_shareactionprovider_share_with = 2131558426;              // 与...分享
    public static final int abc_shareactionprovider_share_with_application = 2131558427;  // 与应用分享

    // Android 支持库 Toolbar
    public static final int abc_toolbar_collapse_description = 2131558428;    // 工具栏折叠描述

    // 应用字符串
    public static final int add_phrase;                                       // 添加短语
    /**
     * App IDs continue above the support-library range but with steps larger than one, e.g.
     * 2131558443 for appbar_scrolling_view_behavior, then 2131558446 for back.
     */
    public static final int app_name = 2131558442;                           // 应用名称
    public static final int appbar_scrolling_view_behavior = 2131558443;     // AppBar滚动视图行为
    public static final int back = 2131558446;                              // 返回
    public static final int bottom_sheet_behavior = 2131558449;              // 底部表单行为
    public static final int character_counter_pattern = 2131558465;          // 字符计数器模式
    public static final int convenient_translate = 2131558481;               // 便捷翻译
    public static final int copy_failed = 2131558483;                        // 复制失败
    public static final int copy_success = 2131558484;                       // 复制成功
    /**
     * Like add_phrase, this and edit_phrase_hint take their values in the static block.
     */
    public static final int edit_phrase;                                     // 编辑短语
    public static final int edit_phrase_hint;                                // 编辑短语提示
    public static final int intellegent_translate = 2131558516;             // 智能翻译
    public static final int password_toggle_content_description = 2131558558; // 密码切换内容描述
    public static final int path_password_eye = 2131558559;                  // 密码眼睛路径
    public static final int path_password_eye_mask_strike_through = 2131558560; // 密码眼睛遮罩删除线
    public static final int path_password_eye_mask_visible = 2131558561;     // 密码眼睛遮罩可见
    public static final int path_password_strike_through = 2131558562;       // 密码删除线
    /**
     * The nine permission name IDs are consecutive, 2131558564 through 2131558572.
     */
    public static final int permission_name_calendar = 2131558564;           // 日历权限名称
    public static final int permission_name_camera = 2131558565;             // 相机权限名称
    public static final int permission_name_contacts = 2131558566;           // 联系人权限名称
    public static final int permission_name_location = 2131558567;           // 位置权限名称
    public static final int permission_name_microphone = 2131558568;         // 麦克风权限名称
    public static final int permission_name_phone = 2131558569;              // 电话权限名称
    public static final int permission_name_sensors = 2131558570;            // 传感器权限名称
    public static final int permission_name_sms = 2131558571;                // 短信权限名称
    public static final int permission_name_storage = 2131558572;            // 存储权限名称
    public static final int please_pause_to_edit = 2131558581;               // 请暂停以编辑
    public static final int search_menu_title = 2131558590;                  // 搜索菜单标题
    public static final int status_bar_notification_info_overflow = 2131558628; // 状态栏通知信息溢出
    public static final int title_activity_edit_phrase = 2131558648;         // 编辑短语活动标题
    /**
     * Assigned in the static block, like add_phrase.
     */
    public static final int voice_note_to_long;                              // 语音备注太长

    static {
        // Each of the four blank finals must be assigned exactly once here for the class to
        // compile; their values still fit the name order, e.g. add_phrase at 2131558437 precedes
        // app_name at 2131558442.
        add_phrase = 2131558437;
        edit_phrase = 2131558495;
        edit_phrase_hint = 2131558496;
        voice_note_to_long = 2131558673;
    }
}
