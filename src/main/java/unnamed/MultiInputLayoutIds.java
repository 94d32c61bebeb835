/*
 * Lists layout resource ids as plain int literals, so code can refer to layouts by these names
 * without a generated R class. Each field is a compile-time constant, so Java copies the number
 * into every class that reads it. A changed value reaches a caller only when that caller is
 * compiled again. The fields are listed in rising entry order, which here also matches the
 * alphabetical order of their names.
 */
package unnamed;

/**
 * Layout resource ids. Each value uses the Android id form 0xPPTTEEEE: package 0x7f, type 0x0b,
 * then a 16-bit entry index, so abc_tooltip (0x7f0b001a) is entry 26 of this type.
 */
public final class MultiInputLayoutIds {
  /**
   * The entry indexes are not contiguous, so an id cannot be derived from a neighbour by adding an
   * offset.
   */
  public static final int abc_action_bar_title_item = 0x7f0b0000;
  /**
   * Entries 0x0000 to 0x001a form the longest unbroken run in this class, 27 values.
   */
  public static final int abc_action_bar_up_container = 0x7f0b0001;
  public static final int abc_action_menu_item_layout = 0x7f0b0002;
  public static final int abc_action_menu_layout = 0x7f0b0003;
  public static final int abc_action_mode_bar = 0x7f0b0004;
  public static final int abc_action_mode_close_item_material = 0x7f0b0005;
  public static final int abc_activity_chooser_view = 0x7f0b0006;
  public static final int abc_activity_chooser_view_list_item = 0x7f0b0007;
  public static final int abc_alert_dialog_button_bar_material = 0x7f0b0008;
  public static final int abc_alert_dialog_material = 0x7f0b0009;
  public static final int abc_alert_dialog_title_material = 0x7f0b000a;
  public static final int abc_dialog_title_material = 0x7f0b000b;
  public static final int abc_expanded_menu_layout = 0x7f0b000c;
  public static final int abc_list_menu_item_checkbox = 0x7f0b000d;
  public static final int abc_list_menu_item_icon = 0x7f0b000e;
  public static final int abc_list_menu_item_layout = 0x7f0b000f;
  public static final int abc_list_menu_item_radio = 0x7f0b0010;
  public static final int abc_popup_menu_header_item_layout = 0x7f0b0011;
  public static final int abc_popup_menu_item_layout = 0x7f0b0012;
  public static final int abc_screen_content_include = 0x7f0b0013;
  public static final int abc_screen_simple = 0x7f0b0014;
  public static final int abc_screen_simple_overlay_action_mode = 0x7f0b0015;
  public static final int abc_screen_toolbar = 0x7f0b0016;
  public static final int abc_search_dropdown_item_icons_2line = 0x7f0b0017;
  public static final int abc_search_view = 0x7f0b0018;
  public static final int abc_select_dialog_material = 0x7f0b0019;
  public static final int abc_tooltip = 0x7f0b001a;
  /**
   * The jump from 0x001a to 0x0025 leaves entries 0x001b to 0x0024 with no constant here. Every
   * value must stay equal to the id the packaged resources were built with.
   */
  public static final int activity_mult_input_guide = 0x7f0b0025;
  /**
   * Entries 0x0025 and 0x0026 are adjacent; 0x0027 is skipped before activity_qr_scaner.
   */
  public static final int activity_multi_input = 0x7f0b0026;
  public static final int activity_qr_scaner = 0x7f0b0028;
  /**
   * Entry 43, with 0x0029 and 0x002a unlisted before it.
   */
  public static final int activity_test_recorder = 0x7f0b002b;
  /**
   * For example, 0x31 is 3 * 16 + 1, entry 49.
   */
  public static final int asr_recoder_view = 0x7f0b0031;
  public static final int include_titlebar = 0x7f0b004d;
  /**
   * Entries 0x0059 to 0x0067 form a second unbroken run, 15 notification layouts.
   */
  public static final int notification_action = 0x7f0b0059;
  public static final int notification_action_tombstone = 0x7f0b005a;
  public static final int notification_media_action = 0x7f0b005b;
  public static final int notification_media_cancel_action = 0x7f0b005c;
  public static final int notification_template_big_media = 0x7f0b005d;
  public static final int notification_template_big_media_custom = 0x7f0b005e;
  public static final int notification_template_big_media_narrow = 0x7f0b005f;
  public static final int notification_template_big_media_narrow_custom = 0x7f0b0060;
  public static final int notification_template_custom_big = 0x7f0b0061;
  public static final int notification_template_icon_group = 0x7f0b0062;
  public static final int notification_template_lines_media = 0x7f0b0063;
  public static final int notification_template_media = 0x7f0b0064;
  public static final int notification_template_media_custom = 0x7f0b0065;
  public static final int notification_template_part_chronometer = 0x7f0b0066;
  public static final int notification_template_part_time = 0x7f0b0067;
  /**
   * Three adjacent select_dialog entries, 0x006f to 0x0071, that is entries 111 to 113.
   */
  public static final int select_dialog_item_material = 0x7f0b006f;
  public static final int select_dialog_multichoice_material = 0x7f0b0070;
  public static final int select_dialog_singlechoice_material = 0x7f0b0071;
  /**
   * This entry and surface_view are adjacent at 0x0077 and 0x0078, entries 119 and 120.
   */
  public static final int support_simple_spinner_dropdown_item = 0x7f0b0077;
  public static final int surface_view = 0x7f0b0078;
  /**
   * Entry 127, after six unlisted entries from 0x0079 to 0x007e.
   */
  public static final int texture_view = 0x7f0b007f;
  /**
   * The highest entry listed, 0x008a, which is entry 138.
   */
  public static final int voice_tip = 0x7f0b008a;
}
