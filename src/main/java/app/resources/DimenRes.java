/*
 * Holds named int identifiers as static final fields that other code reads through the class name;
 * nothing here computes or looks anything up. Most fields get their value from an initializer on
 * their own declaration, while twelve are declared blank and are assigned in the static block at
 * the end. The split matters to callers: initialized fields are compile-time constants that Java
 * copies into every class using them, whereas the blank ones are read from this class at run time
 * after it is initialized. Values rise with declaration order, and the blank fields' values fill
 * the gaps in that run.
 */
package app.resources;

/**
 * The class has no instance fields or methods, so everything it offers is reached as a static
 * field.
 */
public final class DimenRes {
	/**
	 * This initializer is a constant expression, so classes compiled against it hold 2131165191
	 * directly; changing the number here does not reach them until they are recompiled too.
	 */
	public static final int abc_action_bar_content_inset_material = 2131165191;
	public static final int abc_action_bar_content_inset_with_nav = 2131165192;
	public static final int abc_action_bar_default_height_material = 2131165193;
	public static final int abc_action_bar_default_padding_end_material = 2131165194;
	public static final int abc_action_bar_default_padding_start_material = 2131165195;
	public static final int abc_action_bar_elevation_material = 2131165196;
	public static final int abc_action_bar_icon_vertical_padding_material = 2131165197;
	public static final int abc_action_bar_overflow_padding_end_material = 2131165198;
	public static final int abc_action_bar_overflow_padding_start_material = 2131165199;
	/**
	 * With no initializer this is a blank final, and the extra semicolon is an empty member
	 * declaration that Java accepts. It receives 2131165200 in the static block, between
	 * 2131165199 above and 2131165202 below. Because it is not a constant expression, it cannot
	 * serve as a switch case label or an annotation element value, unlike the initialized fields.
	 */
	public static final int abc_action_bar_stacked_max_height;;
	public static final int abc_action_bar_stacked_tab_max_width;;
	/**
	 * Initialized values resume at 2131165202, one past 2131165201, which the static block gives
	 * the blank field just above.
	 */
	public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165202;
	public static final int abc_action_bar_subtitle_top_margin_material = 2131165203;
	public static final int abc_action_button_min_height_material = 2131165204;
	public static final int abc_action_button_min_width_material = 2131165205;
	public static final int abc_action_button_min_width_overflow_material = 2131165206;
	public static final int abc_alert_dialog_button_bar_height = 2131165207;
	public static final int abc_alert_dialog_button_dimen = 2131165208;
	public static final int abc_button_inset_horizontal_material = 2131165209;
	public static final int abc_button_inset_vertical_material = 2131165210;
	public static final int abc_button_padding_horizontal_material = 2131165211;
	public static final int abc_button_padding_vertical_material = 2131165212;
	/**
	 * Same blank-final pattern: the static block assigns 2131165213 and 2131165214, which fit
	 * between 2131165212 and 2131165215.
	 */
	public static final int abc_cascading_menus_min_smallest_width;;
	public static final int abc_config_prefDialogWidth;;
	public static final int abc_control_corner_material = 2131165215;
	public static final int abc_control_inset_material = 2131165216;
	public static final int abc_control_padding_material = 2131165217;
	public static final int abc_dialog_corner_radius_material = 2131165218;
	public static final int abc_dialog_fixed_height_major = 2131165219;
	public static final int abc_dialog_fixed_height_minor = 2131165220;
	public static final int abc_dialog_fixed_width_major = 2131165221;
	public static final int abc_dialog_fixed_width_minor = 2131165222;
	public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165223;
	public static final int abc_dialog_list_padding_top_no_title = 2131165224;
	public static final int abc_dialog_min_width_major = 2131165225;
	public static final int abc_dialog_min_width_minor = 2131165226;
	public static final int abc_dialog_padding_material = 2131165227;
	public static final int abc_dialog_padding_top_material = 2131165228;
	public static final int abc_dialog_title_divider_material = 2131165229;
	public static final int abc_disabled_alpha_material_dark = 2131165230;
	public static final int abc_disabled_alpha_material_light = 2131165231;
	/**
	 * The static block supplies 2131165232 and 2131165233 for this pair, so the values run
	 * unbroken from 2131165231 to 2131165234.
	 */
	public static final int abc_dropdownitem_icon_width;;
	public static final int abc_dropdownitem_text_padding_left;;
	public static final int abc_dropdownitem_text_padding_right = 2131165234;
	public static final int abc_edit_text_inset_bottom_material = 2131165235;
	public static final int abc_edit_text_inset_horizontal_material = 2131165236;
	public static final int abc_edit_text_inset_top_material = 2131165237;
	public static final int abc_floating_window_z = 2131165238;
	public static final int abc_list_item_height_large_material = 2131165239;
	public static final int abc_list_item_height_material = 2131165240;
	public static final int abc_list_item_height_small_material = 2131165241;
	public static final int abc_list_item_padding_horizontal_material = 2131165242;
	public static final int abc_panel_menu_list_width = 2131165243;
	public static final int abc_progress_bar_height_material = 2131165244;
	/**
	 * These two get 2131165245 and 2131165246 later, between 2131165244 and 2131165247.
	 */
	public static final int abc_search_view_preferred_height;;
	public static final int abc_search_view_preferred_width;;
	public static final int abc_seekbar_track_background_height_material = 2131165247;
	public static final int abc_seekbar_track_progress_height_material = 2131165248;
	public static final int abc_select_dialog_padding_start_material = 2131165249;
	public static final int abc_switch_padding = 2131165250;
	public static final int abc_text_size_body_1_material = 2131165251;
	public static final int abc_text_size_body_2_material = 2131165252;
	public static final int abc_text_size_button_material = 2131165253;
	public static final int abc_text_size_caption_material = 2131165254;
	public static final int abc_text_size_display_1_material = 2131165255;
	public static final int abc_text_size_display_2_material = 2131165256;
	public static final int abc_text_size_display_3_material = 2131165257;
	public static final int abc_text_size_display_4_material = 2131165258;
	public static final int abc_text_size_headline_material = 2131165259;
	public static final int abc_text_size_large_material = 2131165260;
	public static final int abc_text_size_medium_material = 2131165261;
	public static final int abc_text_size_menu_header_material = 2131165262;
	public static final int abc_text_size_menu_material = 2131165263;
	public static final int abc_text_size_small_material = 2131165264;
	public static final int abc_text_size_subhead_material = 2131165265;
	public static final int abc_text_size_subtitle_material_toolbar = 2131165266;
	public static final int abc_text_size_title_material = 2131165267;
	public static final int abc_text_size_title_material_toolbar = 2131165268;
	/**
	 * The values jump here from 2131165268 to 2131165276; no field in this class holds any value
	 * in between.
	 */
	public static final int compat_button_inset_horizontal_material = 2131165276;
	public static final int compat_button_inset_vertical_material = 2131165277;
	public static final int compat_button_padding_horizontal_material = 2131165278;
	public static final int compat_button_padding_vertical_material = 2131165279;
	public static final int compat_control_corner_material = 2131165280;
	public static final int compat_notification_large_icon_max_height = 2131165281;
	public static final int compat_notification_large_icon_max_width = 2131165282;
	/**
	 * Another jump, from 2131165282 to 2131165330. Within a run the values step by one, apart from
	 * small gaps such as 2131165331 to 2131165335.
	 */
	public static final int disabled_alpha_material_dark = 2131165330;
	public static final int disabled_alpha_material_light = 2131165331;
	public static final int highlight_alpha_material_colored = 2131165335;
	public static final int highlight_alpha_material_dark = 2131165336;
	public static final int highlight_alpha_material_light = 2131165337;
	public static final int hint_alpha_material_dark = 2131165338;
	public static final int hint_alpha_material_light = 2131165339;
	public static final int hint_pressed_alpha_material_dark = 2131165340;
	public static final int hint_pressed_alpha_material_light = 2131165341;
	/**
	 * A further jump, from 2131165341 to 2131165495, after which this run steps by one up to
	 * 2131165509.
	 */
	public static final int notification_action_icon_size = 2131165495;
	public static final int notification_action_text_size = 2131165496;
	public static final int notification_big_circle_margin = 2131165497;
	public static final int notification_content_margin_start = 2131165498;
	public static final int notification_large_icon_height = 2131165499;
	public static final int notification_large_icon_width = 2131165500;
	public static final int notification_main_column_padding_top = 2131165501;
	public static final int notification_media_narrow_margin = 2131165502;
	public static final int notification_right_icon_size = 2131165503;
	public static final int notification_right_side_padding_top = 2131165504;
	public static final int notification_small_icon_background_padding = 2131165505;
	public static final int notification_small_icon_size_as_large = 2131165506;
	public static final int notification_subtext_size = 2131165507;
	public static final int notification_top_pad = 2131165508;
	public static final int notification_top_pad_large_text = 2131165509;
	public static final int tooltip_corner_radius = 2131165512;
	public static final int tooltip_horizontal_padding = 2131165513;
	public static final int tooltip_margin = 2131165514;
	/**
	 * The static block gives these two 2131165515 and 2131165516, between 2131165514 and
	 * 2131165517.
	 */
	public static final int tooltip_precise_anchor_extra_offset;;
	public static final int tooltip_precise_anchor_threshold;;
	public static final int tooltip_vertical_padding = 2131165517;
	/**
	 * These receive 2131165518 and 2131165519, the two highest values in the class.
	 */
	public static final int tooltip_y_offset_non_touch;;
	public static final int tooltip_y_offset_touch;;

	static {
		// The block runs once, when the class is initialized and before any reader sees these
		// fields. Java requires each blank final above to be assigned exactly once here, so
		// dropping or repeating an assignment fails to compile. Every value assigned here differs
		// from every initialized value above.
		abc_action_bar_stacked_max_height = 2131165200;
		abc_action_bar_stacked_tab_max_width = 2131165201;
		abc_cascading_menus_min_smallest_width = 2131165213;
		abc_config_prefDialogWidth = 2131165214;
		abc_dropdownitem_icon_width = 2131165232;
		abc_dropdownitem_text_padding_left = 2131165233;
		abc_search_view_preferred_height = 2131165245;
		abc_search_view_preferred_width = 2131165246;
		tooltip_precise_anchor_extra_offset = 2131165515;
		tooltip_precise_anchor_threshold = 2131165516;
		tooltip_y_offset_non_touch = 2131165518;
		tooltip_y_offset_touch = 2131165519;
	}
}
