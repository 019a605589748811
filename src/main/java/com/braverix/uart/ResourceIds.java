/*
 * Groups int constants into two nested holders, ViewIds and LayoutIds, and has no logic or mutable
 * state. Each value is a static final int set from a literal, so Java treats it as a compile-time
 * constant and copies it into every class that reads it. Changing a value therefore only reaches
 * those classes once they are recompiled. The constants can also serve as switch case labels. The
 * two holders never overlap: every ViewIds value has the upper half 0x7f08 and every LayoutIds
 * value has 0x7f0a.
 */
package com.braverix.uart;

/**
 * Final, with only nested static classes, so it is never subclassed and callers reach the
 * constants as ResourceIds.ViewIds.name or ResourceIds.LayoutIds.name.
 */
public final class ResourceIds {
	/**
	 * Each value has the upper half 0x7f08, and no two constants here share a value. The listed
	 * values range from 0x7f080005 (action0) to 0x7f080120 (wrap_content).
	 */
	public final static class ViewIds
	{
		/**
		 * These three consecutive values, 0xc8 to 0xca, are listed ahead of action0 even though
		 * they fall numerically between right_side (0xc5) and screen (0xcb). The source order
		 * therefore does not match the numeric order.
		 */
		public static final int scanner_showdown  = 0x7f0800c8;
		public static final int scanner_startup  = 0x7f0800c9;
		public static final int scanner_usart  = 0x7f0800ca;
		/**
		 * Also placed out of order: 0xe2 sits numerically between showTitle (0xe1) and spacer
		 * (0xe3).
		 */
		public static final int show_msg  = 0x7f0800e2;
		/**
		 * From here to the end of ViewIds, the values rise strictly in source order.
		 */
		public static final int action0  = 0x7f080005;
		public static final int action_bar  = 0x7f080006;
		public static final int action_bar_activity_content  = 0x7f080007;
		public static final int action_bar_container  = 0x7f080008;
		public static final int action_bar_root  = 0x7f080009;
		public static final int action_bar_spinner  = 0x7f08000a;
		public static final int action_bar_subtitle  = 0x7f08000b;
		public static final int action_bar_title  = 0x7f08000c;
		public static final int action_container  = 0x7f08000d;
		public static final int action_context_bar  = 0x7f08000e;
		public static final int action_divider  = 0x7f08000f;
		public static final int action_image  = 0x7f080010;
		public static final int action_menu_divider  = 0x7f080011;
		public static final int action_menu_presenter  = 0x7f080012;
		public static final int action_mode_bar  = 0x7f080013;
		public static final int action_mode_bar_stub  = 0x7f080014;
		public static final int action_mode_close_button  = 0x7f080015;
		public static final int action_text  = 0x7f080016;
		public static final int actions  = 0x7f080017;
		public static final int activity_chooser_view_content  = 0x7f080018;
		/**
		 * The next value skips 0x1a and 0x1b (add is 0x19, alertTitle is 0x1c). Because the
		 * sequence has gaps like this, an id cannot be worked out by counting from its neighbour
		 * and must be read from its own constant.
		 */
		public static final int add  = 0x7f080019;
		public static final int alertTitle  = 0x7f08001c;
		public static final int always  = 0x7f08001d;
		public static final int beginning  = 0x7f080021;
		public static final int bottom  = 0x7f080022;
		public static final int buttonPanel  = 0x7f08002f;
		public static final int cancel_action  = 0x7f080031;
		public static final int checkbox  = 0x7f080036;
		public static final int chronometer  = 0x7f080037;
		public static final int collapseActionView  = 0x7f080038;
		public static final int contentPanel  = 0x7f08003b;
		public static final int custom  = 0x7f080041;
		public static final int customPanel  = 0x7f080042;
		public static final int decor_content_parent  = 0x7f080045;
		public static final int default_activity_button  = 0x7f080046;
		public static final int disableHome  = 0x7f08004f;
		public static final int edit_query  = 0x7f080051;
		public static final int end  = 0x7f080052;
		public static final int end_padder  = 0x7f080053;
		public static final int expand_activities_button  = 0x7f080056;
		public static final int expanded_menu  = 0x7f080057;
		/**
		 * This is a large jump, from 0x57 (expanded_menu) to 0x80 (home), so many low values are
		 * not used in this class.
		 */
		public static final int home  = 0x7f080080;
		public static final int homeAsUp  = 0x7f080081;
		public static final int icon  = 0x7f080082;
		public static final int icon_group  = 0x7f080083;
		public static final int ifRoom  = 0x7f080084;
		public static final int image  = 0x7f080085;
		public static final int info  = 0x7f080088;
		public static final int line1  = 0x7f080097;
		public static final int line3  = 0x7f080098;
		public static final int listMode  = 0x7f08009a;
		public static final int list_item  = 0x7f08009b;
		public static final int media_actions  = 0x7f0800a5;
		public static final int middle  = 0x7f0800a9;
		public static final int multiply  = 0x7f0800ab;
		public static final int never  = 0x7f0800ad;
		public static final int none  = 0x7f0800ae;
		public static final int normal  = 0x7f0800af;
		public static final int notification_background  = 0x7f0800b0;
		public static final int notification_main_column  = 0x7f0800b1;
		public static final int notification_main_column_container  = 0x7f0800b2;
		public static final int parentPanel  = 0x7f0800bb;
		public static final int progress_circular  = 0x7f0800be;
		public static final int progress_horizontal  = 0x7f0800bf;
		public static final int radio  = 0x7f0800c0;
		public static final int right_icon  = 0x7f0800c4;
		public static final int right_side  = 0x7f0800c5;
		public static final int screen  = 0x7f0800cb;
		public static final int scrollIndicatorDown  = 0x7f0800cc;
		public static final int scrollIndicatorUp  = 0x7f0800cd;
		public static final int scrollView  = 0x7f0800ce;
		public static final int search_badge  = 0x7f0800d1;
		public static final int search_bar  = 0x7f0800d2;
		public static final int search_button  = 0x7f0800d3;
		public static final int search_close_btn  = 0x7f0800d4;
		public static final int search_edit_frame  = 0x7f0800d6;
		public static final int search_go_btn  = 0x7f0800d7;
		public static final int search_mag_icon  = 0x7f0800d8;
		public static final int search_plate  = 0x7f0800d9;
		public static final int search_src_text  = 0x7f0800da;
		public static final int search_voice_btn  = 0x7f0800db;
		public static final int select_dialog_listview  = 0x7f0800dd;
		public static final int shortcut  = 0x7f0800de;
		public static final int showCustom  = 0x7f0800df;
		public static final int showHome  = 0x7f0800e0;
		public static final int showTitle  = 0x7f0800e1;
		public static final int spacer  = 0x7f0800e3;
		public static final int split_action_bar  = 0x7f0800e4;
		public static final int src_atop  = 0x7f0800e7;
		public static final int src_in  = 0x7f0800e8;
		public static final int src_over  = 0x7f0800e9;
		public static final int status_bar_latest_event_content  = 0x7f0800ed;
		public static final int submenuarrow  = 0x7f0800ee;
		public static final int submit_area  = 0x7f0800ef;
		public static final int tabMode  = 0x7f0800f2;
		public static final int text  = 0x7f0800f3;
		public static final int text2  = 0x7f0800f4;
		public static final int textSpacerNoButtons  = 0x7f0800f5;
		public static final int textSpacerNoTitle  = 0x7f0800f6;
		public static final int time  = 0x7f0800f7;
		public static final int title  = 0x7f0800f9;
		public static final int titleDividerNoCustom  = 0x7f0800fa;
		public static final int title_template  = 0x7f0800fc;
		public static final int top  = 0x7f0800fe;
		public static final int topPanel  = 0x7f0800ff;
		/**
		 * The low half goes past one byte here, from 0xff (topPanel) to 0x117. Any code that kept
		 * only the low 8 bits of these ids would therefore confuse entries such as up (0x117) and
		 * 0x7f080017 (actions).
		 */
		public static final int up  = 0x7f080117;
		public static final int useLogo  = 0x7f080118;
		public static final int withText  = 0x7f08011e;
		public static final int wrap_content  = 0x7f080120;

		/**
		 * This public no-argument constructor lets callers create instances, but an instance
		 * carries no state because every member is static.
		 */
		public ViewIds() {}
	}

	/**
	 * Each value has the upper half 0x7f0a, and the values rise strictly in source order with no
	 * repeats. They range from 0x7f0a0000 to 0x7f0a0053.
	 */
	public final static class LayoutIds
	{
		/**
		 * The abc_ entries form one unbroken run from 0x7f0a0000 to 0x7f0a001a, which is 27
		 * consecutive values, one per constant. Adding an entry inside this run would clash with a
		 * neighbour unless the following values were shifted.
		 */
		public static final int abc_action_bar_title_item  = 0x7f0a0000;
		public static final int abc_action_bar_up_container  = 0x7f0a0001;
		public static final int abc_action_bar_view_list_nav_layout  = 0x7f0a0002;
		public static final int abc_action_menu_item_layout  = 0x7f0a0003;
		public static final int abc_action_menu_layout  = 0x7f0a0004;
		public static final int abc_action_mode_bar  = 0x7f0a0005;
		public static final int abc_action_mode_close_item_material  = 0x7f0a0006;
		public static final int abc_activity_chooser_view  = 0x7f0a0007;
		public static final int abc_activity_chooser_view_list_item  = 0x7f0a0008;
		public static final int abc_alert_dialog_button_bar_material  = 0x7f0a0009;
		public static final int abc_alert_dialog_material  = 0x7f0a000a;
		public static final int abc_alert_dialog_title_material  = 0x7f0a000b;
		public static final int abc_dialog_title_material  = 0x7f0a000c;
		public static final int abc_expanded_menu_layout  = 0x7f0a000d;
		public static final int abc_list_menu_item_checkbox  = 0x7f0a000e;
		public static final int abc_list_menu_item_icon  = 0x7f0a000f;
		public static final int abc_list_menu_item_layout  = 0x7f0a0010;
		public static final int abc_list_menu_item_radio  = 0x7f0a0011;
		public static final int abc_popup_menu_header_item_layout  = 0x7f0a0012;
		public static final int abc_popup_menu_item_layout  = 0x7f0a0013;
		public static final int abc_screen_content_include  = 0x7f0a0014;
		public static final int abc_screen_simple  = 0x7f0a0015;
		public static final int abc_screen_simple_overlay_action_mode  = 0x7f0a0016;
		public static final int abc_screen_toolbar  = 0x7f0a0017;
		public static final int abc_search_dropdown_item_icons_2line  = 0x7f0a0018;
		public static final int abc_search_view  = 0x7f0a0019;
		public static final int abc_select_dialog_material  = 0x7f0a001a;
		/**
		 * This entry stands alone at 0x2c. The values 0x1b to 0x2b between it and the abc_ run are
		 * not used by any constant in this class.
		 */
		public static final int activity_scannergun = 0x7f0a002c;
		/**
		 * The notification_ entries form a second unbroken run, from 0x40 to 0x4e (15 values in a
		 * row).
		 */
		public static final int notification_action  = 0x7f0a0040;
		public static final int notification_action_tombstone  = 0x7f0a0041;
		public static final int notification_media_action  = 0x7f0a0042;
		public static final int notification_media_cancel_action  = 0x7f0a0043;
		public static final int notification_template_big_media  = 0x7f0a0044;
		public static final int notification_template_big_media_custom  = 0x7f0a0045;
		public static final int notification_template_big_media_narrow  = 0x7f0a0046;
		public static final int notification_template_big_media_narrow_custom  = 0x7f0a0047;
		public static final int notification_template_custom_big  = 0x7f0a0048;
		public static final int notification_template_icon_group  = 0x7f0a0049;
		public static final int notification_template_lines_media  = 0x7f0a004a;
		public static final int notification_template_media  = 0x7f0a004b;
		public static final int notification_template_media_custom  = 0x7f0a004c;
		public static final int notification_template_part_chronometer  = 0x7f0a004d;
		public static final int notification_template_part_time  = 0x7f0a004e;
		/**
		 * The last four values, 0x50 to 0x53, are consecutive but skip 0x4f, which no constant
		 * here uses.
		 */
		public static final int select_dialog_item_material  = 0x7f0a0050;
		public static final int select_dialog_multichoice_material  = 0x7f0a0051;
		public static final int select_dialog_singlechoice_material  = 0x7f0a0052;
		public static final int support_simple_spinner_dropdown_item  = 0x7f0a0053;

		/**
		 * As in ViewIds, this constructor can create instances, but they have no state because
		 * every member is static.
		 */
		public LayoutIds() {}
	}
}
