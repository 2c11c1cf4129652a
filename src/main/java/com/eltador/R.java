package com.eltador;

public final class R {
    public static final class anim {
        public static final int anima_dismiss=0x7f040000;
        public static final int anima_show=0x7f040001;
        public static final int push_up_in=0x7f040002;
        public static final int push_up_out=0x7f040003;
        public static final int shake_umeng_socialize_cycle_5=0x7f040004;
        public static final int shake_umeng_socialize_dlg_alpha=0x7f040005;
        public static final int shake_umeng_socialize_dlg_scale=0x7f040006;
        public static final int shake_umeng_socialize_edit_anim=0x7f040007;
        public static final int shake_umeng_socialize_imageview_rotate=0x7f040008;
        public static final int shake_umeng_socialize_scrshot_dlg=0x7f040009;
        public static final int slide_in_from_bottom=0x7f04000a;
        public static final int slide_in_from_top=0x7f04000b;
        public static final int slide_left_in=0x7f04000c;
        public static final int slide_left_out=0x7f04000d;
        public static final int slide_out_to_bottom=0x7f04000e;
        public static final int slide_out_to_top=0x7f04000f;
        public static final int slide_right_in=0x7f040010;
        public static final int slide_right_out=0x7f040011;
        public static final int umeng_socialize_fade_in=0x7f040012;
        public static final int umeng_socialize_fade_out=0x7f040013;
        public static final int umeng_socialize_shareboard_animation_in=0x7f040014;
        public static final int umeng_socialize_shareboard_animation_out=0x7f040015;
        public static final int umeng_socialize_slide_in_from_bottom=0x7f040016;
        public static final int umeng_socialize_slide_out_from_bottom=0x7f040017;
    }
    public static final class array {
        public static final int ch_function_array=0x7f0b0000;
        public static final int mian_menu=0x7f0b0001;
        public static final int camer_item=0x7f0b0005;
        public static final int canvass_title_array=0x7f0b0002;
        public static final int canvass_title_icon_array=0x7f0b0003;
        public static final int love_mall_left_menu=0x7f0b0004;
        public static final int video_item=0x7f0b0006;
        public static final int community_tag_array=0x7f0b0007;
        public static final int school_tag_array=0x7f0b0008;
        public static final int g_desc_array=0x7f0b0009;
        public static final int user_desc_array=0x7f0b000a;
        public static final int recharge_desc_array=0x7f0b000b;
        public static final int give_desc_array=0x7f0b000c;
        public static final int guide_pages=0x7f0b000d;
    }
    public static final class attr {
        public static final int border_color=0x7f01002c;
        public static final int border_width=0x7f01002b;
        public static final int color=0x7f010028;
        public static final int debugDraw=0x7f010034;
        public static final int drawSelectorOnTop=0x7f010024;
        public static final int height=0x7f010030;
        public static final int horizontalSpacing=0x7f010031;
        public static final int icon=0x7f010027;
        public static final int is_open_camera=0x7f01002d;
        public static final int itemMargin=0x7f010026;
        public static final int layout_horizontalSpacing=0x7f010036;
        public static final int layout_newLine=0x7f010035;
        public static final int layout_verticalSpacing=0x7f010037;
        public static final int mdActiveIndicator=0x7f010004;
        public static final int mdAllowIndicatorAnimation=0x7f01000a;
        public static final int mdContentBackground=0x7f010001;
        public static final int mdDrawOverlay=0x7f01000f;
        public static final int mdDrawerClosedUpContentDescription=0x7f01000e;
        public static final int mdDrawerOpenUpContentDescription=0x7f01000d;
        public static final int mdDropShadow=0x7f010008;
        public static final int mdDropShadowColor=0x7f010007;
        public static final int mdDropShadowEnabled=0x7f010005;
        public static final int mdDropShadowSize=0x7f010006;
        public static final int mdMaxAnimationDuration=0x7f01000b;
        public static final int mdMenuBackground=0x7f010002;
        public static final int mdMenuSize=0x7f010003;
        public static final int mdPosition=0x7f010010;
        public static final int mdSlideDrawable=0x7f01000c;
        public static final int mdTouchBezelSize=0x7f010009;
        public static final int menuDrawerStyle=0x7f010000;
        public static final int numColumns=0x7f010025;
        public static final int orientation=0x7f010033;
        public static final int ptrAdapterViewBackground=0x7f010021;
        public static final int ptrAnimationStyle=0x7f01001d;
        public static final int ptrDrawable=0x7f010017;
        public static final int ptrDrawableBottom=0x7f010023;
        public static final int ptrDrawableEnd=0x7f010019;
        public static final int ptrDrawableStart=0x7f010018;
        public static final int ptrDrawableTop=0x7f010022;
        public static final int ptrHeaderBackground=0x7f010012;
        public static final int ptrHeaderSubTextColor=0x7f010014;
        public static final int ptrHeaderTextAppearance=0x7f01001b;
        public static final int ptrHeaderTextColor=0x7f010013;
        public static final int ptrListViewExtrasEnabled=0x7f01001f;
        public static final int ptrMode=0x7f010015;
        public static final int ptrOverScroll=0x7f01001a;
        public static final int ptrRefreshableViewBackground=0x7f010011;
        public static final int ptrRotateDrawableWhilePulling=0x7f010020;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f01001e;
        public static final int ptrShowIndicator=0x7f010016;
        public static final int ptrSubHeaderTextAppearance=0x7f01001c;
        public static final int record_max_time=0x7f01002e;
        public static final int text=0x7f010029;
        public static final int text_size=0x7f01002a;
        public static final int verticalSpacing=0x7f010032;
        public static final int width=0x7f01002f;
    }
    public static final class color {
        public static final int alert_dialog_color=0x7f060065;
        public static final int application_black=0x7f060017;
        public static final int application_blue=0x7f06001b;
        public static final int application_deep_gray_black=0x7f060018;
        public static final int application_gray_black=0x7f06001d;
        public static final int application_search_title_bg_color=0x7f060035;
        public static final int application_transparent_bg=0x7f060031;
        public static final int back_layout_press_color=0x7f060015;
        public static final int background_color=0x7f06000e;
        public static final int black=0x7f060016;
        public static final int black_text_color=0x7f060039;
        public static final int blue_black=0x7f06003e;
        public static final int blue_btn_d_color=0x7f06003a;
        public static final int blue_btn_n_color=0x7f060038;
        public static final int color_radiobutton=0x7f06006c;
        public static final int content_unselect_color=0x7f060061;
        public static final int corner_border_color=0x7f060066;
        public static final int deep_gray=0x7f060043;
        public static final int deep_green=0x7f06004b;
        public static final int deep_yellow=0x7f060045;
        public static final int delete_session_btn_color=0x7f06003b;
        public static final int dialog_bg=0x7f060050;
        public static final int dialog_btn_d_color=0x7f060026;
        public static final int dialog_btn_n_color=0x7f060027;
        public static final int dialog_text_color=0x7f060025;
        public static final int discount_description_layout_bg=0x7f06005d;
        public static final int divider_line_color=0x7f060028;
        public static final int emerald_green=0x7f06004a;
        public static final int go_buy_at_once=0x7f060059;
        public static final int goods_detail_add_shop_car_normal=0x7f060057;
        public static final int goods_detail_add_shop_car_press=0x7f060058;
        public static final int goods_detail_chat_normal=0x7f060053;
        public static final int goods_detail_chat_press=0x7f060054;
        public static final int goods_detail_shop_car_normal=0x7f060055;
        public static final int goods_detail_shop_car_press=0x7f060056;
        public static final int goods_evaluation_tabtext=0x7f060052;
        public static final int grab_d_color=0x7f06002d;
        public static final int grab_n_color=0x7f06002c;
        public static final int grab_user_n=0x7f060030;
        public static final int gray_color=0x7f060024;
        public static final int gray_line_color=0x7f060063;
        public static final int green=0x7f06003d;
        public static final int home_bg_color=0x7f060011;
        public static final int home_text_light_black=0x7f060067;
        public static final int light_blue_color=0x7f06001c;
        public static final int light_gray=0x7f060042;
        public static final int light_orange=0x7f060041;
        public static final int light_orange_color=0x7f060046;
        public static final int light_yellow_color=0x7f060047;
        public static final int line_color=0x7f06004d;
        public static final int map_circle_center_color=0x7f06006a;
        public static final int map_circle_radius_color=0x7f06006b;
        public static final int md__defaultBackground=0x7f060000;
        public static final int mm_btn_text=0x7f06006d;
        public static final int mm_style_one_btn_text=0x7f06006e;
        public static final int mm_style_two_btn_text=0x7f06006f;
        public static final int money_d_color=0x7f06002f;
        public static final int money_n_color=0x7f06002e;
        public static final int more_deep_gray=0x7f060044;
        public static final int nearby_fight_add=0x7f060051;
        public static final int noraml_radio_color=0x7f060037;
        public static final int oppose_color=0x7f06002b;
        public static final int orange=0x7f06003c;
        public static final int orange_line_color=0x7f060062;
        public static final int orange_normal=0x7f060068;
        public static final int orange_press=0x7f060069;
        public static final int orange_text_color=0x7f060064;
        public static final int orange_yellow=0x7f060048;
        public static final int possible_result_points=0x7f060023;
        public static final int praise_user=0x7f060033;
        public static final int qiangxian_price_layout_bg=0x7f06005c;
        public static final int red=0x7f060040;
        public static final int result_view=0x7f060022;
        public static final int rose_red=0x7f06003f;
        public static final int search_dialog_bg=0x7f060034;
        public static final int select_background_color=0x7f06004c;
        public static final int selector_radio_text_color=0x7f060070;
        public static final int selector_tab_text_color=0x7f060071;
        public static final int share_cancle_d=0x7f060020;
        public static final int share_cancle_n=0x7f06001f;
        public static final int share_menu_color=0x7f06001e;
        public static final int shop_manager_tv_color=0x7f060060;
        public static final int shop_top_layout_color=0x7f06005e;
        public static final int shop_top_line_color=0x7f06005f;
        public static final int single_transparent=0x7f060013;
        public static final int special_price_layout_bg=0x7f06005b;
        public static final int support_color=0x7f06002a;
        public static final int text_color=0x7f060029;
        public static final int thin_gray=0x7f060049;
        public static final int top_gray=0x7f06001a;
        public static final int top_title_color=0x7f060014;
        public static final int top_yellow=0x7f060019;
        public static final int transparent=0x7f060012;
        public static final int type_select_color=0x7f060036;
        public static final int umeng_socialize_color_group=0x7f060002;
        public static final int umeng_socialize_comments_bg=0x7f060001;
        public static final int umeng_socialize_divider=0x7f060005;
        public static final int umeng_socialize_edit_bg=0x7f06000c;
        public static final int umeng_socialize_grid_divider_line=0x7f06000d;
        public static final int umeng_socialize_list_item_bgcolor=0x7f060004;
        public static final int umeng_socialize_list_item_textcolor=0x7f060003;
        public static final int umeng_socialize_text_friends_list=0x7f060008;
        public static final int umeng_socialize_text_share_content=0x7f060009;
        public static final int umeng_socialize_text_time=0x7f060006;
        public static final int umeng_socialize_text_title=0x7f060007;
        public static final int umeng_socialize_text_ucenter=0x7f06000b;
        public static final int umeng_socialize_ucenter_bg=0x7f06000a;
        public static final int user_protocl_color=0x7f060032;
        public static final int viewfinder_mask=0x7f060021;
        public static final int vip_price_layout_bg=0x7f06005a;
        public static final int welcome_bg_color=0x7f060010;
        public static final int white=0x7f06000f;
        public static final int yellow_normal=0x7f06004e;
        public static final int yellow_press=0x7f06004f;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0a0009;
        public static final int activity_vertical_margin=0x7f0a000a;
        public static final int alphabet_size=0x7f0a000b;
        public static final int article_title_size=0x7f0a0015;
        public static final int chat_time_text_size=0x7f0a0016;
        public static final int cover_album_height=0x7f0a0021;
        public static final int eight=0x7f0a0012;
        public static final int eight_tv=0x7f0a001f;
        public static final int emotion_grid_height=0x7f0a0020;
        public static final int header_footer_left_right_padding=0x7f0a0005;
        public static final int header_footer_top_bottom_padding=0x7f0a0006;
        public static final int indicator_corner_radius=0x7f0a0003;
        public static final int indicator_internal_padding=0x7f0a0004;
        public static final int indicator_right_padding=0x7f0a0002;
        public static final int login_username_text_size=0x7f0a0019;
        public static final int menu_bar_height=0x7f0a000e;
        public static final int menu_text_size=0x7f0a000f;
        public static final int pl_emoji=0x7f0a001a;
        public static final int setting_item_height=0x7f0a001d;
        public static final int sixteen=0x7f0a0013;
        public static final int ten=0x7f0a001e;
        public static final int test_size=0x7f0a0018;
        public static final int text_size=0x7f0a0017;
        public static final int title_bar=0x7f0a0010;
        public static final int title_bar_height=0x7f0a0000;
        public static final int title_button_text_size=0x7f0a0014;
        public static final int title_text_size=0x7f0a0011;
        public static final int titlebar_text_size=0x7f0a0001;
        public static final int toast_padding_h=0x7f0a0007;
        public static final int toast_padding_v=0x7f0a0008;
        public static final int umeng_socialize_pad_window_height=0x7f0a000c;
        public static final int umeng_socialize_pad_window_width=0x7f0a000d;
        public static final int voice_max_length=0x7f0a001c;
        public static final int voice_min_length=0x7f0a001b;
    }
    public static final class drawable {
        public static final int account_icon=0x7f020000;
        public static final int activity_d=0x7f020001;
        public static final int activity_n=0x7f020002;
        public static final int add_btn=0x7f020003;
        public static final int add_btn_d=0x7f020004;
        public static final int add_btn_n=0x7f020005;
        public static final int add_car_btn=0x7f020006;
        public static final int add_car_normal=0x7f020007;
        public static final int add_car_press=0x7f020008;
        public static final int add_care_btn=0x7f020009;
        public static final int add_care_normal=0x7f02000a;
        public static final int add_care_press=0x7f02000b;
        public static final int add_contact_btn=0x7f02000c;
        public static final int add_contact_d=0x7f02000d;
        public static final int add_contact_n=0x7f02000e;
        public static final int add_icon_btn=0x7f02000f;
        public static final int add_ion_d=0x7f020010;
        public static final int add_ion_n=0x7f020011;
        public static final int add_order=0x7f020012;
        public static final int add_photo_btn=0x7f020013;
        public static final int add_photo_normal=0x7f020014;
        public static final int add_photo_press=0x7f020015;
        public static final int add_pic=0x7f020016;
        public static final int address_edit=0x7f020017;
        public static final int address_select=0x7f020018;
        public static final int address_selector_btn=0x7f020019;
        public static final int agree_checkbox=0x7f02001a;
        public static final int agreen_check=0x7f02001b;
        public static final int agreen_uncheck=0x7f02001c;
        public static final int alert_bg=0x7f02001d;
        public static final int alert_line_horizontal=0x7f02001e;
        public static final int alert_line_vertical=0x7f02001f;
        public static final int alipay=0x7f020020;
        public static final int all_order_icon=0x7f020021;
        public static final int amp1=0x7f020022;
        public static final int amp2=0x7f020023;
        public static final int amp3=0x7f020024;
        public static final int amp4=0x7f020025;
        public static final int amp5=0x7f020026;
        public static final int amp6=0x7f020027;
        public static final int amp7=0x7f020028;
        public static final int appitem_del_btn_normal=0x7f020029;
        public static final int appitem_del_btn_pressed=0x7f02002a;
        public static final int apply_to_goods_manager_bg=0x7f02002b;
        public static final int arrow=0x7f02002c;
        public static final int arrow_down=0x7f02002d;
        public static final int arrow_horizatal=0x7f02002e;
        public static final int arrow_horizatial=0x7f02002f;
        public static final int arrow_up=0x7f020030;
        public static final int artical_selected_bg=0x7f020031;
        public static final int back_arrow=0x7f020032;
        public static final int back_bg=0x7f020033;
        public static final int back_bg_pressed=0x7f020034;
        public static final int back_btn=0x7f020035;
        public static final int back_icon_d=0x7f020036;
        public static final int back_icon_n=0x7f020037;
        public static final int back_layout_bg=0x7f020038;
        public static final int background=0x7f020039;
        public static final int bg_activity_isfriend=0x7f02003a;
        public static final int bg_nearly_age_selector=0x7f02003b;
        public static final int bg_shop_detail_selector=0x7f02003c;
        public static final int big_del_voice=0x7f02003d;
        public static final int big_praise_d=0x7f02003e;
        public static final int big_praise_n=0x7f02003f;
        public static final int big_recording_voice=0x7f020040;
        public static final int bindphone_icon=0x7f020041;
        public static final int black_tra_bg=0x7f020042;
        public static final int bline=0x7f020043;
        public static final int blue_check=0x7f020044;
        public static final int blue_checkbox=0x7f020045;
        public static final int blue_praise=0x7f020046;
        public static final int blue_uncheck=0x7f020047;
        public static final int border_bg=0x7f020048;
        public static final int bottom=0x7f020049;
        public static final int bottom_half_transparent_btn=0x7f02004a;
        public static final int bottom_menu=0x7f02004b;
        public static final int browse_icon=0x7f02004c;
        public static final int browser_normal=0x7f02004d;
        public static final int browser_press=0x7f02004e;
        public static final int btn_back_photoview=0x7f02004f;
        public static final int btn_four=0x7f020050;
        public static final int btn_four_normal=0x7f020051;
        public static final int btn_four_pressed=0x7f020052;
        public static final int btn_pressed=0x7f020053;
        public static final int btn_save_photoview=0x7f020054;
        public static final int btn_unpressed=0x7f020055;
        public static final int buy_coupon=0x7f020056;
        public static final int buy_shop=0x7f020057;
        public static final int c_up_button=0x7f020058;
        public static final int call=0x7f020059;
        public static final int camera_btn=0x7f02005a;
        public static final int camera_d=0x7f02005b;
        public static final int camera_n=0x7f02005c;
        public static final int cancle_focus=0x7f02005d;
        public static final int card_btn=0x7f02005e;
        public static final int card_d=0x7f02005f;
        public static final int card_n=0x7f020060;
        public static final int center_half_transparent_btn=0x7f020061;
        public static final int center_icon=0x7f020062;
        public static final int ch_function_1=0x7f020063;
        public static final int ch_function_2=0x7f020064;
        public static final int ch_function_3=0x7f020065;
        public static final int ch_function_4=0x7f020066;
        public static final int change_tag_btn=0x7f020067;
        public static final int change_tag_d=0x7f020068;
        public static final int change_tag_n=0x7f020069;
        public static final int channel_leftblock=0x7f02006a;
        public static final int channel_rightblock=0x7f02006b;
        public static final int chat_bottom_bg=0x7f02006c;
        public static final int chat_comment_line=0x7f02006d;
        public static final int chat_d=0x7f02006e;
        public static final int chat_default_header=0x7f02006f;
        public static final int chat_icon=0x7f020070;
        public static final int chat_input_bg=0x7f020071;
        public static final int chat_n=0x7f020072;
        public static final int chat_room_anim_btn_audio_play1=0x7f020073;
        public static final int chat_room_anim_btn_audio_play2=0x7f020074;
        public static final int chat_room_lvoice1=0x7f020075;
        public static final int chat_room_lvoice2=0x7f020076;
        public static final int chat_room_lvoice3=0x7f020077;
        public static final int chat_room_message_box_left=0x7f020078;
        public static final int chat_room_message_box_right=0x7f020079;
        public static final int chat_room_red_paper_box_left=0x7f02007a;
        public static final int chat_room_red_paper_box_right=0x7f02007b;
        public static final int chat_room_rvoice1=0x7f02007c;
        public static final int chat_room_rvoice2=0x7f02007d;
        public static final int chat_room_rvoice3=0x7f02007e;
        public static final int chat_room_talk_right_voice=0x7f02007f;
        public static final int chat_room_talk_voice=0x7f020080;
        public static final int chat_room_top_bg=0x7f020081;
        public static final int chat_send_btn=0x7f020082;
        public static final int chat_send_btn_normal=0x7f020083;
        public static final int chat_send_btn_press=0x7f020084;
        public static final int chat_send_d=0x7f020085;
        public static final int chat_send_n=0x7f020086;
        public static final int chat_talk_right_voice=0x7f020087;
        public static final int chat_talk_voice=0x7f020088;
        public static final int chat_time_bg=0x7f020089;
        public static final int checkbox_selector=0x7f02008a;
        public static final int checktextview_color=0x7f02008b;
        public static final int choose_person_checked=0x7f02008c;
        public static final int choose_person_selected=0x7f02008d;
        public static final int choose_person_unchecked=0x7f02008e;
        public static final int choose_user_bg=0x7f02008f;
        public static final int circle_d=0x7f020090;
        public static final int circle_n=0x7f020091;
        public static final int cirle_edit_bg=0x7f020092;
        public static final int clear_btn=0x7f020093;
        public static final int clear_nor=0x7f020094;
        public static final int clear_press=0x7f020095;
        public static final int code_icon=0x7f020096;
        public static final int collar=0x7f020097;
        public static final int collection_d=0x7f020098;
        public static final int collection_icon=0x7f020099;
        public static final int collection_n=0x7f02009a;
        public static final int color=0x7f02009b;
        public static final int color_line=0x7f02009c;
        public static final int color_or_size_select=0x7f02009d;
        public static final int color_selector_btn=0x7f02009e;
        public static final int comment=0x7f02009f;
        public static final int comment_gray_star=0x7f0200a0;
        public static final int comment_icon=0x7f0200a1;
        public static final int comment_yellow_star=0x7f0200a2;
        public static final int community_ads_d=0x7f0200a3;
        public static final int community_ads_n=0x7f0200a4;
        public static final int community_call=0x7f0200a5;
        public static final int community_icon_d=0x7f0200a6;
        public static final int community_icon_n=0x7f0200a7;
        public static final int complete_small_splite=0x7f0200a8;
        public static final int conpus=0x7f0200a9;
        public static final int conpus_give_btn_selector=0x7f0200aa;
        public static final int conpus_shop_bg=0x7f0200ab;
        public static final int conpus_test_head=0x7f0200ac;
        public static final int conpus_user_btn_selector=0x7f0200ad;
        public static final int contact=0x7f0200ae;
        public static final int contact_default_header=0x7f0200af;
        public static final int contact_icon=0x7f0200b0;
        public static final int contact_item_arrow=0x7f0200b1;
        public static final int contact_search_icon=0x7f0200b2;
        public static final int corners_bg=0x7f0200b3;
        public static final int coupon_icon=0x7f0200b4;
        public static final int create_grop=0x7f0200b5;
        public static final int cursor_line=0x7f0200b6;
        public static final int cusor=0x7f0200b7;
        public static final int data=0x7f0200b8;
        public static final int decreass_nomal=0x7f0200b9;
        public static final int decreass_nomal_press=0x7f0200ba;
        public static final int deep_gray_arrow=0x7f0200bb;
        public static final int default_header=0x7f0200bc;
        public static final int default_love_life_image=0x7f0200bd;
        public static final int default_ptr_flip=0x7f0200be;
        public static final int default_ptr_rotate=0x7f0200bf;
        public static final int del_btn_nor=0x7f0200c0;
        public static final int del_btn_press=0x7f0200c1;
        public static final int del_panel=0x7f0200c2;
        public static final int del_photo_wall_btn=0x7f0200c3;
        public static final int del_photo_wall_d=0x7f0200c4;
        public static final int del_photo_wall_n=0x7f0200c5;
        public static final int del_vent_btn=0x7f0200c6;
        public static final int del_voice=0x7f0200c7;
        public static final int delete_btn=0x7f0200c8;
        public static final int delete_emotion_btn=0x7f0200c9;
        public static final int delete_normal=0x7f0200ca;
        public static final int delete_notify_btn=0x7f0200cb;
    	public static final int delete_notify_btn_d=0x7f0200cc;// 通知删除键
		public static final int delete_notify_btn_n=0x7f0200cd;
		public static final int delete_press=0x7f0200ce;
		public  static final int delete_session_item_btn=0x7f0200cf;//删除会话条按钮
		public static final int devider_line=0x7f0200d0;// 分隔符
		public static final int devider_line_n=0x7f0200d1;// 分隔符
		public static final int dialog_bg=0x7f0200d2;
		public static final int dialog_cancle_btn=0x7f0200d3;
		public static final int dialog_h_splite=0x7f0200d4;
		public static final int dialog_left_d=0x7f0200d5;
		public static final int dialog_ok_btn=0x7f0200d6;
		public static final int dialog_right_d=0x7f0200d7;
		public static final int dialog_s_splite=0x7f0200d8;
		public static final int double_splite=0x7f0200d9;
		public static final int double_tab_host_bg=0x7f0200da;
		public static final int double_tab_right_bg=0x7f0200db;
		public static final int dr_nearby_fight_add=0x7f0200dc;
		public static final int dr_search=0x7f0200dd;

		 public static final int emoji_0=0x7f0200de;
		   public static final int emoji_1=0x7f0200df;
		   public static final int emoji_10=0x7f0200e0;
		   public static final int emoji_100=0x7f0200e1;
		   public static final int emoji_101=0x7f0200e2;
		   public static final int emoji_102=0x7f0200e3;
		   public static final int emoji_103=0x7f0200e4;
		   public static final int emoji_104=0x7f0200e5;
		   public static final int emoji_105=0x7f0200e6;
		   public static final int emoji_106=0x7f0200e7;
		   public static final int emoji_107=0x7f0200e8;
		   public static final int emoji_108=0x7f0200e9;
		   public static final int emoji_109=0x7f0200ea;
		   public static final int emoji_11=0x7f0200eb;
		   public static final int emoji_110=0x7f0200ec;
		   public static final int emoji_111=0x7f0200ed;
		   public static final int emoji_112=0x7f0200ee;
		   public static final int emoji_113=0x7f0200ef;
		   public static final int emoji_114=0x7f0200f0;
		   public static final int emoji_115=0x7f0200f1;
		   public static final int emoji_116=0x7f0200f2;
		   public static final int emoji_117=0x7f0200f3;
		   public static final int emoji_118=0x7f0200f4;
		   public static final int emoji_119=0x7f0200f5;
		   public static final int emoji_12=0x7f0200f6;
		   public static final int emoji_120=0x7f0200f7;
		   public static final int emoji_121=0x7f0200f8;
		   public static final int emoji_122=0x7f0200f9;
		   public static final int emoji_123=0x7f0200fa;
		   public static final int emoji_124=0x7f0200fb;
		   public static final int emoji_125=0x7f0200fc;
		   public static final int emoji_126=0x7f0200fd;
		   public static final int emoji_127=0x7f0200fe;
		   public static final int emoji_128=0x7f0200ff;
		   public static final int emoji_129=0x7f020100;
		   public static final int emoji_13=0x7f020101;
		   public static final int emoji_130=0x7f020102;
		   public static final int emoji_131=0x7f020103;
		   public static final int emoji_132=0x7f020104;
		   public static final int emoji_133=0x7f020105;
		   public static final int emoji_134=0x7f020106;
		   public static final int emoji_135=0x7f020107;
		   public static final int emoji_136=0x7f020108;
		   public static final int emoji_137=0x7f020109;
		   public static final int emoji_138=0x7f02010a;
		   public static final int emoji_139=0x7f02010b;
		   public static final int emoji_14=0x7f02010c;
		   public static final int emoji_140=0x7f02010d;
		   public static final int emoji_141=0x7f02010e;
		   public static final int emoji_142=0x7f02010f;
		   public static final int emoji_143=0x7f020110;
		   public static final int emoji_144=0x7f020111;
		   public static final int emoji_145=0x7f020112;
		   public static final int emoji_146=0x7f020113;
		   public static final int emoji_147=0x7f020114;
		   public static final int emoji_148=0x7f020115;
		   public static final int emoji_149=0x7f020116;
		   public static final int emoji_15=0x7f020117;
		   public static final int emoji_150=0x7f020118;
		   public static final int emoji_151=0x7f020119;
		   public static final int emoji_152=0x7f02011a;
		   public static final int emoji_153=0x7f02011b;
		   public static final int emoji_154=0x7f02011c;
		   public static final int emoji_155=0x7f02011d;
		   public static final int emoji_156=0x7f02011e;
		   public static final int emoji_157=0x7f02011f;
		   public static final int emoji_158=0x7f020120;
		   public static final int emoji_159=0x7f020121;
		   public static final int emoji_16=0x7f020122;
		   public static final int emoji_160=0x7f020123;
		   public static final int emoji_161=0x7f020124;
		   public static final int emoji_162=0x7f020125;
		   public static final int emoji_163=0x7f020126;
		   public static final int emoji_164=0x7f020127;
		   public static final int emoji_165=0x7f020128;
		   public static final int emoji_166=0x7f020129;
		   public static final int emoji_167=0x7f02012a;
		   public static final int emoji_168=0x7f02012b;
		   public static final int emoji_169=0x7f02012c;
		   public static final int emoji_17=0x7f02012d;
		   public static final int emoji_170=0x7f02012e;
		   public static final int emoji_171=0x7f02012f;
		   public static final int emoji_172=0x7f020130;
		   public static final int emoji_173=0x7f020131;
		   public static final int emoji_174=0x7f020132;
		   public static final int emoji_175=0x7f020133;
		   public static final int emoji_176=0x7f020134;
		   public static final int emoji_177=0x7f020135;
		   public static final int emoji_178=0x7f020136;
		   public static final int emoji_179=0x7f020137;
		   public static final int emoji_18=0x7f020138;
		   public static final int emoji_180=0x7f020139;
		   public static final int emoji_181=0x7f02013a;
		   public static final int emoji_182=0x7f02013b;
		   public static final int emoji_183=0x7f02013c;
		   public static final int emoji_184=0x7f02013d;
		   public static final int emoji_185=0x7f02013e;
		   public static final int emoji_186=0x7f02013f;
		   public static final int emoji_187=0x7f020140;
		   public static final int emoji_188=0x7f020141;
		   public static final int emoji_189=0x7f020142;
		   public static final int emoji_19=0x7f020143;
		   public static final int emoji_190=0x7f020144;
		   public static final int emoji_191=0x7f020145;
		   public static final int emoji_192=0x7f020146;
		   public static final int emoji_193=0x7f020147;
		   public static final int emoji_194=0x7f020148;
		   public static final int emoji_195=0x7f020149;
		   public static final int emoji_196=0x7f02014a;
		   public static final int emoji_197=0x7f02014b;
		   public static final int emoji_198=0x7f02014c;
		   public static final int emoji_199=0x7f02014d;
		   public static final int emoji_2=0x7f02014e;
		   public static final int emoji_20=0x7f02014f;
		   public static final int emoji_200=0x7f020150;
		   public static final int emoji_201=0x7f020151;
		   public static final int emoji_202=0x7f020152;
		   public static final int emoji_203=0x7f020153;
		   public static final int emoji_204=0x7f020154;
		   public static final int emoji_205=0x7f020155;
		   public static final int emoji_206=0x7f020156;
		   public static final int emoji_207=0x7f020157;
		   public static final int emoji_208=0x7f020158;
		   public static final int emoji_209=0x7f020159;
		   public static final int emoji_21=0x7f02015a;
		   public static final int emoji_210=0x7f02015b;
		   public static final int emoji_211=0x7f02015c;
		   public static final int emoji_212=0x7f02015d;
		   public static final int emoji_213=0x7f02015e;
		   public static final int emoji_214=0x7f02015f;
		   public static final int emoji_215=0x7f020160;
		   public static final int emoji_216=0x7f020161;
		   public static final int emoji_217=0x7f020162;
		   public static final int emoji_218=0x7f020163;
		   public static final int emoji_219=0x7f020164;
		   public static final int emoji_22=0x7f020165;
		   public static final int emoji_220=0x7f020166;
		   public static final int emoji_221=0x7f020167;
		   public static final int emoji_222=0x7f020168;
		   public static final int emoji_223=0x7f020169;
		   public static final int emoji_224=0x7f02016a;
		   public static final int emoji_225=0x7f02016b;
		   public static final int emoji_226=0x7f02016c;
		   public static final int emoji_227=0x7f02016d;
		   public static final int emoji_228=0x7f02016e;
		   public static final int emoji_229=0x7f02016f;
		   public static final int emoji_23=0x7f020170;
		   public static final int emoji_230=0x7f020171;
		   public static final int emoji_231=0x7f020172;
		   public static final int emoji_232=0x7f020173;
		   public static final int emoji_233=0x7f020174;
		   public static final int emoji_234=0x7f020175;
		   public static final int emoji_235=0x7f020176;
		   public static final int emoji_236=0x7f020177;
		   public static final int emoji_237=0x7f020178;
		   public static final int emoji_238=0x7f020179;
		   public static final int emoji_239=0x7f02017a;
		   public static final int emoji_24=0x7f02017b;
		   public static final int emoji_240=0x7f02017c;
		   public static final int emoji_241=0x7f02017d;
		   public static final int emoji_242=0x7f02017e;
		   public static final int emoji_243=0x7f02017f;
		   public static final int emoji_244=0x7f020180;
		   public static final int emoji_245=0x7f020181;
		   public static final int emoji_246=0x7f020182;
		   public static final int emoji_247=0x7f020183;
		   public static final int emoji_248=0x7f020184;
		   public static final int emoji_249=0x7f020185;
		   public static final int emoji_25=0x7f020186;
		   public static final int emoji_250=0x7f020187;
		   public static final int emoji_251=0x7f020188;
		   public static final int emoji_252=0x7f020189;
		   public static final int emoji_253=0x7f02018a;
		   public static final int emoji_254=0x7f02018b;
		   public static final int emoji_255=0x7f02018c;
		   public static final int emoji_256=0x7f02018d;
		   public static final int emoji_257=0x7f02018e;
		   public static final int emoji_258=0x7f02018f;
		   public static final int emoji_259=0x7f020190;
		   public static final int emoji_26=0x7f020191;
		   public static final int emoji_260=0x7f020192;
		   public static final int emoji_261=0x7f020193;
		   public static final int emoji_262=0x7f020194;
		   public static final int emoji_263=0x7f020195;
		   public static final int emoji_264=0x7f020196;
		   public static final int emoji_265=0x7f020197;
		   public static final int emoji_266=0x7f020198;
		   public static final int emoji_267=0x7f020199;
		   public static final int emoji_268=0x7f02019a;
		   public static final int emoji_269=0x7f02019b;
		   public static final int emoji_27=0x7f02019c;
		   public static final int emoji_270=0x7f02019d;
		   public static final int emoji_271=0x7f02019e;
		   public static final int emoji_272=0x7f02019f;
		   public static final int emoji_273=0x7f0201a0;
		   public static final int emoji_274=0x7f0201a1;
		   public static final int emoji_275=0x7f0201a2;
		   public static final int emoji_276=0x7f0201a3;
		   public static final int emoji_277=0x7f0201a4;
		   public static final int emoji_278=0x7f0201a5;
		   public static final int emoji_279=0x7f0201a6;
		   public static final int emoji_28=0x7f0201a7;
		   public static final int emoji_280=0x7f0201a8;
		   public static final int emoji_281=0x7f0201a9;
		   public static final int emoji_282=0x7f0201aa;
		   public static final int emoji_283=0x7f0201ab;
		   public static final int emoji_284=0x7f0201ac;
		   public static final int emoji_285=0x7f0201ad;
		   public static final int emoji_286=0x7f0201ae;
		   public static final int emoji_287=0x7f0201af;
		   public static final int emoji_288=0x7f0201b0;
		   public static final int emoji_289=0x7f0201b1;
		   public static final int emoji_29=0x7f0201b2;
		   public static final int emoji_290=0x7f0201b3;
		   public static final int emoji_291=0x7f0201b4;
		   public static final int emoji_292=0x7f0201b5;
		   public static final int emoji_293=0x7f0201b6;
		   public static final int emoji_294=0x7f0201b7;
		   public static final int emoji_295=0x7f0201b8;
		   public static final int emoji_296=0x7f0201b9;
		   public static final int emoji_297=0x7f0201ba;
		   public static final int emoji_298=0x7f0201bb;
		   public static final int emoji_299=0x7f0201bc;
		   public static final int emoji_3=0x7f0201bd;
		   public static final int emoji_30=0x7f0201be;
		   public static final int emoji_300=0x7f0201bf;
		   public static final int emoji_301=0x7f0201c0;
		   public static final int emoji_302=0x7f0201c1;
		   public static final int emoji_303=0x7f0201c2;
		   public static final int emoji_304=0x7f0201c3;
		   public static final int emoji_305=0x7f0201c4;
		   public static final int emoji_306=0x7f0201c5;
		   public static final int emoji_307=0x7f0201c6;
		   public static final int emoji_308=0x7f0201c7;
		   public static final int emoji_309=0x7f0201c8;
		   public static final int emoji_31=0x7f0201c9;
		   public static final int emoji_310=0x7f0201ca;
		   public static final int emoji_311=0x7f0201cb;
		   public static final int emoji_312=0x7f0201cc;
		   public static final int emoji_313=0x7f0201cd;
		   public static final int emoji_314=0x7f0201ce;
		   public static final int emoji_315=0x7f0201cf;
		   public static final int emoji_316=0x7f0201d0;
		   public static final int emoji_317=0x7f0201d1;
		   public static final int emoji_318=0x7f0201d2;
		   public static final int emoji_319=0x7f0201d3;
		   public static final int emoji_32=0x7f0201d4;
		   public static final int emoji_320=0x7f0201d5;
		   public static final int emoji_321=0x7f0201d6;
		   public static final int emoji_322=0x7f0201d7;
		   public static final int emoji_323=0x7f0201d8;
		   public static final int emoji_324=0x7f0201d9;
		   public static final int emoji_325=0x7f0201da;
		   public static final int emoji_326=0x7f0201db;
		   public static final int emoji_327=0x7f0201dc;
		   public static final int emoji_328=0x7f0201dd;
		   public static final int emoji_329=0x7f0201de;
		   public static final int emoji_33=0x7f0201df;
		   public static final int emoji_330=0x7f0201e0;
		   public static final int emoji_331=0x7f0201e1;
		   public static final int emoji_332=0x7f0201e2;
		   public static final int emoji_333=0x7f0201e3;
		   public static final int emoji_334=0x7f0201e4;
		   public static final int emoji_335=0x7f0201e5;
		   public static final int emoji_336=0x7f0201e6;
		   public static final int emoji_337=0x7f0201e7;
		   public static final int emoji_338=0x7f0201e8;
		   public static final int emoji_339=0x7f0201e9;
		   public static final int emoji_34=0x7f0201ea;
		   public static final int emoji_340=0x7f0201eb;
		   public static final int emoji_341=0x7f0201ec;
		   public static final int emoji_342=0x7f0201ed;
		   public static final int emoji_343=0x7f0201ee;
		   public static final int emoji_344=0x7f0201ef;
		   public static final int emoji_345=0x7f0201f0;
		   public static final int emoji_346=0x7f0201f1;
		   public static final int emoji_347=0x7f0201f2;
		   public static final int emoji_348=0x7f0201f3;
		   public static final int emoji_349=0x7f0201f4;
		   public static final int emoji_35=0x7f0201f5;
		   public static final int emoji_350=0x7f0201f6;
		   public static final int emoji_351=0x7f0201f7;
		   public static final int emoji_352=0x7f0201f8;
		   public static final int emoji_353=0x7f0201f9;
		   public static final int emoji_354=0x7f0201fa;
		   public static final int emoji_355=0x7f0201fb;
		   public static final int emoji_356=0x7f0201fc;
		   public static final int emoji_357=0x7f0201fd;
		   public static final int emoji_358=0x7f0201fe;
		   public static final int emoji_359=0x7f0201ff;
		   public static final int emoji_36=0x7f020200;
		   public static final int emoji_360=0x7f020201;
		   public static final int emoji_361=0x7f020202;
		   public static final int emoji_362=0x7f020203;
		   public static final int emoji_363=0x7f020204;
		   public static final int emoji_364=0x7f020205;
		   public static final int emoji_365=0x7f020206;
		   public static final int emoji_366=0x7f020207;
		   public static final int emoji_367=0x7f020208;
		   public static final int emoji_368=0x7f020209;
		   public static final int emoji_369=0x7f02020a;
		   public static final int emoji_37=0x7f02020b;
		   public static final int emoji_370=0x7f02020c;
		   public static final int emoji_371=0x7f02020d;
		   public static final int emoji_372=0x7f02020e;
		   public static final int emoji_373=0x7f02020f;
		   public static final int emoji_374=0x7f020210;
		   public static final int emoji_375=0x7f020211;
		   public static final int emoji_376=0x7f020212;
		   public static final int emoji_377=0x7f020213;
		   public static final int emoji_378=0x7f020214;
		   public static final int emoji_379=0x7f020215;
		   public static final int emoji_38=0x7f020216;
		   public static final int emoji_380=0x7f020217;
		   public static final int emoji_381=0x7f020218;
		   public static final int emoji_382=0x7f020219;
		   public static final int emoji_383=0x7f02021a;
		   public static final int emoji_384=0x7f02021b;
		   public static final int emoji_385=0x7f02021c;
		   public static final int emoji_386=0x7f02021d;
		   public static final int emoji_387=0x7f02021e;
		   public static final int emoji_388=0x7f02021f;
		   public static final int emoji_389=0x7f020220;
		   public static final int emoji_39=0x7f020221;
		   public static final int emoji_390=0x7f020222;
		   public static final int emoji_391=0x7f020223;
		   public static final int emoji_392=0x7f020224;
		   public static final int emoji_393=0x7f020225;
		   public static final int emoji_394=0x7f020226;
		   public static final int emoji_395=0x7f020227;
		   public static final int emoji_396=0x7f020228;
		   public static final int emoji_397=0x7f020229;
		   public static final int emoji_398=0x7f02022a;
		   public static final int emoji_399=0x7f02022b;
		   public static final int emoji_4=0x7f02022c;
		   public static final int emoji_40=0x7f02022d;
		   public static final int emoji_400=0x7f02022e;
		   public static final int emoji_401=0x7f02022f;
		   public static final int emoji_402=0x7f020230;
		   public static final int emoji_403=0x7f020231;
		   public static final int emoji_404=0x7f020232;
		   public static final int emoji_405=0x7f020233;
		   public static final int emoji_406=0x7f020234;
		   public static final int emoji_407=0x7f020235;
		   public static final int emoji_408=0x7f020236;
		   public static final int emoji_409=0x7f020237;
		   public static final int emoji_41=0x7f020238;
		   public static final int emoji_410=0x7f020239;
		   public static final int emoji_411=0x7f02023a;
		   public static final int emoji_412=0x7f02023b;
		   public static final int emoji_413=0x7f02023c;
		   public static final int emoji_414=0x7f02023d;
		   public static final int emoji_415=0x7f02023e;
		   public static final int emoji_416=0x7f02023f;
		   public static final int emoji_417=0x7f020240;
		   public static final int emoji_418=0x7f020241;
		   public static final int emoji_419=0x7f020242;
		   public static final int emoji_42=0x7f020243;
		   public static final int emoji_420=0x7f020244;
		   public static final int emoji_421=0x7f020245;
		   public static final int emoji_422=0x7f020246;
		   public static final int emoji_423=0x7f020247;
		   public static final int emoji_424=0x7f020248;
		   public static final int emoji_425=0x7f020249;
		   public static final int emoji_426=0x7f02024a;
		   public static final int emoji_427=0x7f02024b;
		   public static final int emoji_428=0x7f02024c;
		   public static final int emoji_429=0x7f02024d;
		   public static final int emoji_43=0x7f02024e;
		   public static final int emoji_430=0x7f02024f;
		   public static final int emoji_431=0x7f020250;
		   public static final int emoji_432=0x7f020251;
		   public static final int emoji_433=0x7f020252;
		   public static final int emoji_434=0x7f020253;
		   public static final int emoji_435=0x7f020254;
		   public static final int emoji_436=0x7f020255;
		   public static final int emoji_437=0x7f020256;
		   public static final int emoji_438=0x7f020257;
		   public static final int emoji_439=0x7f020258;
		   public static final int emoji_44=0x7f020259;
		   public static final int emoji_440=0x7f02025a;
		   public static final int emoji_441=0x7f02025b;
		   public static final int emoji_442=0x7f02025c;
		   public static final int emoji_443=0x7f02025d;
		   public static final int emoji_444=0x7f02025e;
		   public static final int emoji_445=0x7f02025f;
		   public static final int emoji_446=0x7f020260;
		   public static final int emoji_447=0x7f020261;
		   public static final int emoji_448=0x7f020262;
		   public static final int emoji_449=0x7f020263;
		   public static final int emoji_45=0x7f020264;
		   public static final int emoji_450=0x7f020265;
		   public static final int emoji_451=0x7f020266;
		   public static final int emoji_452=0x7f020267;
		   public static final int emoji_453=0x7f020268;
		   public static final int emoji_454=0x7f020269;
		   public static final int emoji_455=0x7f02026a;
		   public static final int emoji_456=0x7f02026b;
		   public static final int emoji_457=0x7f02026c;
		   public static final int emoji_458=0x7f02026d;
		   public static final int emoji_459=0x7f02026e;
		   public static final int emoji_46=0x7f02026f;
		   public static final int emoji_460=0x7f020270;
		   public static final int emoji_461=0x7f020271;
		   public static final int emoji_462=0x7f020272;
		   public static final int emoji_463=0x7f020273;
		   public static final int emoji_464=0x7f020274;
		   public static final int emoji_465=0x7f020275;
		   public static final int emoji_466=0x7f020276;
		   public static final int emoji_467=0x7f020277;
		   public static final int emoji_468=0x7f020278;
		   public static final int emoji_469=0x7f020279;
		   public static final int emoji_47=0x7f02027a;
		   public static final int emoji_470=0x7f02027b;
		   public static final int emoji_48=0x7f02027c;
		   public static final int emoji_49=0x7f02027d;
		   public static final int emoji_5=0x7f02027e;
		   public static final int emoji_50=0x7f02027f;
		   public static final int emoji_51=0x7f020280;
		   public static final int emoji_52=0x7f020281;
		   public static final int emoji_53=0x7f020282;
		   public static final int emoji_54=0x7f020283;
		   public static final int emoji_55=0x7f020284;
		   public static final int emoji_56=0x7f020285;
		   public static final int emoji_57=0x7f020286;
		   public static final int emoji_58=0x7f020287;
		   public static final int emoji_59=0x7f020288;
		   public static final int emoji_6=0x7f020289;
		   public static final int emoji_60=0x7f02028a;
		   public static final int emoji_61=0x7f02028b;
		   public static final int emoji_62=0x7f02028c;
		   public static final int emoji_63=0x7f02028d;
		   public static final int emoji_64=0x7f02028e;
		   public static final int emoji_65=0x7f02028f;
		   public static final int emoji_66=0x7f020290;
		   public static final int emoji_67=0x7f020291;
		   public static final int emoji_68=0x7f020292;
		   public static final int emoji_69=0x7f020293;
		   public static final int emoji_7=0x7f020294;
		   public static final int emoji_70=0x7f020295;
		   public static final int emoji_71=0x7f020296;
		   public static final int emoji_72=0x7f020297;
		   public static final int emoji_73=0x7f020298;
		   public static final int emoji_74=0x7f020299;
		   public static final int emoji_75=0x7f02029a;
		   public static final int emoji_76=0x7f02029b;
		   public static final int emoji_77=0x7f02029c;
		   public static final int emoji_78=0x7f02029d;
		   public static final int emoji_79=0x7f02029e;
		   public static final int emoji_8=0x7f02029f;
		   public static final int emoji_80=0x7f0202a0;
		   public static final int emoji_81=0x7f0202a1;
		   public static final int emoji_82=0x7f0202a2;
		   public static final int emoji_83=0x7f0202a3;
		   public static final int emoji_84=0x7f0202a4;
		   public static final int emoji_85=0x7f0202a5;
		   public static final int emoji_86=0x7f0202a6;
		   public static final int emoji_87=0x7f0202a7;
		   public static final int emoji_88=0x7f0202a8;

        public static final int emoji_89=0x7f0202a9;
        public static final int emoji_9=0x7f0202aa;
        public static final int emoji_90=0x7f0202ab;
        public static final int emoji_91=0x7f0202ac;
        public static final int emoji_92=0x7f0202ad;
        public static final int emoji_93=0x7f0202ae;
        public static final int emoji_94=0x7f0202af;
        public static final int emoji_95=0x7f0202b0;
        public static final int emoji_96=0x7f0202b1;
        public static final int emoji_97=0x7f0202b2;
        public static final int emoji_98=0x7f0202b3;
        public static final int emoji_99=0x7f0202b4;
        public static final int emoji_btn=0x7f0202b5;
        public static final int emoji_d=0x7f0202b6;
        public static final int emoji_n=0x7f0202b7;
        public static final int emotion_btn=0x7f0202b8;
        public static final int emotion_btn_d=0x7f0202b9;
        public static final int emotion_btn_n=0x7f0202ba;
        public static final int emotion_send_btn_n=0x7f0202bb;
        public static final int exit_btn=0x7f0202bc;
        public static final int feekback_choice_btn_bg=0x7f0202bd;
        public static final int female=0x7f0202be;
        public static final int filter_female=0x7f0202bf;
        public static final int filter_gray_arrow=0x7f0202c0;
        public static final int filter_icon=0x7f0202c1;
        public static final int filter_male=0x7f0202c2;
        public static final int filter_right_btn=0x7f0202c3;
        public static final int flight_b_butn_grey_normal=0x7f0202c4;
        public static final int flight_b_butn_red_normal=0x7f0202c5;
        public static final int focus=0x7f0202c6;
        public static final int forget_login_edit_box_bg=0x7f0202c7;
        public static final int forum_tag_close=0x7f0202c8;
        public static final int forward_icon=0x7f0202c9;
        public static final int found_d=0x7f0202ca;
        public static final int found_n=0x7f0202cb;
        public static final int frame=0x7f0202cc;
        public static final int free_goods_bg=0x7f0202cd;
        public static final int free_shipping=0x7f0202ce;
        public static final int friends_icon=0x7f0202cf;
        public static final int friends_long_click_bg_color=0x7f0202d0;
        public static final int gallery_btn=0x7f0202d1;
        public static final int gallery_d=0x7f0202d2;
        public static final int gallery_n=0x7f0202d3;
        public static final int give_btn=0x7f0202d4;
        public static final int give_goods=0x7f0202d5;
        public static final int go_home=0x7f0202d6;
        public static final int go_pay_btn=0x7f0202d7;
        public static final int go_pay_normal=0x7f0202d8;
        public static final int go_pay_press=0x7f0202d9;
        public static final int go_top_btn=0x7f0202da;
        public static final int go_top_normal=0x7f0202db;
        public static final int go_top_press=0x7f0202dc;
        public static final int good_comment=0x7f0202dd;
        public static final int good_comment_star=0x7f0202de;
        public static final int goods_detail_add_shop_car_selector=0x7f0202df;
        public static final int goods_detail_chat_selector=0x7f0202e0;
        public static final int goods_detail_checkbox=0x7f0202e1;
        public static final int goods_detail_shop_car_selector=0x7f0202e2;
        public static final int goods_noraml=0x7f0202e3;
        public static final int goods_num_edit=0x7f0202e4;
        public static final int goods_price_nomal=0x7f0202e5;
        public static final int goods_price_nomal_press=0x7f0202e6;
        public static final int goods_red_paper_icon=0x7f0202e7;
        public static final int goods_test=0x7f0202e8;
        public static final int grab_bg=0x7f0202e9;
        public static final int grab_bg_two=0x7f0202ea;
        public static final int grab_d=0x7f0202eb;
        public static final int grab_list_selector=0x7f0202ec;
        public static final int grab_n=0x7f0202ed;
        public static final int grab_single_splite=0x7f0202ee;
        public static final int gray_btn_press=0x7f0202ef;
        public static final int gray_check=0x7f0202f0;
        public static final int gray_cicle=0x7f0202f1;
        public static final int gray_heart=0x7f0202f2;
        public static final int gray_nomal_btn=0x7f0202f3;
        public static final int gray_uncheck=0x7f0202f4;
        public static final int green_btn_selector=0x7f0202f5;
        public static final int green_location=0x7f0202f6;
        public static final int green_nomal_btn=0x7f0202f7;
        public static final int green_press_btn=0x7f0202f8;
        public static final int group_bg=0x7f0202f9;
        public static final int group_detail_btn=0x7f0202fa;
        public static final int group_detail_d=0x7f0202fb;
        public static final int group_detail_n=0x7f0202fc;
        public static final int group_me_camera_icon=0x7f0202fd;
        public static final int h_splite=0x7f0202fe;
        public static final int half_transparent_blue_bottom_btn=0x7f0202ff;
        public static final int half_transparent_blue_center_btn=0x7f020300;
        public static final int half_transparent_blue_left_bottom_btn=0x7f020301;
        public static final int half_transparent_blue_right_bottom_btn=0x7f020302;
        public static final int half_transparent_blue_round_btn=0x7f020303;
        public static final int half_transparent_blue_top_btn=0x7f020304;
        public static final int half_transparent_white_btn=0x7f020305;
        public static final int haobao=0x7f020306;
        public static final int header_bg=0x7f020307;
        public static final int hobby_d=0x7f020308;
        public static final int hobby_n=0x7f020309;
        public static final int hobby_tag_bg=0x7f02030a;
        public static final int home_child_item_bg=0x7f02030b;
        public static final int home_child_menu_bg=0x7f02030c;
        public static final int home_d=0x7f02030d;
        public static final int home_item_comment_d=0x7f02030e;
        public static final int home_item_comment_n=0x7f02030f;
        public static final int home_item_gray_oppose=0x7f020310;
        public static final int home_item_gray_support=0x7f020311;
        public static final int home_item_more_d=0x7f020312;
        public static final int home_item_more_n=0x7f020313;
        public static final int home_item_music_d=0x7f020314;
        public static final int home_item_music_n=0x7f020315;
        public static final int home_item_oppose_d=0x7f020316;
        public static final int home_item_oppose_n=0x7f020317;
        public static final int home_item_prise_d=0x7f020318;
        public static final int home_item_prise_n=0x7f020319;
        public static final int home_item_support_d=0x7f02031a;
        public static final int home_item_support_n=0x7f02031b;
        public static final int home_item_video_d=0x7f02031c;
        public static final int home_item_video_n=0x7f02031d;
        public static final int home_n=0x7f02031e;
        public static final int home_video_icon=0x7f02031f;
        public static final int hongqi_logo=0x7f020320;
        public static final int ic_check_selected=0x7f020321;
        public static final int ic_check_unselected=0x7f020322;
        public static final int ic_dialog_alert=0x7f020323;
        public static final int ic_launcher=0x7f020324;
        public static final int ico_callphone=0x7f020325;
        public static final int ico_evaluation_bad=0x7f020326;
        public static final int ico_evaluation_good=0x7f020327;
        public static final int ico_message=0x7f020328;
        public static final int ico_right=0x7f020329;
        public static final int ico_search_d=0x7f02032a;
        public static final int ico_search_n=0x7f02032b;
        public static final int icon_gcoding=0x7f02032c;
        public static final int icon_loaction_choose=0x7f02032d;
        public static final int icon_loaction_choose_moving=0x7f02032e;
        public static final int icon_usecarnow_position_succeed=0x7f02032f;
        public static final int imageviewer_return=0x7f020330;
        public static final int imageviewer_save=0x7f020331;
        public static final int imageviewer_toolbar_background=0x7f020332;
        public static final int img_location_now=0x7f020333;
        public static final int indicator_arrow=0x7f020334;
        public static final int indicator_bg_bottom=0x7f020335;
        public static final int indicator_bg_top=0x7f020336;
        public static final int input_edit_box_bg=0x7f020337;
        public static final int invite_btn=0x7f020338;
        public static final int invite_friends_btn=0x7f020339;
        public static final int ip1=0x7f02033a;
        public static final int ip2=0x7f02033b;
        public static final int ip3=0x7f02033c;
        public static final int ip4=0x7f02033d;
        public static final int item_press_bg=0x7f02033e;
        public static final int jiaofei_d=0x7f02033f;
        public static final int jiaofei_n=0x7f020340;
        public static final int join_icon=0x7f020341;
        public static final int join_user_icon=0x7f020342;
        public static final int joint_order=0x7f020343;
        public static final int keyboard_btn=0x7f020344;
        public static final int keyboard_d=0x7f020345;
        public static final int keyboard_n=0x7f020346;
        public static final int last_new_friend=0x7f020347;
        public static final int left_bottom_half_transparent_btn=0x7f020348;
        public static final int left_chat_room_video_icon=0x7f020349;
        public static final int life_classfication_item_selector=0x7f02034a;
        public static final int life_d=0x7f02034b;
        public static final int life_n=0x7f02034c;
        public static final int list_center_d=0x7f02034d;
        public static final int list_center_selector=0x7f02034e;
        public static final int list_selector=0x7f02034f;
        public static final int loading_01=0x7f020350;
        public static final int loading_02=0x7f020351;
        public static final int loading_03=0x7f020352;
        public static final int loading_04=0x7f020353;
        public static final int loading_05=0x7f020354;
        public static final int loading_06=0x7f020355;
        public static final int loading_07=0x7f020356;
        public static final int loading_08=0x7f020357;
        public static final int loading_09=0x7f020358;
        public static final int loading_10=0x7f020359;
        public static final int loading_11=0x7f02035a;
        public static final int loading_12=0x7f02035b;
        public static final int loading_anim=0x7f02035c;
        public static final int locatie_normal=0x7f02035d;
        public static final int locatie_pressed=0x7f02035e;
        public static final int location_btn=0x7f02035f;
        public static final int location_d=0x7f020360;
        public static final int location_mark=0x7f020361;
        public static final int location_msg=0x7f020362;
        public static final int location_n=0x7f020363;
        public static final int location_tips=0x7f020364;
        public static final int location_tips_mark=0x7f020365;
        public static final int location_top_left_right_coner=0x7f020366;
        public static final int login_bg=0x7f020367;
        public static final int login_btn=0x7f020368;
        public static final int login_d=0x7f020369;
        public static final int login_icon=0x7f02036a;
        public static final int login_n=0x7f02036b;
        public static final int logo=0x7f02036c;
        public static final int look_browser_selector=0x7f02036d;
        public static final int look_more_normal=0x7f02036e;
        public static final int look_more_press=0x7f02036f;
        public static final int look_more_selector=0x7f020370;
        public static final int love_life_defaut=0x7f020371;
        public static final int love_life_goods_test=0x7f020372;
        public static final int love_mall_child_item_bg=0x7f020373;
        public static final int love_mall_double_splite=0x7f020374;
        public static final int love_mall_single_splite=0x7f020375;
        public static final int low_comment=0x7f020376;
        public static final int low_comment_star=0x7f020377;
        public static final int main_circle_bg=0x7f020378;
        public static final int main_circle_d=0x7f020379;
        public static final int main_circle_n=0x7f02037a;
        public static final int main_find_icon=0x7f02037b;
        public static final int male=0x7f02037c;
        public static final int mask=0x7f02037d;
        public static final int me_apply_icon=0x7f02037e;
        public static final int me_setting_icon=0x7f02037f;
        public static final int message_count_bg=0x7f020380;
        public static final int message_edit_box_bg=0x7f020381;
        public static final int money_bg_two=0x7f020382;
        public static final int more_btn=0x7f020383;
        public static final int more_btn_d=0x7f020384;
        public static final int more_btn_n=0x7f020385;
        public static final int more_normal=0x7f020386;
        public static final int more_press=0x7f020387;
        public static final int moving_camer=0x7f020388;
        public static final int moving_comment_msg_bg=0x7f020389;
        public static final int moving_icon=0x7f02038a;
        public static final int moving_normal=0x7f02038b;
        public static final int msg_state_fail_resend=0x7f02038c;
        public static final int msg_state_fail_resend_pressed=0x7f02038d;
        public static final int my_collection_btn=0x7f02038e;
        public static final int my_fensi_icon=0x7f02038f;
        public static final int my_focus_icon=0x7f020390;
        public static final int my_group_icon=0x7f020391;
        public static final int my_join_btn=0x7f020392;
        public static final int my_loaction_icon=0x7f020393;
        public static final int my_new_paper_icon=0x7f020394;
        public static final int my_sale=0x7f020395;
        public static final int my_vip=0x7f020396;
        public static final int navigationbar_arrow_down=0x7f020397;
        public static final int nearly_give_down=0x7f020398;
        public static final int nearly_give_need_bg=0x7f020399;
        public static final int nearly_map=0x7f02039a;
        public static final int nearly_need_down=0x7f02039b;
        public static final int neary_activity=0x7f02039c;
        public static final int neary_group=0x7f02039d;
        public static final int neary_supply=0x7f02039e;
        public static final int neary_user=0x7f02039f;
        public static final int new_arrow_down=0x7f0203a0;
        public static final int new_call=0x7f0203a1;
        public static final int new_friends_icon=0x7f0203a2;
        public static final int new_paper_btn=0x7f0203a3;
        public static final int new_paper_d=0x7f0203a4;
        public static final int new_paper_n=0x7f0203a5;
        public static final int next_arror=0x7f0203a6;
        public static final int normal=0x7f0203a7;
        public static final int notify_icon=0x7f0203a8;
        public static final int ok_btn=0x7f0203a9;
        public static final int ok_normal=0x7f0203aa;
        public static final int ok_press=0x7f0203ab;
        public static final int open_vote_icon=0x7f0203ac;
        public static final int orange_btn_selector=0x7f0203ad;
        public static final int orange_line=0x7f0203ae;
        public static final int order_cancle_btn=0x7f0203af;
        public static final int order_complete_mark=0x7f0203b0;
        public static final int order_devider_line=0x7f0203b1;
        public static final int order_not_complete_mark=0x7f0203b2;
        public static final int order_reward_btn=0x7f0203b3;
        public static final int order_reward_orange_btn=0x7f0203b4;
        public static final int other_map=0x7f0203b5;
        public static final int outlander_icon=0x7f0203b6;
        public static final int phone=0x7f0203b7;
        public static final int phone_d=0x7f0203b8;
        public static final int phone_n=0x7f0203b9;
        public static final int photowall_icon=0x7f0203ba;
        public static final int polymerization=0x7f0203bb;
        public static final int popwindows_list_item_d=0x7f0203bc;
        public static final int popwindows_list_item_n=0x7f0203bd;
        public static final int popwindows_list_item_selector=0x7f0203be;
        public static final int price_btn=0x7f0203bf;
        public static final int price_decrease=0x7f0203c0;
        public static final int price_increace=0x7f0203c1;
        public static final int private_msg_icon=0x7f0203c2;
        public static final int progressbar=0x7f0203c3;
        public static final int protocl_checkbox=0x7f0203c4;
        public static final int protocol_check=0x7f0203c5;
        public static final int protocol_uncheck=0x7f0203c6;
        public static final int pwd_icon=0x7f0203c7;
        public static final int qq_login=0x7f0203c8;
        public static final int qq_shar_icon=0x7f0203c9;
        public static final int qr=0x7f0203ca;
        public static final int radio_btn_selector=0x7f0203cb;
        public static final int radio_button_selector=0x7f0203cc;
        public static final int radio_buttong_bg=0x7f0203cd;
        public static final int radio_group_bg=0x7f0203ce;
        public static final int radio_right_noraml=0x7f0203cf;
        public static final int radio_right_press=0x7f0203d0;
        public static final int radiobtn_normal=0x7f0203d1;
        public static final int radiobtn_press=0x7f0203d2;
        public static final int realse_btn=0x7f0203d3;
        public static final int recording_voice=0x7f0203d4;
        public static final int red_heart=0x7f0203d5;
        public static final int red_paper=0x7f0203d6;
        public static final int red_paper_bg=0x7f0203d7;
        public static final int red_paper_close_btn=0x7f0203d8;
        public static final int red_paper_icon=0x7f0203d9;
        public static final int red_paper_layout=0x7f0203da;
        public static final int red_paper_more_icon=0x7f0203db;
        public static final int report_icon=0x7f0203dc;
        public static final int resend_btn=0x7f0203dd;
        public static final int reward_mark=0x7f0203de;
        public static final int right_bottom_half_transparent_btn=0x7f0203df;
        public static final int right_chat_video_icon=0x7f0203e0;
        public static final int ring=0x7f0203e1;
        public static final int room_header_bg=0x7f0203e2;
        public static final int rotate_left=0x7f0203e3;
        public static final int rotate_right=0x7f0203e4;
        public static final int round_half_transparent_btn=0x7f0203e5;
        public static final int sale_coupon_icon=0x7f0203e6;
        public static final int same_city_test=0x7f0203e7;
        public static final int save_bg=0x7f0203e8;
        public static final int save_bg_pressed=0x7f0203e9;
        public static final int save_to_phone_btn=0x7f0203ea;
        public static final int save_to_phone_d=0x7f0203eb;
        public static final int save_to_phone_n=0x7f0203ec;
        public static final int scale_icon=0x7f0203ed;
        public static final int search_dialog_cancle_btn=0x7f0203ee;
        public static final int search_edit_bg=0x7f0203ef;
        public static final int search_icon=0x7f0203f0;
        public static final int search_icon_btn=0x7f0203f1;
        public static final int search_ion_d=0x7f0203f2;
        public static final int search_ion_n=0x7f0203f3;
        public static final int select_address_nomal=0x7f0203f4;
        public static final int select_address_press=0x7f0203f5;
        public static final int select_city_icon=0x7f0203f6;
        public static final int selector_bg=0x7f0203f7;
        public static final int selector_check=0x7f0203f8;
        public static final int selector_home_child_activity=0x7f0203f9;
        public static final int selector_home_child_community=0x7f0203fa;
        public static final int selector_home_child_community_ads=0x7f0203fb;
        public static final int selector_home_child_hobby=0x7f0203fc;
        public static final int selector_home_child_jiaofei=0x7f0203fd;
        public static final int selector_home_child_supply=0x7f0203fe;
        public static final int selector_home_child_tel_manager=0x7f0203ff;
        public static final int selector_home_item_comment=0x7f020400;
        public static final int selector_home_item_more=0x7f020401;
        public static final int selector_home_item_music=0x7f020402;
        public static final int selector_home_item_oppose=0x7f020403;
        public static final int selector_home_item_prise=0x7f020404;
        public static final int selector_home_item_support=0x7f020405;
        public static final int selector_ib_locate=0x7f020406;
        public static final int selector_phone=0x7f020407;
        public static final int selector_tab_chat=0x7f020408;
        public static final int selector_tab_community=0x7f020409;
        public static final int selector_tab_found=0x7f02040a;
        public static final int selector_tab_life=0x7f02040b;
        public static final int selector_tab_text_color=0x7f02040c;
        public static final int selectorbuttonsavepicture=0x7f02040d;
        public static final int send_map_btn=0x7f02040e;
        public static final int send_map_d=0x7f02040f;
        public static final int send_map_n=0x7f020410;
        public static final int send_voice_btn_d=0x7f020411;
        public static final int send_voice_btn_n=0x7f020412;
        public static final int service_icon=0x7f020413;
        public static final int set_shop=0x7f020414;
        public static final int shake_umeng_socialize_close=0x7f020415;
        public static final int shake_umeng_socialize_close_button_style=0x7f020416;
        public static final int shake_umeng_socialize_close_pressed=0x7f020417;
        public static final int shake_umeng_socialize_edittext_corner=0x7f020418;
        public static final int shake_umeng_socialize_imgview_border=0x7f020419;
        public static final int shake_umeng_socialize_preview_edit_corners_style=0x7f02041a;
        public static final int shake_umeng_socialize_shake_layout_corner=0x7f02041b;
        public static final int shake_umeng_socialize_share_btn_style=0x7f02041c;
        public static final int shaoyishao=0x7f02041d;
        public static final int share_icon=0x7f02041e;
        public static final int share_location_icon_check=0x7f02041f;
        public static final int share_logo=0x7f020420;
        public static final int share_nomal=0x7f020421;
        public static final int share_press=0x7f020422;
        public static final int shoot=0x7f020423;
        public static final int shoot_btn_selector=0x7f020424;
        public static final int shoot_d=0x7f020425;
        public static final int shop_bg=0x7f020426;
        public static final int shop_buy_btn=0x7f020427;
        public static final int shop_car_normal=0x7f020428;
        public static final int shop_car_null=0x7f020429;
        public static final int shop_car_null_small=0x7f02042a;
        public static final int shop_car_press=0x7f02042b;
        public static final int shop_detail_bessenus_time=0x7f02042c;
        public static final int shop_detail_cal_image=0x7f02042d;
        public static final int shop_detail_call=0x7f02042e;
        public static final int shop_detail_care=0x7f02042f;
        public static final int shop_detail_cared=0x7f020430;
        public static final int shop_detail_copus_msg=0x7f020431;
        public static final int shop_detail_free=0x7f020432;
        public static final int shop_detail_location=0x7f020433;
        public static final int shop_detail_logo=0x7f020434;
        public static final int shop_detail_msg=0x7f020435;
        public static final int shop_detail_owner_desl=0x7f020436;
        public static final int shop_detail_owner_normal=0x7f020437;
        public static final int shop_detail_owner_press=0x7f020438;
        public static final int shop_detail_tea=0x7f020439;
        public static final int shop_detail_vip_bg=0x7f02043a;
        public static final int shop_detail_vip_star=0x7f02043b;
        public static final int shop_owner_btn=0x7f02043c;
        public static final int shopping_cart_icon=0x7f02043d;
        public static final int shortcut_key_close_btn=0x7f02043e;
        public static final int shortcut_key_d=0x7f02043f;
        public static final int shortcut_key_n=0x7f020440;
        public static final int show_head_toast_bg=0x7f020441;
        public static final int sidebar_background=0x7f020442;
        public static final int sina_login=0x7f020443;
        public static final int single_edit_bg=0x7f020444;
        public static final int single_splite=0x7f020445;
        public static final int single_wheel_bg=0x7f020446;
        public static final int size=0x7f020447;
        public static final int size_selector_btn=0x7f020448;
        public static final int small_arrow=0x7f020449;
        public static final int small_red_btn=0x7f02044a;
        public static final int small_red_d=0x7f02044b;
        public static final int small_red_n=0x7f02044c;
        public static final int smiley_add_btn=0x7f02044d;
        public static final int smiley_add_btn_nor=0x7f02044e;
        public static final int smiley_add_btn_pressed=0x7f02044f;
        public static final int splite=0x7f020450;
        public static final int standard_unselect=0x7f020451;
        public static final int supply_icon_d=0x7f020452;
        public static final int supply_icon_n=0x7f020453;
        public static final int system_icon=0x7f020454;
        public static final int tag_bg=0x7f020455;
        public static final int talk=0x7f020456;
        public static final int tel_icon=0x7f020457;
        public static final int tel_manager_d=0x7f020458;
        public static final int tel_manager_n=0x7f020459;
        public static final int text_selector=0x7f02045a;
        public static final int third_party=0x7f02045b;
        public static final int title_complete_btn=0x7f02045c;
        public static final int title_complete_btn_d=0x7f02045d;
        public static final int title_complete_btn_n=0x7f02045e;
        public static final int title_edit_btn=0x7f02045f;
        public static final int title_edit_btn_d=0x7f020460;
        public static final int title_edit_btn_n=0x7f020461;
        public static final int toggle_chat=0x7f020462;
        public static final int toggle_chat_style=0x7f020463;
        public static final int toggle_emoji=0x7f020464;
        public static final int toggle_emoji_style=0x7f020465;
        public static final int top_half_transparent_btn=0x7f020466;
        public static final int trans_bg=0x7f020467;
        public static final int trans_menu_bg=0x7f020468;
        public static final int transparent_selector=0x7f020469;
        public static final int tuangou_d=0x7f02046a;
        public static final int tuangou_n=0x7f02046b;
        public static final int umeng_socialize_action_back=0x7f02046c;
        public static final int umeng_socialize_action_back_normal=0x7f02046d;
        public static final int umeng_socialize_action_back_selected=0x7f02046e;
        public static final int umeng_socialize_action_comment_normal=0x7f02046f;

        public static final int umeng_socialize_action_comment_selected=0x7f020470;
        public static final int umeng_socialize_action_item_bg=0x7f020471;
        public static final int umeng_socialize_action_like=0x7f020472;
        public static final int umeng_socialize_action_personal_icon=0x7f020473;
        public static final int umeng_socialize_action_personal_normal=0x7f020474;
        public static final int umeng_socialize_action_personal_selected=0x7f020475;
        public static final int umeng_socialize_action_share_icon=0x7f020476;
        public static final int umeng_socialize_action_share_normal=0x7f020477;
        public static final int umeng_socialize_action_share_selected=0x7f020478;
        public static final int umeng_socialize_action_unlike=0x7f020479;
        public static final int umeng_socialize_actionbar_bg=0x7f02047a;
        public static final int umeng_socialize_at_button=0x7f02047b;
        public static final int umeng_socialize_at_label_bg=0x7f02047c;
        public static final int umeng_socialize_at_normal=0x7f02047d;
        public static final int umeng_socialize_at_search_bg=0x7f02047e;
        public static final int umeng_socialize_at_selected=0x7f02047f;
        public static final int umeng_socialize_bind_bg=0x7f020480;
        public static final int umeng_socialize_bind_bt=0x7f020481;
        public static final int umeng_socialize_bind_select_bg=0x7f020482;
        public static final int umeng_socialize_button_blue=0x7f020483;
        public static final int umeng_socialize_button_grey=0x7f020484;
        public static final int umeng_socialize_button_grey_blue=0x7f020485;
        public static final int umeng_socialize_button_login=0x7f020486;
        public static final int umeng_socialize_button_login_normal=0x7f020487;
        public static final int umeng_socialize_button_login_pressed=0x7f020488;
        public static final int umeng_socialize_button_red=0x7f020489;
        public static final int umeng_socialize_button_red_blue=0x7f02048a;
        public static final int umeng_socialize_button_white=0x7f02048b;
        public static final int umeng_socialize_button_white_blue=0x7f02048c;
        public static final int umeng_socialize_checked=0x7f02048d;
        public static final int umeng_socialize_comment_bg=0x7f02048e;
        public static final int umeng_socialize_comment_icon=0x7f02048f;
        public static final int umeng_socialize_comment_item_bg_shape=0x7f020490;
        public static final int umeng_socialize_comment_normal=0x7f020491;
        public static final int umeng_socialize_comment_selected=0x7f020492;
        public static final int umeng_socialize_commnet_header_bg=0x7f020493;
        public static final int umeng_socialize_default_avatar=0x7f020494;
        public static final int umeng_socialize_divider_line=0x7f020495;
        public static final int umeng_socialize_douban_off=0x7f020496;
        public static final int umeng_socialize_douban_on=0x7f020497;
        public static final int umeng_socialize_facebook=0x7f020498;
        public static final int umeng_socialize_facebook_close=0x7f020499;
        public static final int umeng_socialize_facebook_off=0x7f02049a;
        public static final int umeng_socialize_fetch_image=0x7f02049b;
        public static final int umeng_socialize_fetch_image_disabled=0x7f02049c;
        public static final int umeng_socialize_fetch_location=0x7f02049d;
        public static final int umeng_socialize_fetch_location_disabled=0x7f02049e;
        public static final int umeng_socialize_follow_check=0x7f02049f;
        public static final int umeng_socialize_follow_off=0x7f0204a0;
        public static final int umeng_socialize_follow_on=0x7f0204a1;
        public static final int umeng_socialize_gmail=0x7f0204a2;
        public static final int umeng_socialize_gmail_off=0x7f0204a3;
        public static final int umeng_socialize_google=0x7f0204a4;
        public static final int umeng_socialize_google_off=0x7f0204a5;
        public static final int umeng_socialize_input_bar=0x7f0204a6;
        public static final int umeng_socialize_instagram_off=0x7f0204a7;
        public static final int umeng_socialize_instagram_on=0x7f0204a8;
        public static final int umeng_socialize_laiwang=0x7f0204a9;
        public static final int umeng_socialize_laiwang_dynamic=0x7f0204aa;
        public static final int umeng_socialize_laiwang_dynamic_gray=0x7f0204ab;
        public static final int umeng_socialize_laiwang_gray=0x7f0204ac;
        public static final int umeng_socialize_light_bar_bg=0x7f0204ad;
        public static final int umeng_socialize_light_bar_bg_pad=0x7f0204ae;
        public static final int umeng_socialize_location_grey=0x7f0204af;
        public static final int umeng_socialize_location_ic=0x7f0204b0;
        public static final int umeng_socialize_location_mark=0x7f0204b1;
        public static final int umeng_socialize_location_off=0x7f0204b2;
        public static final int umeng_socialize_location_on=0x7f0204b3;
        public static final int umeng_socialize_nav_bar_bg=0x7f0204b4;
        public static final int umeng_socialize_nav_bar_bg_pad=0x7f0204b5;
        public static final int umeng_socialize_oauth_check=0x7f0204b6;
        public static final int umeng_socialize_oauth_check_off=0x7f0204b7;
        public static final int umeng_socialize_oauth_check_on=0x7f0204b8;
        public static final int umeng_socialize_pulltorefresh_arrow=0x7f0204b9;
        public static final int umeng_socialize_pv=0x7f0204ba;
        public static final int umeng_socialize_qq_login=0x7f0204bb;
        public static final int umeng_socialize_qq_off=0x7f0204bc;
        public static final int umeng_socialize_qq_on=0x7f0204bd;
        public static final int umeng_socialize_qzone_off=0x7f0204be;
        public static final int umeng_socialize_qzone_on=0x7f0204bf;
        public static final int umeng_socialize_refersh=0x7f0204c0;
        public static final int umeng_socialize_renren_off=0x7f0204c1;
        public static final int umeng_socialize_renren_on=0x7f0204c2;
        public static final int umeng_socialize_search_icon=0x7f0204c3;
        public static final int umeng_socialize_shape_bt=0x7f0204c4;
        public static final int umeng_socialize_shape_cyan=0x7f0204c5;
        public static final int umeng_socialize_shape_hollow_grey=0x7f0204c6;
        public static final int umeng_socialize_shape_red=0x7f0204c7;
        public static final int umeng_socialize_shape_solid_black=0x7f0204c8;
        public static final int umeng_socialize_shape_solid_grey=0x7f0204c9;
        public static final int umeng_socialize_shape_yellow=0x7f0204ca;
        public static final int umeng_socialize_share_music=0x7f0204cb;
        public static final int umeng_socialize_share_pic=0x7f0204cc;
        public static final int umeng_socialize_share_to_button=0x7f0204cd;
        public static final int umeng_socialize_share_transparent_corner=0x7f0204ce;
        public static final int umeng_socialize_share_video=0x7f0204cf;
        public static final int umeng_socialize_shareboard_item_background=0x7f0204d0;
        public static final int umeng_socialize_sidebar_normal=0x7f0204d1;
        public static final int umeng_socialize_sidebar_selected=0x7f0204d2;
        public static final int umeng_socialize_sidebar_selector=0x7f0204d3;
        public static final int umeng_socialize_sina_off=0x7f0204d4;
        public static final int umeng_socialize_sina_on=0x7f0204d5;
        public static final int umeng_socialize_slate_bg=0x7f0204d6;
        public static final int umeng_socialize_sms_off=0x7f0204d7;
        public static final int umeng_socialize_sms_on=0x7f0204d8;
        public static final int umeng_socialize_switchbutton_bottom=0x7f0204d9;
        public static final int umeng_socialize_switchbutton_btn_pressed=0x7f0204da;
        public static final int umeng_socialize_switchbutton_btn_unpressed=0x7f0204db;
        public static final int umeng_socialize_switchbutton_frame=0x7f0204dc;
        public static final int umeng_socialize_switchbutton_mask=0x7f0204dd;
        public static final int umeng_socialize_switchimage_choose=0x7f0204de;
        public static final int umeng_socialize_switchimage_unchoose=0x7f0204df;
        public static final int umeng_socialize_title_back_bt=0x7f0204e0;
        public static final int umeng_socialize_title_back_bt_normal=0x7f0204e1;
        public static final int umeng_socialize_title_back_bt_selected=0x7f0204e2;
        public static final int umeng_socialize_title_right_bt=0x7f0204e3;
        public static final int umeng_socialize_title_right_bt_normal=0x7f0204e4;
        public static final int umeng_socialize_title_right_bt_selected=0x7f0204e5;
        public static final int umeng_socialize_title_tab_button_left=0x7f0204e6;
        public static final int umeng_socialize_title_tab_button_right=0x7f0204e7;
        public static final int umeng_socialize_title_tab_left_normal=0x7f0204e8;
        public static final int umeng_socialize_title_tab_left_pressed=0x7f0204e9;
        public static final int umeng_socialize_title_tab_right_normal=0x7f0204ea;
        public static final int umeng_socialize_title_tab_right_pressed=0x7f0204eb;
        public static final int umeng_socialize_twitter=0x7f0204ec;
        public static final int umeng_socialize_twitter_off=0x7f0204ed;
        public static final int umeng_socialize_tx_off=0x7f0204ee;
        public static final int umeng_socialize_tx_on=0x7f0204ef;
        public static final int umeng_socialize_ucenter_hbg=0x7f0204f0;
        public static final int umeng_socialize_wechat=0x7f0204f1;
        public static final int umeng_socialize_wechat_gray=0x7f0204f2;
        public static final int umeng_socialize_window_shadow_pad=0x7f0204f3;
        public static final int umeng_socialize_wxcircle=0x7f0204f4;
        public static final int umeng_socialize_wxcircle_gray=0x7f0204f5;
        public static final int umeng_socialize_x_button=0x7f0204f6;
        public static final int umeng_socialize_yixin=0x7f0204f7;
        public static final int umeng_socialize_yixin_circle=0x7f0204f8;
        public static final int umeng_socialize_yixin_circle_gray=0x7f0204f9;
        public static final int umeng_socialize_yixin_gray=0x7f0204fa;
        public static final int union_pay=0x7f0204fb;
        public static final int valid_code_icon=0x7f0204fc;
        public static final int valid_friend_d=0x7f0204fd;
        public static final int valid_friend_n=0x7f0204fe;
        public static final int vedio_btn=0x7f0204ff;
        public static final int vedio_d=0x7f020500;
        public static final int vedio_n=0x7f020501;
        public static final int vent_icon=0x7f020502;
        public static final int vent_ring=0x7f020503;
        public static final int vertical_line=0x7f020504;
        public static final int video_icon=0x7f020505;
        public static final int viewpager_num=0x7f020506;
        public static final int vip=0x7f020507;
        public static final int vip_back_mark=0x7f020508;
        public static final int vip_card_icon=0x7f020509;
        public static final int vip_detail_share_btn_selector=0x7f02050a;
        public static final int vip_discount_mark=0x7f02050b;
        public static final int vip_g_mark=0x7f02050c;
        public static final int vip_score_mark=0x7f02050d;
        public static final int vip_shop=0x7f02050e;
        public static final int vip_shop_seach_edt=0x7f02050f;
        public static final int vip_shop_search=0x7f020510;
        public static final int visitor_btn=0x7f020511;
        public static final int voice_btn=0x7f020512;
        public static final int voice_d=0x7f020513;
        public static final int voice_n=0x7f020514;
        public static final int voice_rcd_hint=0x7f020515;
        public static final int wallet_icon=0x7f020516;
        public static final int watch_me_icon=0x7f020517;
        public static final int watermark_c=0x7f020518;
        public static final int watermark_r=0x7f020519;
        public static final int weixin=0x7f02051a;
        public static final int weixin_login=0x7f02051b;
        public static final int welcome=0x7f02051c;
        public static final int wheel_val=0x7f02051d;
        public static final int white_btn_n=0x7f02051e;
        public static final int white_call_icon=0x7f02051f;
        public static final int white_collection_icon=0x7f020520;
        public static final int white_msg_icon=0x7f020521;
        public static final int white_praise=0x7f020522;
        public static final int white_search_icon=0x7f020523;
        public static final int white_uncheck=0x7f020524;
        public static final int write_icon=0x7f020525;
        public static final int write_order_text_selector=0x7f020526;
        public static final int xqy=0x7f020527;
        public static final int yellow_btn=0x7f020528;
        public static final int yellow_btn_normal=0x7f020529;
        public static final int yellow_btn_press=0x7f02052a;
        public static final int yellow_switch_on=0x7f02052b;
        public static final int yellow_swtich_off=0x7f02052c;
        public static final int go_home_service=0x7f022200;
    }
    public static final class id {
        public static final int Alipay_layout=0x7f0700b8;
        public static final int Contact_edt=0x7f07013b;
        public static final int Contact_phone_edt=0x7f07013c;
        public static final int G_layout=0x7f070648;
        public static final int LinearLayout1=0x7f0701de;
        public static final int NameTv=0x7f07045c;
        public static final int Promotion_layout=0x7f07028e;
        public static final int Province_Tv=0x7f07067e;
        public static final int Province_layout=0x7f07067d;
        public static final int QRCode_layout=0x7f07060c;
        public static final int RelativeLayout1=0x7f0700ca;
        public static final int Sales_volume_layout=0x7f07028c;
        public static final int UnionPay_checkBox=0x7f0700b7;
        public static final int UnionPay_layout=0x7f0700b6;
        public static final int about_us_layout=0x7f070501;
        public static final int about_version_code=0x7f070018;
        public static final int accept_layot=0x7f07047e;
        public static final int account_edit=0x7f070494;
        public static final int account_name=0x7f07007e;
        public static final int account_number=0x7f07007f;
        public static final int accross_shop_arrow=0x7f070327;
        public static final int acorss_shop_layout=0x7f070324;
        public static final int acorss_shop_tv=0x7f070325;
        public static final int activity_banner_send_layout=0x7f070539;
        public static final int activity_detail=0x7f0704cd;
        public static final int activity_end_time=0x7f070048;
        public static final int activity_layout=0x7f0702d8;
        public static final int activity_name=0x7f0704c6;
        public static final int activity_recommend=0x7f0700fe;
        public static final int activity_start_time=0x7f070100;
        public static final int activity_title=0x7f0700ff;
        public static final int activity_type=0x7f07045e;
        public static final int add_btn=0x7f070523;
        public static final int add_car_btn=0x7f0702a7;
        public static final int add_into_vip=0x7f0703be;
        public static final int add_shop_layout=0x7f070242;
        public static final int add_vip_layout=0x7f070650;
        public static final int add_vip_tv=0x7f070652;
        public static final int addfrinds=0x7f0700e5;
        public static final int addr=0x7f070049;
        public static final int addr_layout=0x7f070563;
        public static final int addredss=0x7f0704c3;
        public static final int address=0x7f07006e;
        public static final int addressTv=0x7f07017b;
        public static final int address_createLayout=0x7f070158;
        public static final int address_create_layout=0x7f070157;
        public static final int address_edt_image=0x7f070606;
        public static final int address_hsv=0x7f070605;
        public static final int address_layout=0x7f070064;
        public static final int address_select_image=0x7f070065;
        public static final int address_visiable_layout=0x7f070159;
        public static final int adreess=0x7f07029b;
        public static final int affection_state=0x7f070613;
        public static final int affection_state_layout=0x7f070612;
        public static final int age=0x7f0702ce;
        public static final int agree_submit_btn=0x7f070121;
        public static final int agreement_checkbox=0x7f07011d;
        public static final int agreement_layout=0x7f07011c;
        public static final int alertTitle=0x7f0700a1;
        public static final int alert_iv_line_horizontal=0x7f07019a;
        public static final int alert_iv_line_vertical=0x7f07019b;
        public static final int alert_rl_content=0x7f070198;
        public static final int alert_tv_cancel=0x7f07019c;
        public static final int alert_tv_giveOut_g_edt=0x7f07019f;
        public static final int alert_tv_ok=0x7f07019d;
        public static final int alert_tv_title=0x7f070199;
        public static final int ali_pay_checkBox=0x7f0700b9;
        public static final int alipay=0x7f0704df;
        public static final int all_MenuItem=0x7f07031e;
        public static final int all_classfication_tv=0x7f07031d;
        public static final int all_money=0x7f070474;
        public static final int all_order_layout=0x7f070444;
        public static final int all_sexLayout=0x7f0701b6;
        public static final int amountTv=0x7f0701f2;
        public static final int applyBtn=0x7f0700c2;
        public static final int applyLayout=0x7f0700c1;
        public static final int apply_back_goods_btn=0x7f070410;
        public static final int apply_btn=0x7f07034c;
        public static final int apply_community_layout=0x7f07044a;
        public static final int apply_get_money=0x7f070347;
        public static final int apply_school_layout=0x7f07044b;
        public static final int apply_toBe_goodsManager_layout=0x7f07044c;
        public static final int area=0x7f07047d;
        public static final int area_Tv=0x7f070682;
        public static final int area_layout=0x7f070681;
        public static final int arrow=0x7f07015a;
        public static final int arrow01=0x7f07037e;
        public static final int arrow02=0x7f070380;
        public static final int arrow03=0x7f070383;
        public static final int arrow04=0x7f070387;
        public static final int arrow05=0x7f07022a;
        public static final int arrow06=0x7f07053b;
        public static final int arrow07=0x7f070385;
        public static final int arrow_icon=0x7f07060e;
        public static final int arrow_image=0x7f070564;
        public static final int arrow_layout=0x7f070326;
        public static final int auto_focus=0x7f07000c;
        public static final int back_goodsPrice_layout=0x7f0703e3;
        public static final int back_goods_timeLayout=0x7f070414;
        public static final int background_layout=0x7f070318;
        public static final int balance_layout=0x7f0704d0;
        public static final int balance_pay_checkBox=0x7f0704d1;
        public static final int bank_of_deposit_name=0x7f07007d;
        public static final int banner_line=0x7f070344;
        public static final int banner_webView=0x7f07008f;
        public static final int basic_layout=0x7f0700fa;
        public static final int be_reply_user=0x7f07005a;
        public static final int bg_layout=0x7f0704f2;
        public static final int bill_msgTv=0x7f07012a;
        public static final int bill_msg_layout=0x7f070129;
        public static final int bind_arrow=0x7f07044e;
        public static final int bind_icon=0x7f07044d;
        public static final int bind_phone_layout=0x7f070092;
        public static final int bind_text=0x7f07044f;
        public static final int binded_layout=0x7f070090;
        public static final int birthday=0x7f070147;
        public static final int birthday_layout=0x7f070146;
        public static final int blessing_language=0x7f070476;
        public static final int bmapView=0x7f07018e;
        public static final int bootom_ScrollView=0x7f070232;
        public static final int bootom_hint_layout=0x7f070491;
        public static final int both=0x7f070020;
        public static final int bottom=0x7f07001a;
        public static final int bottomLayout=0x7f0704b1;
        public static final int bottom_add_layout=0x7f070235;
        public static final int bottom_call_layout=0x7f0703bb;
        public static final int bottom_content_layout=0x7f070234;
        public static final int bottom_layout=0x7f070030;
        public static final int bottom_menu=0x7f07023c;
        public static final int bottom_menu_layout=0x7f070348;
        public static final int bottom_right_menu_layout=0x7f07055c;
        public static final int bottom_view_layout=0x7f070233;
        public static final int bottomlayout=0x7f070175;
        public static final int brand_line=0x7f07021c;
        public static final int brand_menu=0x7f07009c;
        public static final int brand_name=0x7f070098;
        public static final int brand_name_press=0x7f070099;
        public static final int brand_tv=0x7f070290;
        public static final int brows_count=0x7f070561;
        public static final int browse_count=0x7f0702c9;
        public static final int browse_layout=0x7f07035f;
        public static final int bt_cancel=0x7f07009f;
        public static final int bt_cancel_layout=0x7f070555;
        public static final int bt_sure=0x7f0700a2;
        public static final int bt_sureLayout=0x7f070556;
        public static final int btn_back=0x7f07005d;
        public static final int btn_delete=0x7f070399;
        public static final int btn_layout=0x7f070363;
        public static final int business_ID_gridview=0x7f070116;
        public static final int business_license_gridview=0x7f070113;
        public static final int buy_btn=0x7f07045a;
        public static final int cache_sizeTv=0x7f0704ff;
        public static final int call=0x7f0703cc;
        public static final int call_icon=0x7f070133;
        public static final int call_layout=0x7f07023e;
        public static final int call_tv=0x7f070527;
        public static final int camera=0x7f0700be;
        public static final int cameraHint=0x7f0700d2;
        public static final int cameraHint_tv=0x7f0700da;
        public static final int cameralayout=0x7f0700bd;
        public static final int can_select_address_layout=0x7f07067a;
        public static final int can_user_timeTv=0x7f0704bc;
        public static final int cancelBtn=0x7f070508;
        public static final int cancelbtn=0x7f0700c9;
        public static final int cancle=0x7f07046d;
        public static final int cancle_btn=0x7f070171;
        public static final int cancle_orderLayout=0x7f0703e2;
        public static final int capture=0x7f0700e8;
        public static final int capturelayout=0x7f0700e6;
        public static final int card_emal=0x7f0700fd;
        public static final int card_header=0x7f0700fb;
        public static final int card_layout=0x7f0700f9;
        public static final int card_name=0x7f0700fc;
        public static final int card_num=0x7f07063f;
        public static final int card_num_tv=0x7f070640;
        public static final int card_title=0x7f0700aa;
        public static final int category_line=0x7f07003f;
        public static final int center_layout=0x7f0704ac;
        public static final int chat=0x7f0703cd;
        public static final int chat_box_btn_emoji=0x7f0700cc;
        public static final int chat_box_btn_info=0x7f0700cb;
        public static final int chat_box_btn_voice=0x7f0700cd;
        public static final int chat_box_edit_keyword=0x7f0700ce;
        public static final int chat_box_expra_btn_camera=0x7f0700d1;
        public static final int chat_box_expra_btn_card=0x7f0700d9;
        public static final int chat_box_expra_btn_location=0x7f0700d5;
        public static final int chat_box_expra_btn_new_paper=0x7f0700db;
        public static final int chat_box_expra_btn_picture=0x7f0700d3;
        public static final int chat_box_layout_expra=0x7f0700d0;
        public static final int chat_box_send=0x7f0700cf;
        public static final int chat_layout=0x7f0703bf;
        public static final int chat_main_list_msg=0x7f0700e4;
        public static final int chat_talk_img_head=0x7f0700ee;
        public static final int chat_talk_msg_info=0x7f0700f2;
        public static final int chat_talk_msg_info_msg_photo=0x7f0700f4;
        public static final int chat_talk_msg_info_msg_video=0x7f0700f5;
        public static final int chat_talk_msg_info_msg_voice=0x7f0700f3;
        public static final int chat_talk_msg_info_text=0x7f0700f6;
        public static final int chat_talk_msg_map=0x7f0700f8;
        public static final int chat_talk_msg_progressBar=0x7f0700f7;
        public static final int chat_talk_msg_sendsate=0x7f07010c;
        public static final int chat_talk_txt_time=0x7f0700ed;
        public static final int chat_talk_voice_num=0x7f07010b;
        public static final int chat_userName=0x7f0700f0;
        public static final int chat_vedio_btn=0x7f0700d7;
        public static final int chat_voice=0x7f07010d;
        public static final int checkBox01=0x7f0702f9;
        public static final int checkBox02=0x7f0702fa;
        public static final int checkBox03=0x7f0702fb;
        public static final int checkBox04=0x7f0702fc;
        public static final int checkTextViewFromMediaChooserGridItemRowView=0x7f07062e;
        public static final int check_current=0x7f070332;
        public static final int check_version_layout=0x7f070500;
        public static final int checkbox=0x7f0702b8;
        public static final int checkbox01=0x7f0701a2;
        public static final int checkbox02=0x7f0701a4;
        public static final int checkbox_me=0x7f0702ba;
        public static final int checkbox_moving=0x7f0702b9;
        public static final int checklocation=0x7f0703c0;
        public static final int checkperson=0x7f070168;
        public static final int childLayout=0x7f07006c;
        public static final int child_praise_user=0x7f070361;
        public static final int child_title=0x7f07056f;
        public static final int childs_goods_checkbox=0x7f070510;
        public static final int childs_layout=0x7f07040d;
        public static final int user_protocl = 0x7f070151;
        public static final int user_register_agreementTv = 0x7f070498;
        public static final int user_sign = 0x7f0700af;
        public static final int user_wallet_balance_num = 0x7f0704d7;
        public static final int userlayout = 0x7f070176;
        public static final int username = 0x7f070123;
        public static final int usernamelayout = 0x7f070337;
        public static final int valid_code = 0x7f070095;
        public static final int valid_friends = 0x7f0703d1;
        public static final int vedioHint = 0x7f0700d8;
        public static final int vent_ring_headerlayout = 0x7f0701cc;
        public static final int vent_ring_layout = 0x7f0701ca;
        public static final int vent_ring_message_count = 0x7f0701cd;
        public static final int vent_ring_userlayout = 0x7f0701cb;
        public static final int version = 0x7f07002d;
        public static final int vertical = 0x7f07002a;
        public static final int video_icon = 0x7f07041c;
        public static final int vido_icon = 0x7f0704e8;
        public static final int view_page = 0x7f07055e;
        public static final int view_pager = 0x7f07005c;
        public static final int viewfinder_view = 0x7f070458;
        public static final int viewpager = 0x7f0701ee;
        public static final int village_checkBox = 0x7f070088;
        public static final int village_name = 0x7f07068f;
        public static final int vip_G_welfare = 0x7f070649;
        public static final int vip_Num = 0x7f0703a8;
        public static final int vip_arrow_image = 0x7f07065a;
        public static final int vip_card_num_layout = 0x7f07063e;
        public static final int vip_claim_Tv = 0x7f0703a9;
        public static final int vip_discount_welfare = 0x7f070647;
        public static final int vip_image = 0x7f0703c4;
        public static final int vip_layout = 0x7f0703bc;
        public static final int vip_mark = 0x7f070651;
        public static final int vip_mark_image = 0x7f0703bd;
        public static final int vip_msg_layout = 0x7f070642;
        public static final int vip_name = 0x7f0703a0;
        public static final int vip_personName = 0x7f07053f;
        public static final int vip_point_welfare = 0x7f07064b;
        public static final int vip_price = 0x7f070516;
        public static final int vip_price_checkbox = 0x7f070515;
        public static final int vip_shop_G_mark = 0x7f070655;
        public static final int vip_shop_discount_G_mark = 0x7f070663;
        public static final int vip_shop_discount_mark = 0x7f070654;
        public static final int vip_shop_distance = 0x7f070659;
        public static final int vip_shop_goodsName = 0x7f070658;
        public static final int vip_shop_icon = 0x7f070653;
        public static final int vip_shop_name = 0x7f07063d;
        public static final int vip_shop_num = 0x7f070641;
        public static final int vip_shop_points_mark = 0x7f07066b;
        public static final int vip_shop_search_edt = 0x7f07065b;
        public static final int vip_shop_search_layout = 0x7f070288;
        public static final int vip_shop_type_name = 0x7f070657;
        public static final int vip_states_tv = 0x7f0703a7;
        public static final int vip_textView = 0x7f0703c5;
        public static final int vip_tips = 0x7f07063a;
        public static final int vip_total_num = 0x7f070531;
        public static final int vip_type = 0x7f07063c;
        public static final int vip_welfare_layout = 0x7f070645;
        public static final int vip_welfare_title = 0x7f070646;
        public static final int voice_btn = 0x7f070082;
        public static final int voice_checkBox = 0x7f070369;
        public static final int voice_layout = 0x7f070368;
        public static final int vote_layout = 0x7f0702da;
        public static final int wallet_count = 0x7f07043e;
        public static final int wallet_layout = 0x7f07043d;
        public static final int watch_info_btn = 0x7f0702c2;
        public static final int watch_loction = 0x7f0704ce;
        public static final int webView = 0x7f0705d0;
        public static final int web_string = 0x7f07002e;
        public static final int webview = 0x7f07000a;
        public static final int weixin_layout = 0x7f0700ba;
        public static final int weixin_login = 0x7f07033f;
        public static final int weixin_pay_checkBox = 0x7f0700bb;
        public static final int who_watch_me_layout = 0x7f070445;
        public static final int write_order_price = 0x7f070679;
        public static final int year = 0x7f0700a5;
        public static final int yes = 0x7f0700ac;
        public static final int yuding_icon = 0x7f070109;
        public static final int yuding_list = 0x7f070107;
        public static final int zhuamfa_reward_mark = 0x7f070255;
        public static final int zhuanfa_imageView = 0x7f0702e4;
        public static final int zhuanfa_layout = 0x7f0702e3;
        public static final int circlelayout=0x7f070690;
        public static final int city=0x7f070691;
        public static final int city_name=0x7f070692;
        public static final int claim_tv=0x7f070693;
        public static final int classfication_Menu=0x7f070694;
        public static final int classfication_item=0x7f070695;
        public static final int classfication_item_select=0x7f070696;
        public static final int clear_layout=0x7f070697;
        public static final int close_btn=0x7f070698;
        public static final int close_date=0x7f070699;
        public static final int close_date_layout=0x7f07069a;
        public static final int collection_btn=0x7f07069b;
        public static final int collection_icon=0x7f07069c;
        public static final int comment=0x7f07069d;
        public static final int commentNum_btn=0x7f07069e;
        public static final int comment_btn=0x7f07069f;
        public static final int comment_content=0x7f0706a0;
        public static final int comment_contentTv=0x7f0706a1;
        public static final int comment_count=0x7f0706a2;
        public static final int comment_edit=0x7f0706a3;
        public static final int comment_imageView=0x7f0706a4;
        public static final int comment_layout=0x7f0706a5;
        public static final int comment_list_line=0x7f0706a6;
        public static final int comment_menu_layout=0x7f0706a7;
        public static final int comment_smallImage=0x7f0706a8;
        public static final int comment_time=0x7f0706a9;
        public static final int comment_user_name=0x7f0706aa;
        public static final int commercial_G_layout=0x7f0706ab;
        public static final int commercial_G_num=0x7f0706ac;
        public static final int commint_btn=0x7f0706ad;
        public static final int community_addr=0x7f0706ae;
        public static final int community_edit_desc=0x7f0706af;
        public static final int community_image=0x7f0706b0;
        public static final int community_info_layout=0x7f0706b1;
        public static final int community_managerTitle=0x7f0706b2;
        public static final int community_manager_get_price=0x7f0706b3;
        public static final int community_manager_layout=0x7f0706b4;
        public static final int community_name=0x7f0706b5;
        public static final int confirm_get_goods_layout=0x7f0706b6;
        public static final int confirm_order_total_price=0x7f0706b7;
        public static final int confirm_pwd=0x7f0706b8;
        public static final int conpus_address=0x7f0706b9;
        public static final int conpus_checkBox=0x7f0706ba;
        public static final int conpus_content=0x7f0706bb;
        public static final int conpus_distance=0x7f0706bc;
        public static final int conpus_end_time=0x7f0706bd;
        public static final int conpus_explain_edt=0x7f0706be;
        public static final int conpus_grob_btn=0x7f0706bf;
        public static final int conpus_image=0x7f0706c0;
        public static final int conpus_list_layout=0x7f0706c1;
        public static final int conpus_name=0x7f0706c2;
        public static final int conpus_numTv=0x7f0706c3;
        public static final int conpus_num_layout=0x7f0706c4;
        public static final int conpus_send_layout=0x7f0706c5;
        public static final int conpus_status=0x7f0706c6;
        public static final int conpus_type_and_price=0x7f0706c7;
        public static final int conpus_type_price=0x7f0706c8;
        public static final int conpus_use_list_layout=0x7f0706c9;
        public static final int conpus_used_image=0x7f0706ca;
        public static final int constellation=0x7f0706cb;
        public static final int consumeTv=0x7f0706cc;
        public static final int consume_G_num=0x7f0706cd;
        public static final int consume_num=0x7f0706ce;
        public static final int consume_totalNum=0x7f0706cf;
        public static final int contact_layout=0x7f0706d0;
        public static final int contact_name=0x7f0706d1;
        public static final int contact_phone=0x7f0706d2;
        public static final int content=0x7f0706d3;
        public static final int content_edit=0x7f0706d4;
        public static final int content_layout=0x7f0706d5;
        public static final int content_type_layout=0x7f0706d6;
        public static final int control=0x7f0706d7;
        public static final int copyright=0x7f0706d8;
        public static final int coummityManger_filterBtn=0x7f0706d9;
        public static final int count=0x7f0706da;
        public static final int coupon_count=0x7f0706db;
        public static final int coupon_layout=0x7f0706dc;
        public static final int create_address_btn=0x7f0706dd;
        public static final int create_time=0x7f0706de;
        public static final int creategroup=0x7f0706df;
        public static final int current_score=0x7f0706e0;
        public static final int decreass_btn=0x7f0706e1;
        public static final int del=0x7f0706e2;
        public static final int del_panel=0x7f0706e3;
        public static final int del_pic=0x7f0706e4;
        public static final int del_voice=0x7f0706e5;
        public static final int deletebtn=0x7f0706e6;
        public static final int detail_addressEdt=0x7f0706e7;
        public static final int detail_description_tv=0x7f0706e8;
        public static final int detail_layout=0x7f0706e9;
        public static final int dialog=0x7f0706ea;
        public static final int dialog_view=0x7f07032b;
        public static final int digital_content=0x7f0706eb;
        public static final int digital_image=0x7f0706ec;
        public static final int disabled=0x7f070021;
        public static final int disagree_protrol=0x7f0706ed;
        public static final int discount_G_num=0x7f0706ee;
        public static final int discount_checkBox=0x7f0706ef;
        public static final int discount_layout=0x7f0706f0;
        public static final int discount_num=0x7f0706f1;
        public static final int distance=0x7f0706f2;
        public static final int distance_text=0x7f0706f3;
        public static final int edit_add_group_des=0x7f0706f4;
        public static final int edit_group_des=0x7f0706f5;
        public static final int edit_select_all_checkbox=0x7f0706f6;
        public static final int edit_shopCar_tv=0x7f0706f7;
        public static final int emoji_btn=0x7f0706f8;
        public static final int emotionlayout=0x7f0706f9;
        public static final int end_ageEdit=0x7f0706fa;
        public static final int end_date=0x7f0706fb;
        public static final int end_time=0x7f0706fc;
        public static final int equal_money_checkBox=0x7f0706fd;
        public static final int evaluation_all_layout=0x7f0706fe;
        public static final int evaluation_all_num=0x7f0706ff;
        public static final int evaluation_all_tv=0x7f070700;
        public static final int evaluation_bad_num=0x7f070701;
        public static final int evaluation_bad_tv=0x7f070702;
        public static final int evaluation_comments_layout=0x7f070703;
        public static final int evaluation_comments_num=0x7f070704;
        public static final int evaluation_comments_tv=0x7f070705;
        public static final int evaluation_praise_layout=0x7f070706;
        public static final int evaluation_praise_num=0x7f070707;
        public static final int evaluation_praise_tv=0x7f070708;
        public static final int evalution_bad_layout=0x7f070709;
        public static final int exchange_bottom_layout=0x7f07070a;
        public static final int exchange_button=0x7f07070b;
        public static final int expandable_ListView=0x7f07070c;
        public static final int fans=0x7f07070d;
        public static final int fans_count=0x7f07070e;
        public static final int fans_layout=0x7f07070f;
        public static final int favorite_gridView=0x7f070710;
        public static final int feed_back_btn=0x7f070711;
        public static final int feed_back_layout=0x7f070712;
        public static final int female_layout=0x7f070713;
        public static final int fight_luck_checkBox=0x7f070714;
        public static final int findgroup=0x7f070715;
        public static final int first_item_layout=0x7f070716;
        public static final int first_name=0x7f070717;
        public static final int first_title=0x7f070718;
        public static final int fl_inner=0x7f070451;
        public static final int flip=0x7f070027;
        public static final int flower_count=0x7f070719;
        public static final int focus_btn=0x7f07071a;
        public static final int focus_title=0x7f07071b;
        public static final int follow_friendsImageView=0x7f07071c;
        public static final int follow_layout=0x7f07071d;
        public static final int follow_tv=0x7f07071e;
        public static final int forget_account_edit=0x7f07071f;
        public static final int forget_confirm_pwd=0x7f070720;
        public static final int forget_pwd_edit=0x7f070721;
        public static final int forget_valid_code=0x7f070722;
        public static final int forward_btn=0x7f070723;
        public static final int forward_layout=0x7f070724;
        public static final int foucs_title=0x7f070725;
        public static final int foucs_user_layout=0x7f070726;
        public static final int foucus_count=0x7f070727;
        public static final int foucus_layout=0x7f070728;
        public static final int fragment_view_pager=0x7f070729;
        public static final int free_good_image=0x7f07072a;
        public static final int free_goods_comment=0x7f07072b;
        public static final int free_goods_name=0x7f07072c;
        public static final int free_goods_price=0x7f07072d;
        public static final int free_transpotation_layout=0x7f07072e;
        public static final int friend_left_menu=0x7f07072f;
        public static final int friends_count=0x7f070730;
        public static final int friends_layout=0x7f070731;
        public static final int from_id=0x7f070732;
        public static final int from_info=0x7f070733;
        public static final int from_info_layout=0x7f070734;
        public static final int g_count=0x7f070735;
        public static final int g_layout=0x7f070736;
        public static final int gallery=0x7f070737;
        public static final int galleryLayout=0x7f070738;
        public static final int gender=0x7f070739;
        public static final int gender_icon=0x7f07073a;
        public static final int gender_layout=0x7f07073b;
        public static final int getCard_date=0x7f07073c;
        public static final int get_goods_time=0x7f07073d;
        public static final int get_goods_time_layout=0x7f07073e;
        public static final int get_valid_code_btn=0x7f07073f;
        public static final int give_btn=0x7f070740;
        public static final int give_out_layout=0x7f070741;
        public static final int give_out_mergeOrder_btn=0x7f070742;
        public static final int goHome_GridView=0x7f070743;
        public static final int goHome_service_image=0x7f070744;
        public static final int goHome_service_layout=0x7f070745;
        public static final int goHome_service_title=0x7f070746;
        public static final int go_comment_btn=0x7f070747;
        public static final int go_comment_layout=0x7f070748;
        public static final int go_home_service_detailTv=0x7f070749;
        public static final int go_pay_atOnce_layout=0x7f07074a;
        public static final int good_comment_layout=0x7f07074b;
        public static final int good_image=0x7f07074c;
        public static final int goods_G_price=0x7f07074d;
        public static final int goods_Package_after_sale=0x7f07074e;
        public static final int goods_bg_layout=0x7f07074f;
        public static final int goods_brandName=0x7f070750;
        public static final int goods_brand_tagview=0x7f070751;
        public static final int goods_brands_list=0x7f070752;
        public static final int goods_commemt_num=0x7f070753;
        public static final int goods_commentNum=0x7f070754;
        public static final int goods_comment_layout=0x7f070755;
        public static final int goods_comment_list=0x7f070756;
        public static final int goods_comment_totalNum=0x7f070757;
        public static final int goods_count=0x7f070758;
        public static final int goods_describ=0x7f070759;
        public static final int goods_description=0x7f07075a;
        public static final int goods_detail_cancelbtn=0x7f07075b;
        public static final int goods_detail_reward_mark=0x7f07075c;
        public static final int goods_detail_webView=0x7f07075d;
        public static final int goods_detailsales_service_webView=0x7f07075e;
        public static final int goods_discount_description=0x7f07075f;
        public static final int goods_discount_description_content=0x7f070760;
        public static final int goods_discount_description_layout=0x7f070761;
        public static final int goods_good_comment_num=0x7f070762;
        public static final int goods_has_join_num=0x7f070763;
        public static final int goods_icon=0x7f070764;
        public static final int goods_image=0x7f070765;
        public static final int goods_image_layout=0x7f070766;
        public static final int goods_image_top_line=0x7f070767;
        public static final int goods_imagebg_Layout=0x7f070768;
        public static final int goods_joint_address=0x7f070769;
        public static final int goods_joint_give_money=0x7f07076a;
        public static final int goods_joint_limit_num=0x7f07076b;
        public static final int goods_joint_total_num=0x7f07076c;
        public static final int goods_layout=0x7f07076d;
        public static final int goods_merge_checkBox=0x7f07076e;
        public static final int goods_merge_discount_description=0x7f07076f;
        public static final int goods_merge_discount_description_content=0x7f070770;
        public static final int goods_merge_discount_description_layout=0x7f070771;
        public static final int goods_merge_give_G=0x7f070772;
        public static final int goods_merge_give_money=0x7f070773;
        public static final int goods_merge_layout=0x7f070774;
        public static final int goods_merge_price=0x7f070775;
        public static final int goods_merge_total_num=0x7f070776;
        public static final int goods_merge_total_numTv=0x7f070777;
        public static final int goods_name=0x7f070778;
        public static final int goods_name_des=0x7f070779;
        public static final int goods_normal_price=0x7f07077a;
        public static final int goods_normal_price_layout=0x7f07077b;
        public static final int goods_num=0x7f07077c;
        public static final int goods_numEdt=0x7f07077d;
        public static final int goods_numTv=0x7f07077e;
        public static final int goods_price=0x7f07077f;
        public static final int goods_qiangxian_checkBox=0x7f070780;
        public static final int goods_qiangxian_give_G=0x7f070781;
        public static final int goods_qiangxian_layout=0x7f070782;
        public static final int goods_qiangxian_price=0x7f070783;
        public static final int goods_qiangxian_status=0x7f070784;
        public static final int goods_qiangxian_total_numTv=0x7f070785;
        public static final int goods_red_paper=0x7f070786;
        public static final int goods_red_paper_layout=0x7f070787;
        public static final int goods_return_total_layout=0x7f070788;
        public static final int goods_return_total_price=0x7f070789;
        public static final int goods_reward_remark=0x7f07078a;
        public static final int goods_sale_area_layout=0x7f07078b;
        public static final int goods_sale_area_view_layout=0x7f07078c;
        public static final int goods_sale_num=0x7f07078d;
        public static final int goods_sales_num=0x7f07078e;
        public static final int goods_search_edt=0x7f07078f;
        public static final int goods_seller_layout=0x7f070790;
        public static final int goods_special_checkBox=0x7f070791;
        public static final int goods_special_give_G=0x7f070792;
        public static final int goods_special_layout=0x7f070793;
        public static final int goods_special_price=0x7f070794;
        public static final int goods_standard=0x7f070795;
        public static final int goods_standard_webView=0x7f070796;
        public static final int goods_stands=0x7f070797;
        public static final int goods_stock_num=0x7f070798;
        public static final int goods_surplus_distance=0x7f070799;
        public static final int goods_surplus_time=0x7f07079a;
        public static final int goods_title_checkbox=0x7f07079b;
        public static final int goods_title_layout=0x7f07079c;
        public static final int goods_title_name=0x7f07079d;
        public static final int goods_total_numTv=0x7f07079e;
        public static final int goods_transpotation_price=0x7f07079f;
        public static final int goods_vip_checkBox=0x7f0707a0;
        public static final int goods_vip_give_G=0x7f0707a1;
        public static final int goods_vip_price=0x7f0707a2;
        public static final int goods_vip_price_layout=0x7f0707a3;
        public static final int goods_vip_tv=0x7f0707a4;
        public static final int grabConpus_tv=0x7f0707a5;
        public static final int grab_btn=0x7f0707a6;
        public static final int grab_conpus_lv=0x7f0707a7;
        public static final int grab_list=0x7f0707a8;
        public static final int grab_time=0x7f0707a9;
        public static final int grab_user_layout=0x7f0707aa;
        public static final int green_menu=0x7f0707ab;
        public static final int gridview=0x7f070009;
        public static final int group_address=0x7f0707ac;
        public static final int group_checkbox=0x7f0707ad;
        public static final int group_desc=0x7f0707ae;
        public static final int group_header=0x7f0707af;
        public static final int group_headerimage=0x7f0707b0;
        public static final int group_id=0x7f0707b1;
        public static final int group_logo_layout=0x7f0707b2;
        public static final int group_manager_layout=0x7f0707b3;
        public static final int group_member_count=0x7f0707b4;
        public static final int group_member_layout=0x7f0707b5;
        public static final int group_name=0x7f0707b6;
        public static final int group_num=0x7f0707b7;
        public static final int group_num_layout=0x7f0707b8;
        public static final int group_sendMsg_layout=0x7f0707b9;
        public static final int has_back_goods_price=0x7f0707ba;
        public static final int has_back_priceLayout=0x7f0707bb;
        public static final int has_back_time=0x7f0707bc;
        public static final int has_claimed_layout=0x7f0707bd;
        public static final int has_join_layout=0x7f0707be;
        public static final int headImage=0x7f0707bf;
        public static final int head_GridView=0x7f0707c0;
        public static final int header=0x7f0707c1;
        public static final int headerLayout=0x7f0707c2;
        public static final int header_icon=0x7f0707c3;
        public static final int header_view_layout=0x7f0707c4;
        public static final int help_layout=0x7f0707c5;
        public static final int hint=0x7f0707c6;
        public static final int hintTv=0x7f0707c7;
        public static final int hobby=0x7f0707c8;
        public static final int hobby_group_member_count=0x7f0707c9;
        public static final int hobby_group_member_layout=0x7f0707ca;
        public static final int hobby_layout=0x7f0707cb;
        public static final int hoby=0x7f0707cc;
        public static final int hometown=0x7f0707cd;
        public static final int hometwon_layout=0x7f0707ce;
        public static final int hsv=0x7f0707cf;
        public static final int icon=0x7f0707d0;
        public static final int imageView1=0x7f0707d1;
        public static final int imageViewFromMediaChooserGridItemRowView=0x7f0707d2;
        public static final int imageView_line1=0x7f0707d3;
        public static final int imageView_line2=0x7f0707d4;
        public static final int imageView_line3=0x7f0707d5;
        public static final int imageView_line4=0x7f0707d6;
        public static final int imageView_mark1=0x7f0707d7;
        public static final int imageView_mark2=0x7f0707d8;
        public static final int imageView_mark3=0x7f0707d9;
        public static final int imageView_scrollview=0x7f0707da;
        public static final int image_bg=0x7f0707db;
        public static final int image_layout=0x7f0707dc;
        public static final int image_total_num=0x7f0707dd;
        public static final int imageviewer_linearlayout_back=0x7f0707de;
        public static final int imageviewer_linearlayout_report=0x7f0707df;
        public static final int img=0x7f07032c;
        public static final int img_bg=0x7f0707e0;
        public static final int img_icon=0x7f0707e1;
        public static final int img_overlay=0x7f0707e2;
        public static final int in_group_info=0x7f0707e3;
        public static final int increass_btn=0x7f0707e4;
        public static final int invite_btn=0x7f0707e5;
        public static final int invite_people_phone_edit=0x7f0707e6;
        public static final int invite_tv=0x7f0707e7;
        public static final int invoice_content_layout=0x7f0707e8;
        public static final int invoice_head=0x7f0707e9;
        public static final int is_friend_mark=0x7f0707ea;
        public static final int is_mall_layout=0x7f0707eb;
        public static final int item1_conpus_content=0x7f0707ec;
        public static final int item1_conpus_image=0x7f0707ed;
        public static final int item_evaluation_buydata=0x7f0707ee;
        public static final int item_evaluation_clolor=0x7f0707ef;
        public static final int item_evaluation_content=0x7f0707f0;
        public static final int item_evaluation_date=0x7f0707f1;
        public static final int item_evaluation_head=0x7f0707f2;
        public static final int item_evaluation_imags_layout=0x7f0707f3;
        public static final int item_evaluation_name=0x7f0707f4;
        public static final int item_evaluation_num_layout=0x7f0707f5;
        public static final int item_name_tv=0x7f0707f6;
        public static final int join_btn=0x7f0707f7;
        public static final int join_count=0x7f0707f8;
        public static final int join_layout=0x7f0707f9;
        public static final int join_order_merge_layout=0x7f0707fa;
        public static final int join_time=0x7f0707fb;
        public static final int joint_order_btn=0x7f0707fc;
        public static final int largess_layout=0x7f0707fd;
        public static final int layout_edit_bar=0x7f0707fe;
        public static final int left_btn=0x7f07056c;
        public static final int left_icon=0x7f0707ff;
        public static final int left_layout=0x7f070800;
        public static final int left_layout_btn=0x7f070801;
        public static final int left_scrollView=0x7f070802;
        public static final int left_text_btn=0x7f070575;
        public static final int leftlayout=0x7f070574;
        public static final int limit_join_count=0x7f070803;
        public static final int listView1=0x7f070804;
        public static final int listlayout=0x7f070805;
        public static final int listview=0x7f070008;
        public static final int ll_content=0x7f070806;
        public static final int location_addr=0x7f070807;
        public static final int location_layout=0x7f070808;
        public static final int location_name=0x7f070809;
        public static final int login_user_name=0x7f07080a;
        public static final int logo_icon=0x7f07080b;
        public static final int logout_btn=0x7f07080c;
        public static final int look_more_image=0x7f07080d;
        public static final int love=0x7f07080e;
        public static final int love_id=0x7f07080f;
        public static final int love_layout=0x7f070810;
        public static final int love_shop_lv=0x7f070811;
        public static final int love_shop_tv=0x7f070812;
        public static final int mColumnHorizontalScrollView=0x7f070813;
        public static final int mRadioGroup_content=0x7f070814;
        public static final int mViewPager=0x7f070815;
        public static final int main_body_layout=0x7f070816;
        public static final int main_center_layout=0x7f070817;
        public static final int male_layout=0x7f070818;
        public static final int mall_text=0x7f070819;
        public static final int manualOnly=0x7f070022;
        public static final int map_addrEdt=0x7f07081a;
        public static final int map_addrTextView=0x7f07081b;
        public static final int map_arror=0x7f07081c;
        public static final int map_ddress_layout=0x7f07081d;
        public static final int map_layout=0x7f07081e;
        public static final int map_or_list_imageView=0x7f07081f;
        public static final int member_head=0x7f070820;
        public static final int member_layout=0x7f070821;
        public static final int member_total_num=0x7f070822;
        public static final int menuLayout=0x7f070823;
        public static final int menu_check=0x7f070824;
        public static final int menu_icon=0x7f070825;
        public static final int menu_layout=0x7f070826;
        public static final int menu_left_layout=0x7f070827;
        public static final int menu_name=0x7f070828;
        public static final int menu_text=0x7f070829;
        public static final int menu_title=0x7f07082a;
        public static final int merge_over_time=0x7f07082b;
        public static final int message_count=0x7f07082c;
        public static final int method_one=0x7f07082d;
        public static final int method_two=0x7f07082e;
        public static final int modle_text=0x7f07082f;
        public static final int money=0x7f070830;
        public static final int money_layout=0x7f070831;
        public static final int money_red_paper=0x7f070832;
        public static final int month_total_getMoney=0x7f070833;
        public static final int month_total_getMoney_layout=0x7f070834;
        public static final int more_btn_layout=0x7f070835;
        public static final int more_layout=0x7f070836;
        public static final int moth=0x7f070837;
        public static final int movieRecorderView=0x7f070838;
        public static final int moving_checkBox=0x7f070839;
        public static final int moving_detail_layout=0x7f07083a;
        public static final int moving_layout=0x7f07083b;
        public static final int moving_pic=0x7f07083c;
        public static final int moving_text=0x7f07083d;
        public static final int my_bottom_layout=0x7f07083e;
        public static final int my_collection_categoryLayout=0x7f07083f;
        public static final int my_collection_layout=0x7f070840;
        public static final int my_collection_scrollView=0x7f070841;
        public static final int my_friends_lv=0x7f070842;
        public static final int my_friends_tv=0x7f070843;
        public static final int my_group_card_layout=0x7f070844;
        public static final int my_group_lv=0x7f070845;
        public static final int my_group_name=0x7f070846;
        public static final int my_group_tv=0x7f070847;
        public static final int my_join=0x7f070848;
        public static final int my_new_paper_layout=0x7f070849;
        public static final int my_scrollview=0x7f07084a;
        public static final int name=0x7f07084b;
        public static final int nearly_shop_detail_layout=0x7f07084c;
        public static final int nearly_shop_info_layout=0x7f07084d;
        public static final int neary_activity_layout=0x7f07084e;
        public static final int neary_body_layout=0x7f07084f;
        public static final int neary_goods_layout=0x7f070850;
        public static final int neary_group_layout=0x7f070851;
        public static final int new_header_layout=0x7f070852;
        public static final int new_icon=0x7f070853;
        public static final int new_msg_hint_layout=0x7f070854;
        public static final int new_pwd=0x7f070855;
        public static final int next_btn=0x7f070856;
        public static final int nick_name=0x7f070857;
        public static final int nickname_layout=0x7f070858;
        public static final int no=0x7f070859;
        public static final int no_vip_layout=0x7f07085a;
        public static final int noraml_bg_layout=0x7f07085b;
        public static final int normal_bottom_layout=0x7f07085c;
        public static final int normal_invoice_checkBox=0x7f07085d;
        public static final int normal_menu_name=0x7f07085e;
        public static final int normal_price=0x7f07085f;
        public static final int normal_price_checkBox=0x7f070860;
        public static final int normal_price_checkbox=0x7f070861;
        public static final int notify_contentLayout=0x7f070862;
        public static final int notify_content_layout=0x7f070863;
        public static final int notify_des=0x7f070864;
        public static final int notify_detail=0x7f070865;
        public static final int notify_hsv=0x7f070866;
        public static final int notify_icon=0x7f070867;
        public static final int notify_imageView=0x7f070868;
        public static final int notify_layout=0x7f070869;
        public static final int notify_list=0x7f07086a;
        public static final int notify_name=0x7f07086b;
        public static final int notify_title_edt=0x7f07086c;
        public static final int notify_voice_setting_CheckBox=0x7f07086d;
        public static final int num_pickerLayout=0x7f07086e;
        public static final int office_checkBox=0x7f07086f;
        public static final int ok_btn=0x7f070870;
        public static final int ok_ivite_btn=0x7f070871;
        public static final int ok_layout=0x7f070872;
        public static final int okbtn=0x7f070873;
        public static final int old_pwd_edit=0x7f070874;
        public static final int open_shop=0x7f070875;
        public static final int open_store_layout=0x7f070876;
        public static final int oppose_count=0x7f070877;
        public static final int oppose_icon=0x7f070878;
        public static final int oppose_layout=0x7f070879;
        public static final int order_G_tipsTv=0x7f07087a;
        public static final int order_code=0x7f07087b;
        public static final int order_completed=0x7f07087c;
        public static final int order_completed_layout=0x7f07087d;
        public static final int order_createTime=0x7f07087e;
        public static final int order_detail_goodsImage=0x7f07087f;
        public static final int order_goods_list=0x7f070880;
        public static final int order_list_top_layout=0x7f070881;
        public static final int order_liuyanEdt=0x7f070882;
        public static final int order_messege_layout=0x7f070883;
        public static final int order_messege_tv=0x7f070884;
        public static final int order_real_num=0x7f070885;
        public static final int order_real_price=0x7f070886;
        public static final int order_sendding_layout=0x7f070887;
        public static final int order_state=0x7f070888;
        public static final int order_status=0x7f070889;
        public static final int order_status_layout=0x7f07088a;
        public static final int order_submit_order=0x7f07088b;
        public static final int order_transpotatting=0x7f07088c;
        public static final int other_layout=0x7f07088d;
        public static final int other_map=0x7f07088e;
        public static final int page_index=0x7f07088f;
        public static final int password_modify_layout=0x7f070890;
        public static final int pay_later_layout=0x7f070891;
        public static final int pay_layout=0x7f070892;
        public static final int pay_ment_gridview=0x7f070893;
        public static final int pay_method=0x7f070894;
        public static final int pay_method_layout=0x7f070895;
        public static final int pay_order_price=0x7f070896;
        public static final int pay_time=0x7f070897;
        public static final int pay_time_layout=0x7f070898;
        public static final int phone=0x7f070899;
        public static final int phoneEdt=0x7f07089a;
        public static final int phone_text=0x7f07089b;
        public static final int photo_wall_layout=0x7f07089c;
        public static final int photowall_layout=0x7f07089d;
        public static final int pic=0x7f07089e;
        public static final int pic_count=0x7f07089f;
        public static final int piclayout=0x7f0708a0;
        public static final int ping_layout=0x7f0708a1;
        public static final int play_voice_btn=0x7f0708a2;
        public static final int point_layout=0x7f0708a3;
        public static final int points_conpus_num=0x7f0708a4;
        public static final int points_num=0x7f0708a5;
        public static final int praice_icon=0x7f0708a6;
        public static final int praise_btn=0x7f0708a7;
        public static final int praise_count=0x7f0708a8;
        public static final int praise_icon=0x7f0708a9;
        public static final int praise_layout=0x7f0708aa;
        public static final int praise_user=0x7f0708ab;
        public static final int price=0x7f0708ac;
        public static final int price_imageView=0x7f0708ad;
        public static final int price_layout=0x7f0708ae;
        public static final int private_layout=0x7f0708af;
        public static final int private_setting_layout=0x7f0708b0;
        public static final int profession=0x7f0708b1;
        public static final int profession_layout=0x7f0708b2;
        public static final int profile_moving_layout=0x7f0708b3;
        public static final int profress=0x7f0708b4;
        public static final int profress_layout=0x7f0708b5;
        public static final int prompt=0x7f0708b6;
        public static final int protrol_layout=0x7f0708b7;
        public static final int pullDownFromTop=0x7f070023;
        public static final int pullFromEnd=0x7f070024;
        public static final int pullFromStart=0x7f070025;
        public static final int pullUpFromBottom=0x7f070026;
        public static final int pull_to_refresh_image=0x7f070452;
        public static final int pull_to_refresh_progress=0x7f070453;
        public static final int pull_to_refresh_sub_text=0x7f070455;
        public static final int pull_to_refresh_text=0x7f070454;
        public static final int pwd_edit=0x7f0708b8;
        public static final int qiangxian_linit_num=0x7f0708b9;
        public static final int qr_imageView=0x7f0708ba;
        public static final int ratingBar_layout=0x7f0708bb;
        public static final int realse_activity=0x7f0708bc;
        public static final int realse_layout=0x7f0708bd;
        public static final int realse_name=0x7f0708be;
        public static final int realse_time=0x7f0708bf;
        public static final int receive_address=0x7f0708c0;
        public static final int receive_person=0x7f0708c1;
        public static final int receive_person_num=0x7f0708c2;
        public static final int recharge_G_countDes_dexTv=0x7f0708c3;
        public static final int recharge_G_countDes_layout=0x7f0708c4;
        public static final int recharge_btn=0x7f0708c5;
        public static final int red_bag_layout=0x7f0708c6;
        public static final int red_layout=0x7f0708c7;
        public static final int red_package_Layout=0x7f0708c8;
        public static final int red_package_scrollView=0x7f0708c9;
        public static final int red_paper_center=0x7f0708ca;
        public static final int red_paper_layout=0x7f0708cb;
        public static final int red_paper_type=0x7f0708cc;
        public static final int register_date=0x7f0708cd;
        public static final int register_date_layout=0x7f0708ce;
        public static final int relation=0x7f0708cf;
        public static final int relation_layout=0x7f0708d0;
        public static final int releasetime=0x7f0708d1;
        public static final int replace_area=0x7f0708d2;
        public static final int replace_checkBox=0x7f0708d3;
        public static final int replace_receive_layout=0x7f0708d4;
        public static final int replay_layout=0x7f0708d5;
        public static final int reply=0x7f0708d6;
        public static final int reply_content=0x7f0708d7;
        public static final int reply_layout=0x7f0708d8;
        public static final int reply_title=0x7f0708d9;
        public static final int reply_user=0x7f0708da;
        public static final int report=0x7f0708db;
        public static final int report_btn=0x7f0708dc;
        public static final int review_new_pwd=0x7f0708dd;
        public static final int reward_mark=0x7f0708de;
        public static final int right_btn=0x7f070557;
        public static final int right_click_layout=0x7f0708df;
        public static final int right_layout=0x7f0708e0;
        public static final int right_more_layout=0x7f0708e1;
        public static final int right_text_btn=0x7f070573;
        public static final int rightlayout=0x7f070576;
        public static final int rootlayout=0x7f0708e2;
        public static final int rotate=0x7f070028;
        public static final int sale_coupon_count=0x7f0708e3;
        public static final int sale_coupon_layouts=0x7f0708e4;
        public static final int sales_address_city=0x7f0708e5;
        public static final int sales_address_district=0x7f0708e6;
        public static final int sales_address_province=0x7f0708e7;
        public static final int sales_area_arrow=0x7f0708e8;
        public static final int school=0x7f0708e9;
        public static final int school_checkBox=0x7f0708ea;
        public static final int school_layout=0x7f0708eb;
        public static final int scrollView1=0x7f0708ec;
        public static final int scrollView_container=0x7f0708ed;
        public static final int scrollview=0x7f07000b;
        public static final int searchLayout=0x7f0708ee;
        public static final int searchcontent=0x7f0708ef;
        public static final int see_order_detail=0x7f0708f0;
        public static final int select3_checkbox01=0x7f0708f1;
        public static final int select_all_checkbox=0x7f0708f2;
        public static final int select_all_layout=0x7f0708f3;
        public static final int select_all_tv=0x7f0708f4;
        public static final int select_checkbox01=0x7f0708f5;
        public static final int select_checkbox02=0x7f0708f6;
        public static final int select_city_layout=0x7f0708f7;
        public static final int select_distribute_method=0x7f0708f8;
        public static final int select_distribute_method_layout=0x7f0708f9;
        public static final int select_friends_layout=0x7f0708fa;
        public static final int select_friends_tv=0x7f0708fb;
        public static final int select_location_layout=0x7f0708fc;
        public static final int select_num=0x7f0708fd;
        public static final int select_send_friends_layout=0x7f0708fe;
        public static final int select_tv=0x7f0708ff;
        public static final int seller_shopName=0x7f070900;
        public static final int seller_smallImage=0x7f070901;
        public static final int sendType=0x7f070902;
        public static final int send_account_edt=0x7f070903;
        public static final int send_btn=0x7f070904;
        public static final int send_image=0x7f070905;
        public static final int send_money_to_package_btn=0x7f070906;
        public static final int send_msg_layout=0x7f070907;
        public static final int send_num_edt=0x7f070908;
        public static final int send_people_layout=0x7f070909;
        public static final int send_photo=0x7f07090a;
        public static final int send_time=0x7f07090b;
        public static final int send_timeSet_edt=0x7f07090c;
        public static final int send_timeSet_layout=0x7f07090d;
        public static final int send_time_layout=0x7f07090e;
        public static final int send_to_friends_layout=0x7f07090f;
        public static final int send_to_friends_reward_mark=0x7f070910;
        public static final int send_to_group_layout=0x7f070911;
        public static final int send_to_group_reward_mark=0x7f070912;
        public static final int send_type_layot=0x7f070913;
        public static final int sendfriedsbtn=0x7f070914;
        public static final int session_list=0x7f070915;
        public static final int set_msg_layout=0x7f070916;
        public static final int setting_layout=0x7f070917;
        public static final int shade_left=0x7f070918;
        public static final int shade_right=0x7f070919;
        public static final int shake_checkBox=0x7f07091a;
        public static final int share_btn=0x7f07091b;
        public static final int share_friends_btn=0x7f07091c;
        public static final int share_group_btn=0x7f07091d;
        public static final int she_count=0x7f07091e;
        public static final int shoot=0x7f07091f;
        public static final int shoot_button=0x7f070920;
        public static final int shoot_parent=0x7f070921;
        public static final int shopCallPhone=0x7f070922;
        public static final int shopMessage=0x7f070923;
        public static final int shopName=0x7f070924;
        public static final int shopNum=0x7f070925;
        public static final int shop_G_balanceTv=0x7f070926;
        public static final int shop_address=0x7f070927;
        public static final int shop_address_layout=0x7f070928;
        public static final int shop_bessenus_timeTv=0x7f070929;
        public static final int shop_bg_lv=0x7f07092a;
        public static final int shop_car_goodsImage=0x7f07092b;
        public static final int shop_car_layout=0x7f07092c;
        public static final int shop_car_nullImage=0x7f07092d;
        public static final int shop_car_num=0x7f07092e;
        public static final int shop_category=0x7f07092f;
        public static final int shop_conpusTv=0x7f070930;
        public static final int shop_conpus_UserNameTV=0x7f070931;
        public static final int shop_conpus_detail_layout=0x7f070932;
        public static final int shop_conpus_name=0x7f070933;
        public static final int shop_conpus_num=0x7f070934;
        public static final int shop_conpus_use_time=0x7f070935;
        public static final int shop_contact=0x7f070936;
        public static final int shop_countTv=0x7f070937;
        public static final int shop_des_layout=0x7f070938;
        public static final int shop_des_tv01=0x7f070939;
        public static final int shop_desc=0x7f07093a;
        public static final int shop_describ=0x7f07093b;
        public static final int shop_descrip=0x7f07093c;
        public static final int shop_detail_categoryLayout=0x7f07093d;
        public static final int shop_detail_scrollView=0x7f07093e;
        public static final int shop_detail_top_layout=0x7f07093f;
        public static final int shop_image=0x7f070940;
        public static final int shop_layout=0x7f070941;
        public static final int shop_location_Tv=0x7f070942;
        public static final int shop_logo=0x7f070943;
        public static final int shop_logoImageView=0x7f070944;
        public static final int shop_manager_search_edt=0x7f070945;
        public static final int shop_name=0x7f070946;
        public static final int shop_nameTv=0x7f070947;
        public static final int shop_owmer_btn=0x7f070948;
        public static final int shop_person=0x7f070949;
        public static final int shop_score_mark=0x7f07094a;
        public static final int shop_setting_layout=0x7f07094b;
        public static final int shop_state=0x7f07094c;
        public static final int shop_tips_layout=0x7f07094d;
        public static final int shop_titelTv=0x7f07094e;
        public static final int shop_vip_member_layout=0x7f07094f;
        public static final int shopping_cart_layout=0x7f070950;
        public static final int sidrbar=0x7f070951;
        public static final int sign=0x7f070952;
        public static final int sign_line=0x7f070953;
        public static final int sildingFinishLayout=0x7f070954;
        public static final int slect_goods=0x7f070955;
        public static final int special_over_time=0x7f070956;
        public static final int start_ageEdit=0x7f070957;
        public static final int start_date=0x7f070958;
        public static final int start_time=0x7f070959;
        public static final int submit_order_layout=0x7f07095a;
        public static final int submit_pay_tv=0x7f07095b;
        public static final int submmit_order_layout=0x7f07095c;
        public static final int supply_content=0x7f07095d;
        public static final int supply_name=0x7f07095e;
        public static final int support_count=0x7f07095f;
        public static final int support_icon=0x7f070960;
        public static final int support_layout=0x7f070961;
        public static final int tabcontent=0x7f070962;
        public static final int tel_number=0x7f070963;
        public static final int tell_other_checkbox=0x7f070964;
        public static final int text_explain_edt=0x7f070965;
        public static final int text_invoice_checkBox=0x7f070966;
        public static final int time=0x7f070967;
        public static final int time_layout=0x7f070968;
        public static final int tipTextView=0x7f07032d;
        public static final int tip_msg=0x7f070969;
        public static final int tips=0x7f07096a;
        public static final int title=0x7f070087;
        public static final int title_layout=0x7f07002b;
        public static final int today=0x7f07096b;
        public static final int today_getMoney=0x7f07096c;
        public static final int today_getMoney_Layout=0x7f07096d;
        public static final int today_member_layout=0x7f07096e;
        public static final int today_member_num=0x7f07096f;
        public static final int today_vip_layout=0x7f070970;
        public static final int today_vip_num=0x7f070971;
        public static final int top_layout=0x7f070972;
        public static final int top_scrollView=0x7f070973;
        public static final int total_consume=0x7f070974;
        public static final int total_go_pay_again_btn=0x7f070975;
        public static final int total_member_layout=0x7f070976;
        public static final int transportation_method=0x7f070977;
        public static final int transportation_method_layout=0x7f070978;
        public static final int transportation_num=0x7f070979;
        public static final int transpotation_count=0x7f07097a;
        public static final int transpotation_layout=0x7f07097b;
        public static final int tv_price=0x7f07097c;
        public static final int tv_title=0x7f07097d;
        public static final int type_layout=0x7f07097e;
        public static final int unionPay=0x7f07097f;
        public static final int updatelog=0x7f070980;
        public static final int upload_pic=0x7f070981;
        public static final int useed_time=0x7f070982;
        public static final int userNameEdt=0x7f070983;
        public static final int user_adress=0x7f070984;
        public static final int user_balanceTv=0x7f070985;
        public static final int user_button=0x7f070986;
        public static final int user_desc=0x7f070987;
        public static final int user_g_layout=0x7f070988;
        public static final int user_head=0x7f070989;
        public static final int user_info_layout=0x7f07098a;
        public static final int user_name=0x7f07098b;
        public static final int user_phone=0x7f07098c;
        public static final int end=0x7f07098d;
        public static final int left=0x7f07098e;
        public static final int mdActiveViewPosition=0x7f07098f;
        public static final int mdContent=0x7f070990;
        public static final int mdMenu=0x7f070991;
        public static final int md__content=0x7f070992;
        public static final int md__drawer=0x7f070993;
        public static final int md__menu=0x7f070994;
        public static final int md__translationX=0x7f070995;
        public static final int md__translationY=0x7f070996;
        public static final int right=0x7f070997;
        public static final int start=0x7f070998;
        public static final int top=0x7f070999;
        public static final int forget_pwd_btn=0x7f07099a;
        public static final int message_content=0x7f071b00;
        public static final int empty=0x7f071a00;
        public static final int license_pic=0x7f071a01;
        public static final int shop_company=0x7f071a02;
        public static final int shop_contact_person=0x7f071a03;
        public static final int shop_description=0x7f071a04;
        public static final int shop_hours=0x7f071a05;
        public static final int delete_group_btn=0x7f071c00;
        public static final int kick_btn=0x7f071c01;
        public static final int add_pic=0x7f072000;
        public static final int address_edit=0x7f072001;
        public static final int category_text=0x7f072002;
        public static final int city_show_box=0x7f072003;
        public static final int contact_edit=0x7f072004;
        public static final int demand_radio=0x7f072005;
        public static final int merchant_radio=0x7f072006;
        public static final int supply_radio=0x7f072007;
        public static final int title_edit=0x7f072008;
        public static final int addr_arrow=0x7f072009;
        public static final int personal_radio=0x7f07200a;
        public static final int goods_list_top=0x7f072100;
        public static final int activity_addr=0x7f071e00;
        public static final int activity_close_time=0x7f071e01;
        public static final int activity_content=0x7f071e02;
        public static final int add_pic_btn=0x7f071e03;
        public static final int city_show_checkbox=0x7f071e04;
        public static final int limit_count_edt=0x7f071e05;
        public static final int signup_checkbox=0x7f071e06;
        public static final int pic_layout=0x7f071f01;
        public static final int comment_body=0x7f071f02;
        public static final int user_layout=0x7f071f03;
        public static final int comment_ratingBar=0x7f072300;
        public static final int claim_id_pic=0x7f072200;
        public static final int claim_phone=0x7f072201;
        public static final int description_layout=0x7f072500;
        public static final int hours_layout=0x7f072501;
        public static final int shop_open_checkbox=0x7f072502;
        public static final int contact_tab=0x7f072503;
        public static final int session_tab=0x7f072504;
    }
    public static final class layout {
        public static final int about_page = 0x7f030000;
        public static final int activity_fragment = 0x7f030001;
        public static final int activity_goods_evaluation = 0x7f030002;
        public static final int activity_list_item = 0x7f030003;
        public static final int activity_main = 0x7f030004;
        public static final int activity_merchant_shop = 0x7f030005;
        public static final int activity_nearby_fight = 0x7f030006;
        public static final int activity_replay_item = 0x7f030007;
        public static final int activity_view_pager = 0x7f030008;
        public static final int activity_welcome = 0x7f030009;
        public static final int add_friends_view = 0x7f03000a;
        public static final int address_item = 0x7f03000b;
        public static final int address_overlay = 0x7f03000c;
        public static final int adress = 0x7f03000d;
        public static final int adress_edit = 0x7f03000e;
        public static final int alert_dialog_menu_layout = 0x7f03000f;
        public static final int alert_dialog_menu_list_layout = 0x7f030010;
        public static final int alert_dialog_menu_list_layout_cancel = 0x7f030011;
        public static final int alert_dialog_menu_list_layout_title = 0x7f030012;
        public static final int apply_for_money_view = 0x7f030013;
        public static final int apply_join_group = 0x7f030014;
        public static final int apply_to_be_goods_managfer = 0x7f030015;
        public static final int back_btn = 0x7f030016;
        public static final int banner_loading_webview = 0x7f030017;
        public static final int bind_phone_view = 0x7f030018;
        public static final int bottom_gridview_menu = 0x7f030019;
        public static final int brand_item = 0x7f03001a;
        public static final int brand_menu = 0x7f03001b;
        public static final int calendar_date_picker = 0x7f03001c;
        public static final int card_dialog = 0x7f03001d;
        public static final int card_user_detail_view = 0x7f03001e;
        public static final int center_view = 0x7f03001f;
        public static final int charge_select_pay_method_view = 0x7f030020;
        public static final int chat_add_menu_dialog = 0x7f030021;
        public static final int chat_box = 0x7f030022;
        public static final int chat_box_expra = 0x7f030023;
        public static final int chat_fragment = 0x7f030024;
        public static final int chat_main_view = 0x7f030025;
        public static final int chat_more_dialog = 0x7f030026;
        public static final int chat_talk_left = 0x7f030027;
        public static final int chat_talk_right = 0x7f030028;
        public static final int chat_voice_dialog = 0x7f030029;
        public static final int choose_picture_dialog = 0x7f03002a;
        public static final int circle_image = 0x7f03002b;
        public static final int city_item = 0x7f03002c;
        public static final int claim_shop = 0x7f03002d;
        public static final int collection_view = 0x7f03002e;
        public static final int collocation_shop_item = 0x7f03002f;
        public static final int comfirm_order_item = 0x7f030030;
        public static final int comment_list_item = 0x7f030031;
        public static final int common_edit = 0x7f030032;
        public static final int community_contact_list_item = 0x7f030033;
        public static final int community_fragment = 0x7f030034;
        public static final int community_header_view = 0x7f030035;
        public static final int community_manager_add_contact = 0x7f030036;
        public static final int community_maneger_send_group_msg_list = 0x7f030037;
        public static final int community_notify = 0x7f030038;
        public static final int complete_view = 0x7f030039;
        public static final int confirm_order = 0x7f03003a;
        public static final int confirm_order_header = 0x7f03003b;
        public static final int conpus_view = 0x7f03003c;
        public static final int contact_fragment = 0x7f03003d;
        public static final int contact_item = 0x7f03003e;
        public static final int contact_search_dialog = 0x7f03003f;
        public static final int contacts_tab = 0x7f030040;
        public static final int create_community_view = 0x7f030041;
        public static final int create_hobby_group = 0x7f030042;
        public static final int demand_view = 0x7f030043;
        public static final int destory_dialog = 0x7f030044;
        public static final int detail_activity_header = 0x7f030045;
        public static final int dialog_editdata_birthday = 0x7f030046;
        public static final int dialog_give_friend_g = 0x7f030047;
        public static final int dialog_giveout_select_friend = 0x7f030048;
        public static final int dialog_single_okbtn = 0x7f030049;
        public static final int dialog_transpotation = 0x7f03004a;
        public static final int digital_fragment = 0x7f03004b;
        public static final int digital_view = 0x7f03004c;
        public static final int edit_group_view = 0x7f03004d;
        public static final int emoji_grid = 0x7f03004e;
        public static final int emoji_item = 0x7f03004f;
        public static final int emoji_layout = 0x7f030050;
        public static final int emotion_gridview = 0x7f030051;
        public static final int feedback_page = 0x7f030052;
        public static final int filter_neary_user = 0x7f030053;
        public static final int first_detail_actvity_view = 0x7f030054;
        public static final int focus_community_item = 0x7f030055;
        public static final int focus_shequ_view = 0x7f030056;
        public static final int forget_password_view = 0x7f030057;
        public static final int found_fragment = 0x7f030058;
        public static final int fragment_banner_item = 0x7f030059;
        public static final int fragment_goods_evaluation = 0x7f03005a;
        public static final int fragment_head_view = 0x7f03005b;
        public static final int free_shipping = 0x7f03005c;
        public static final int free_shipping_item = 0x7f03005d;
        public static final int friends_loop_header = 0x7f03005e;
        public static final int function_layout = 0x7f03005f;
        public static final int give_out_conpus = 0x7f030060;
        public static final int go_comment = 0x7f030061;
        public static final int go_home_service_detail = 0x7f030062;
        public static final int go_home_service_view = 0x7f030063;
        public static final int go_pay = 0x7f030064;
        public static final int gohome_service_fragment = 0x7f030065;
        public static final int good_detail = 0x7f030066;
        public static final int goods_add_shop_car = 0x7f030067;
        public static final int goods_brand_item = 0x7f030068;
        public static final int goods_comment = 0x7f030069;
        public static final int goods_detail_area = 0x7f03006a;
        public static final int goods_detail_bottom_bar = 0x7f03006b;
        public static final int goods_detail_comment_item = 0x7f03006c;
        public static final int goods_detail_dialog = 0x7f03006d;
        public static final int goods_detail_like_item = 0x7f03006e;
        public static final int goods_detail_price = 0x7f03006f;
        public static final int goods_list = 0x7f030070;
        public static final int goods_list_header = 0x7f030071;
        public static final int goods_list_item = 0x7f030072;
        public static final int goods_manager_created = 0x7f030073;
        public static final int goods_manager_not_create = 0x7f030074;
        public static final int goods_sales_address_item = 0x7f030075;
        public static final int goods_standard_detail = 0x7f030076;
        public static final int grab_conpus = 0x7f030077;
        public static final int grab_list_item = 0x7f030078;
        public static final int gridview_menu_item = 0x7f030079;
        public static final int group_detail_view = 0x7f03007a;
        public static final int group_list = 0x7f03007b;
        public static final int group_list_view = 0x7f03007c;
        public static final int group_member_card_view = 0x7f03007d;
        public static final int help_webview = 0x7f03007e;
        public static final int history_item = 0x7f03007f;
        public static final int hobby_list_header = 0x7f030080;
        public static final int home_child_menu_item = 0x7f030081;
        public static final int home_list_item = 0x7f030082;
        public static final int home_list_item_center_view = 0x7f030083;
        public static final int home_list_zhuanfa_item_center_view = 0x7f030084;
        public static final int home_more_dialog = 0x7f030085;
        public static final int invite_friend_item = 0x7f030086;
        public static final int invite_friends = 0x7f030087;
        public static final int invite_join_group_tab = 0x7f030088;
        public static final int invite_view = 0x7f030089;
        public static final int invoice_msg = 0x7f03008a;
        public static final int item_goods_evaluation = 0x7f03008b;
        public static final int item_merchant_shop_goods = 0x7f03008c;
        public static final int item_nearby_fight = 0x7f03008d;
        public static final int item_pager_image = 0x7f03008e;
        public static final int joint_order_item = 0x7f03008f;
        public static final int largess_g_view = 0x7f030090;
        public static final int left_menu_item = 0x7f030091;
        public static final int life_classfication_item = 0x7f030092;
        public static final int life_classfication_select = 0x7f030093;
        public static final int life_fragment = 0x7f030094;
        public static final int life_head_gridiew = 0x7f030095;
        public static final int life_top_item = 0x7f030096;
        public static final int limit_sales_area = 0x7f030097;
        public static final int list_item_popupwindow = 0x7f030098;
        public static final int loading_dialog = 0x7f030099;
        public static final int location_detail_view = 0x7f03009a;
        public static final int location_view = 0x7f03009b;
        public static final int login_view = 0x7f03009c;
        public static final int love_mall_fragment = 0x7f03009d;
        public static final int love_mall_fragment_gridview = 0x7f03009e;
        public static final int love_mall_gridview_item = 0x7f03009f;
        public static final int eltador_wallet_view = 0x7f0300a0;
        public static final int main_item = 0x7f0300a1;
        public static final int map_location_view = 0x7f0300a2;
        public static final int menudrawer_history = 0x7f0300a3;
        public static final int message_fragment = 0x7f0300a4;
        public static final int modify_password_view = 0x7f0300a5;
        public static final int movie_recorder_view = 0x7f0300a6;
        public static final int moving_detail_comment_item = 0x7f0300a7;
        public static final int moving_detail_header = 0x7f0300a8;
        public static final int moving_detail_view = 0x7f0300a9;
        public static final int msg_tip_view = 0x7f0300aa;
        public static final int multiscanimagelayout = 0x7f0300ab;
        public static final int my_colloction_list = 0x7f0300ac;
        public static final int my_community_manage = 0x7f0300ad;
        public static final int my_group = 0x7f0300ae;
        public static final int my_moving_list_item = 0x7f0300af;
        public static final int my_moving_view = 0x7f0300b0;
        public static final int my_photowall_view = 0x7f0300b1;
        public static final int my_shop_car = 0x7f0300b2;
        public static final int my_total_order = 0x7f0300b3;
        public static final int my_vip_list = 0x7f0300b4;
        public static final int my_vip_list_item = 0x7f0300b5;
        public static final int nearly_shop_detail = 0x7f0300b6;
        public static final int neary_location_item = 0x7f0300b7;
        public static final int neary_shop_fragment = 0x7f0300b8;
        public static final int neary_shop_item = 0x7f0300b9;
        public static final int note_item = 0x7f0300ba;
        public static final int notify_detail_view = 0x7f0300bb;
        public static final int notify_item = 0x7f0300bc;
        public static final int notify_list_item = 0x7f0300bd;
        public static final int notify_page = 0x7f0300be;
        public static final int open_shop_view = 0x7f0300bf;
        public static final int order_comment_list = 0x7f0300c0;
        public static final int order_detail = 0x7f0300c1;
        public static final int order_goods_list_item = 0x7f0300c2;
        public static final int palce_order_success_go_pay = 0x7f0300c3;
        public static final int partner_list_item = 0x7f0300c4;
        public static final int pay_ment_view = 0x7f0300c5;
        public static final int payment_item = 0x7f0300c6;
        public static final int photo_wall_item = 0x7f0300c7;
        public static final int picture_item = 0x7f0300c8;
        public static final int place_order_success = 0x7f0300c9;
        public static final int place_order_success_go_pay = 0x7f0300ca;
        public static final int place_order_success_nearby = 0x7f0300cb;
        public static final int place_order_success_nearby_item = 0x7f0300cc;
        public static final int private_setting_view = 0x7f0300cd;
        public static final int profile_view = 0x7f0300ce;
        public static final int pull_to_refresh_header_horizontal = 0x7f0300cf;
        public static final int pull_to_refresh_header_vertical = 0x7f0300d0;
        public static final int qr_code_layout = 0x7f0300d1;
        public static final int qr_code_scan = 0x7f0300d2;
        public static final int qr_detail_layout = 0x7f0300d3;
        public static final int realse_activity_view = 0x7f0300d4;
        public static final int realse_supply = 0x7f0300d5;
        public static final int realse_supply_demand_view = 0x7f0300d6;
        public static final int recharge_view = 0x7f0300d7;
        public static final int record_video_view = 0x7f0300d8;
        public static final int red_envelope = 0x7f0300d9;
        public static final int red_envelope_g_item = 0x7f0300da;
        public static final int red_package_g_item = 0x7f0300db;
        public static final int red_paper_dialog = 0x7f0300dc;
        public static final int register_view = 0x7f0300dd;
        public static final int replace_receive_address_header = 0x7f0300de;
        public static final int reply_msg_item = 0x7f0300df;
        public static final int reply_msg_view = 0x7f0300e0;
        public static final int report_view = 0x7f0300e1;
        public static final int rotate_image = 0x7f0300e2;
        public static final int same_city_conpus = 0x7f0300e3;
        public static final int same_city_conpus_item = 0x7f0300e4;
        public static final int same_city_copus_details = 0x7f0300e5;
        public static final int search_result = 0x7f0300e6;
        public static final int second_detail_view = 0x7f0300e7;
        public static final int see_nearly_joint_order = 0x7f0300e8;
        public static final int select_city = 0x7f0300e9;
        public static final int select_friends = 0x7f0300ea;
        public static final int select_group = 0x7f0300eb;
        public static final int select_pay_method = 0x7f0300ec;
        public static final int select_pay_type_view = 0x7f0300ed;
        public static final int select_radio_button = 0x7f0300ee;
        public static final int select_replace_receive_item = 0x7f0300ef;
        public static final int seller_describ = 0x7f0300f0;
        public static final int send_moving_view = 0x7f0300f1;
        public static final int send_notify_msg = 0x7f0300f2;
        public static final int send_red_package = 0x7f0300f3;
        public static final int send_vent_ring_view = 0x7f0300f4;
        public static final int session_item = 0x7f0300f5;
        public static final int setting_view = 0x7f0300f6;
        public static final int shake_umeng_socialize_scrshot_snapshot = 0x7f0300f7;
        public static final int shake_umeng_socialize_share_dlg = 0x7f0300f8;
        public static final int shop_car = 0x7f0300f9;
        public static final int shop_car_childs_item = 0x7f0300fa;
        public static final int shop_car_group_item = 0x7f0300fb;
        public static final int shop_car_item = 0x7f0300fc;
        public static final int shop_conpus_used_list_item = 0x7f0300fd;
        public static final int shop_description = 0x7f0300fe;
        public static final int shop_detail = 0x7f0300ff;
        public static final int shop_detail_item = 0x7f030100;
        public static final int shop_details = 0x7f030101;
        public static final int shop_goods_list_item = 0x7f030102;
        public static final int shop_introduce = 0x7f030103;
        public static final int shop_manage = 0x7f030104;
        public static final int shop_manager_vip_list_item = 0x7f030105;
        public static final int shop_manager_vip_member_list = 0x7f030106;
        public static final int shop_maneger_conpus_list = 0x7f030107;
        public static final int shop_maneger_conpus_used_list = 0x7f030108;
        public static final int shop_setting = 0x7f030109;
        public static final int shopping_voucher_item = 0x7f03010a;
        public static final int shopping_vouchers_view = 0x7f03010b;
        public static final int single_calendar_date_picker = 0x7f03010c;
        public static final int single_calendar_time_picker = 0x7f03010d;
        public static final int stranger_list_view = 0x7f03010e;
        public static final int supply_demand_view = 0x7f03010f;
        public static final int supply_detail_view = 0x7f030110;
        public static final int supply_list_view = 0x7f030111;
        public static final int tab_indicator = 0x7f030112;
        public static final int tag = 0x7f030113;
        public static final int task_detail_popupwindow = 0x7f030114;
        public static final int tel_item = 0x7f030115;
        public static final int tel_wuguan = 0x7f030116;
        public static final int tell_wuguan_list = 0x7f030117;
        public static final int time_dialog = 0x7f030118;
        public static final int title_layout = 0x7f030119;
        public static final int title_layout_f = 0x7f03011a;
        public static final int top_item_layout = 0x7f03011b;
        public static final int total_order_item = 0x7f03011c;
        public static final int umeng_bak_at_list = 0x7f03011d;
        public static final int umeng_bak_at_list_item = 0x7f03011e;
        public static final int umeng_bak_platform_item_simple = 0x7f03011f;
        public static final int umeng_bak_platform_selector_dialog = 0x7f030120;
        public static final int umeng_socialize_actionbar = 0x7f030121;
        public static final int umeng_socialize_at_item = 0x7f030122;
        public static final int umeng_socialize_at_overlay = 0x7f030123;
        public static final int umeng_socialize_at_view = 0x7f030124;
        public static final int umeng_socialize_base_alert_dialog = 0x7f030125;
        public static final int umeng_socialize_base_alert_dialog_button = 0x7f030126;
        public static final int umeng_socialize_bind_select_dialog = 0x7f030127;
        public static final int umeng_socialize_comment_content = 0x7f030128;
        public static final int umeng_socialize_comment_detail = 0x7f030129;
        public static final int umeng_socialize_comment_detail_nomap = 0x7f03012a;
        public static final int umeng_socialize_comment_item = 0x7f03012b;
        public static final int umeng_socialize_comment_more = 0x7f03012c;
        public static final int umeng_socialize_comment_view = 0x7f03012d;
        public static final int umeng_socialize_composer_header = 0x7f03012e;
        public static final int umeng_socialize_facebook_login_activity_layout = 0x7f03012f;
        public static final int umeng_socialize_failed_load_page = 0x7f030130;
        public static final int umeng_socialize_full_alert_dialog = 0x7f030131;
        public static final int umeng_socialize_full_alert_dialog_item = 0x7f030132;
        public static final int umeng_socialize_full_curtain = 0x7f030133;
        public static final int umeng_socialize_oauth_dialog = 0x7f030134;
        public static final int umeng_socialize_post_comment = 0x7f030135;
        public static final int umeng_socialize_post_comment_platform = 0x7f030136;
        public static final int umeng_socialize_post_share = 0x7f030137;
        public static final int umeng_socialize_pull_to_refresh_header = 0x7f030138;
        public static final int umeng_socialize_shareboard_item = 0x7f030139;
        public static final int umeng_socialize_simple_spinner_item = 0x7f03013a;
        public static final int umeng_socialize_titile_bar = 0x7f03013b;
        public static final int umeng_socialize_titile_bar_comment = 0x7f03013c;
        public static final int umeng_socialize_ucenter = 0x7f03013d;
        public static final int umeng_socialize_ucenter_platform_item = 0x7f03013e;
        public static final int umeng_test_ucenter = 0x7f03013f;
        public static final int update_dialog = 0x7f030140;
        public static final int upload_img_item = 0x7f030141;
        public static final int user_address_item = 0x7f030142;
        public static final int user_info_view = 0x7f030143;
        public static final int user_list_item = 0x7f030144;
        public static final int user_list_view = 0x7f030145;
        public static final int user_protocol = 0x7f030146;
        public static final int user_report_view = 0x7f030147;
        public static final int vent_comment_item = 0x7f030148;
        public static final int vent_detail_header = 0x7f030149;
        public static final int vent_detail_view = 0x7f03014a;
        public static final int vent_ring_list_item = 0x7f03014b;
        public static final int vent_ring_view = 0x7f03014c;
        public static final int video_gridview = 0x7f03014d;
        public static final int view_grid_item_media_chooser = 0x7f03014e;
        public static final int view_image = 0x7f03014f;
        public static final int vip_select_person = 0x7f030150;
        public static final int vip_send_activity_banner = 0x7f030151;
        public static final int vip_send_group_msg = 0x7f030152;
        public static final int vip_send_select_person_item = 0x7f030153;
        public static final int vip_shop = 0x7f030154;
        public static final int vip_shop_detail = 0x7f030155;
        public static final int vip_shop_item_layout = 0x7f030156;
        public static final int vip_shop_search = 0x7f030157;
        public static final int vip_welfare = 0x7f030158;
        public static final int watch_location = 0x7f030159;
        public static final int welcome_activity = 0x7f03015a;
        public static final int whole_calendar_date_picker = 0x7f03015b;
        public static final int write_order = 0x7f03015c;
        public static final int write_order_address = 0x7f03015d;
        public static final int write_order_goods_image = 0x7f03015e;
        public static final int wu_guan_money__detail_view = 0x7f03015f;
        public static final int wu_guan_money_view = 0x7f030160;
        public static final int chat_talk_msg=0x7f031b00;
        public static final int invite_friends_item=0x7f031900;
        public static final int invite_group_item=0x7f031901;
        public static final int invite_join_group_item=0x7f031c00;
        public static final int goods_evaluation_tabs=0x7f032100;
        public static final int guide_view=0x7f032101;
    }
    
    public static final class raw {
        public static final int beep = 0x7f050000;
        public static final int dtmf0 = 0x7f050001;
        public static final int dtmf1 = 0x7f050002;
        public static final int push_message_voice = 0x7f050003;
        public static final int shake_sound = 0x7f050004;
        public static final int system_notify_voice = 0x7f050005;
        public static final int zan_notify_voice = 0x7f050006;
    }
// Holds the string resource identifiers of the nested string class, which are used for looking up localized text.

    public static final class string {
        public static final int G_tv01=0x7f0801a5;
        public static final int G_tv02=0x7f0801a6;
        public static final int about=0x7f080158;
        public static final int accept=0x7f080137;
        public static final int action_settings=0x7f08000d;
        public static final int activityRecommend=0x7f0800e7;
        public static final int activity_title=0x7f0800d7;
        public static final int add=0x7f080136;
        public static final int add_block_failed=0x7f08013e;
        public static final int add_foucs=0x7f08012e;
        public static final int add_friend=0x7f080139;
        public static final int add_friends=0x7f080087;
        public static final int add_goods_to_car=0x7f08018e;
        public static final int add_more_loading=0x7f0800c7;
        public static final int add_person=0x7f080121;
        public static final int add_tel_us=0x7f080097;
        public static final int adress_create=0x7f08018b;
        public static final int adress_edit=0x7f08018c;
        public static final int adress_title=0x7f08018a;
        public static final int affection_state=0x7f080132;
        public static final int age=0x7f080151;
        public static final int agree=0x7f08009e;
        public static final int agree_add_friend_with_you=0x7f0800f8;
        public static final int agree_apply_add_group=0x7f0800fc;
        public static final int agree_invite_add_group=0x7f0800ff;
        public static final int all=0x7f08014c;
        public static final int app_error_theme=0x7f08005e;
        public static final int app_name=0x7f08000b;
        public static final int application_exception_prompt=0x7f08005f;
        public static final int apply_add_friend_with_you=0x7f0800f7;
        public static final int apply_add_group=0x7f0800fb;
        public static final int apply_back_order_by_send=0x7f0801ca;
        public static final int apply_back_order_by_unsend=0x7f0801cb;
        public static final int apply_for_money=0x7f080166;
        public static final int apply_friend_success=0x7f08011a;
        public static final int apply_to_be_goods_manager=0x7f0801a0;
        public static final int are_you_clear_message=0x7f08010b;
        public static final int at_activity_title=0x7f08016f;
        public static final int audio_file_path_null=0x7f08006b;
        public static final int back=0x7f0800c5;
        public static final int banner_webview_title=0x7f0801c9;
        public static final int been_remove_by_admin=0x7f080020;
        public static final int before=0x7f080078;
        public static final int bind_phone_title=0x7f08014b;
        public static final int binded=0x7f08014a;
        public static final int birthday=0x7f0800a3;
        public static final int call_wechat_pay_now=0x7f0801bd;
        public static final int camera=0x7f0800e3;
        public static final int cancel=0x7f080089;
        public static final int cancel_pay=0x7f0801bb;
        public static final int cancel_shield=0x7f080163;
        public static final int cancle_fan_foucs=0x7f080130;
        public static final int cancle_foucs=0x7f08012f;
        public static final int card=0x7f0800e6;
        public static final int chat_menu=0x7f080123;
        public static final int chat_menu_title=0x7f080082;
        public static final int check_new_version=0x7f0801c3;
        public static final int check_version=0x7f080161;
        public static final int choose_join_time_error=0x7f0800dc;
        public static final int choose_location=0x7f0800bd;
        public static final int choose_pass_time=0x7f0800d9;
        public static final int choose_start_time_error=0x7f0800db;
        public static final int choose_time_error=0x7f0800da;
        public static final int choose_video=0x7f080111;
        public static final int claim_shop_title=0x7f080180;
        public static final int clear=0x7f080160;
        public static final int cofirm_add=0x7f080086;
        public static final int collection=0x7f0800d2;
        public static final int com_facebook_loading=0x7f08005d;
        public static final int comment=0x7f0800d1;
        public static final int commit=0x7f08008e;
        public static final int commit_data_error=0x7f0800cd;
        public static final int community_manager_send_gruop_msg=0x7f0801b0;
        public static final int community_menu=0x7f080080;
        public static final int community_notify=0x7f0800e1;
        public static final int community_today_member_list=0x7f0801b4;
        public static final int community_today_total_member_list=0x7f0801b5;
        public static final int complete_user_info=0x7f0800a0;
        public static final int confirm_equalse_pwd=0x7f0800b2;
        public static final int confirm_order=0x7f080190;
        public static final int confirm_pay_result=0x7f0801b8;
        public static final int confirm_to_clear_cache_image=0x7f0801c1;
        public static final int conpus_detail_title=0x7f08017a;
        public static final int consume_tv01=0x7f0801a1;
        public static final int consume_tv02=0x7f0801a2;
        public static final int contact_manager=0x7f0800e2;
        public static final int copyright=0x7f080156;
        public static final int create_user=0x7f0800ac;
        public static final int day=0x7f08007b;
        public static final int del_friends_image_hint=0x7f0800ca;
        public static final int delete=0x7f080104;
        public static final int delete_friend=0x7f080119;
        public static final int delete_friend_failed=0x7f080141;
        public static final int delete_friend_success=0x7f08011b;
        public static final int demand_shop=0x7f0800eb;
        public static final int deny_pay=0x7f0801bc;
        public static final int desc=0x7f080002;
        public static final int disagree_apply_add_group=0x7f0800fd;
        public static final int disagree_invite_add_group=0x7f080100;
        public static final int discount_text=0x7f080171;
        public static final int discount_tv01=0x7f0801a3;
        public static final int discount_tv02=0x7f0801a4;
        public static final int download_file_failed=0x7f08006a;
        public static final int download_voice_error=0x7f0800f0;
        public static final int dynamic_shop=0x7f0800ec;
        public static final int edit_add_group_des=0x7f0801c6;
        public static final int edit_add_group_des_error=0x7f0801c8;
        public static final int edit_group_des=0x7f0801c5;
        public static final int edit_group_des_error=0x7f0801c7;
        public static final int error_host=0x7f080016;
        public static final int exception_out_of_memory=0x7f080168;
        public static final int explain=0x7f080092;
        public static final int feed_back=0x7f08015f;
        public static final int female=0x7f08014f;
        public static final int file_download_failed=0x7f080021;
        public static final int file_not_exist=0x7f080072;
        public static final int file_path_null=0x7f08006e;
        public static final int filter=0x7f080153;
        public static final int filter_item=0x7f08014d;
        public static final int find_group_title=0x7f08012a;
        public static final int focus_user_failed=0x7f080140;
        public static final int focus_user_success=0x7f08013f;
        public static final int forget_pwd=0x7f0800b5;
        public static final int forward=0x7f0800cf;
        public static final int found_menu=0x7f08007f;
        public static final int free_shpping=0x7f08017d;
        public static final int g_count_des_content=0x7f0801cd;
        public static final int g_count_des_title=0x7f0801cc;
        public static final int g_give_out_des_content=0x7f0801cf;
        public static final int g_give_out_des_title=0x7f0801ce;
        public static final int g_rechage_des_title=0x7f0801d0;
        public static final int gallery=0x7f0800e4;
        public static final int gender=0x7f0800a2;
        public static final int get_card=0x7f08010a;
        public static final int get_dataing=0x7f08013c;
        public static final int get_location=0x7f080109;
        public static final int get_location_city_name_error=0x7f080155;
        public static final int get_location_failed=0x7f08010c;
        public static final int get_picture=0x7f080107;
        public static final int get_voice=0x7f080108;
        public static final int give_goods_title=0x7f08017e;
        public static final int give_out_conpus=0x7f080173;
        public static final int give_out_conpus_title=0x7f080175;
        public static final int give_out_discount=0x7f080174;
        public static final int give_out_discount_title=0x7f080176;
        public static final int give_top_tips=0x7f08017f;
        public static final int go_home_service_detail=0x7f08019a;
        public static final int go_pay=0x7f0801a8;
        public static final int gongzong_menu=0x7f080124;
        public static final int goods_comment=0x7f080192;
        public static final int goods_comment_title=0x7f0801be;
        public static final int goods_list=0x7f080194;
        public static final int group_has_been_delete=0x7f0800f1;
        public static final int group_has_been_deleted_by_admin=0x7f0800f5;
        public static final int has_added=0x7f08013a;
        public static final int has_new_notification=0x7f080101;
        public static final int has_refused=0x7f08013b;
        public static final int hello_world=0x7f08000c;
        public static final int help_center=0x7f08016c;
        public static final int help_hint=0x7f08015e;
        public static final int hobby=0x7f0800ab;
        public static final int hometown=0x7f0800aa;
        public static final int hour=0x7f080075;
        public static final int input_email_error=0x7f08009d;
        public static final int input_message_hint=0x7f080110;
        public static final int input_money=0x7f08016d;
        public static final int input_password_error=0x7f0800b4;
        public static final int input_username_error=0x7f08009c;
        public static final int invit_hint=0x7f080143;
        public static final int invite=0x7f080144;
        public static final int invite_add_group=0x7f0800fe;
        public static final int invoice_msg=0x7f08018d;
        public static final int join_end_time=0x7f0800df;
        public static final int join_friends=0x7f080085;
        public static final int join_order=0x7f08019f;
        public static final int just_now=0x7f080074;
        public static final int life=0x7f080081;
        public static final int limit_sales_area=0x7f08019d;
        public static final int load_error=0x7f08001e;
        public static final int loading=0x7f080003;
        public static final int loading_login=0x7f080099;
        public static final int location=0x7f0800ba;
        public static final int location_addr=0x7f0800bc;
        public static final int location_info_null=0x7f08006d;
        public static final int log_out=0x7f080128;
        public static final int login=0x7f08007e;
        public static final int login_error=0x7f08009a;
        public static final int long_ago=0x7f08007d;
        public static final int look_big_pic=0x7f0800c9;
        public static final int love=0x7f0800a6;
        public static final int love_life_wallet_title=0x7f0801d1;
        public static final int love_wallet_des=0x7f0801d2;
        public static final int male=0x7f08014e;
        public static final int map_ocation=0x7f0800bb;
        public static final int md__drawerClosedIndicatorDesc=0x7f080001;
        public static final int md__drawerOpenIndicatorDesc=0x7f080000;
        public static final int meeting_end_time=0x7f0800de;
        public static final int meeting_start_time=0x7f0800dd;
        public static final int message=0x7f080103;
        public static final int message_net_connect=0x7f080060;
        public static final int messege_goods=0x7f0800e8;
        public static final int messege_shop=0x7f0800e9;
        public static final int minutes=0x7f080076;
        public static final int minutes_clock=0x7f08007c;
        public static final int modify_password=0x7f080164;
        public static final int money_is_null=0x7f08016e;
        public static final int month=0x7f08007a;
        public static final int more=0x7f080093;
        public static final int moving_detail=0x7f0800ce;
        public static final int moving_has_new_notification=0x7f080102;
        public static final int my_collection=0x7f0801bf;
        public static final int my_conpus=0x7f080178;
        public static final int my_fens=0x7f080126;
        public static final int my_focus=0x7f080125;
        public static final int my_location_prompt=0x7f0800d5;
        public static final int my_total_order=0x7f08018f;
        public static final int my_vip=0x7f080145;
        public static final int need_apply_group=0x7f0800ee;
        public static final int network_error=0x7f080014;
        public static final int new_friends=0x7f08008b;
        public static final int new_friends_menu=0x7f080122;
        public static final int new_msg_hint=0x7f08015c;
        public static final int nick_name=0x7f0800a1;
        public static final int no_media_file_available=0x7f0800d6;
        public static final int no_more_data=0x7f080004;
        public static final int no_sd_card_hint=0x7f080169;
        public static final int no_search_user=0x7f080142;
        public static final int no_select=0x7f0800c0;
        public static final int no_version=0x7f0801c4;
        public static final int not_null=0x7f0800a5;
        public static final int ok=0x7f0800c4;
        public static final int open_economize_road=0x7f080148;
        public static final int open_vote=0x7f0800c1;
        public static final int openfire_login_prompt=0x7f08006f;
        public static final int operate_failed=0x7f080118;
        public static final int operate_success=0x7f080117;
        public static final int operation_help=0x7f08016b;
        public static final int oppose=0x7f080095;
        public static final int order_code=0x7f080193;
        public static final int order_comment=0x7f080195;
        public static final int order_detail=0x7f080196;
        public static final int password_modify=0x7f08015d;
        public static final int pay_failed=0x7f0801b9;
        public static final int pay_ment=0x7f080098;
        public static final int pay_successful=0x7f0801b6;
        public static final int pay_successful_title=0x7f0801b7;
        public static final int phone_contact=0x7f080127;
        public static final int picture=0x7f080105;
        public static final int picture_file_path_null=0x7f08006c;
        public static final int picture_save=0x7f0800c6;
        public static final int place_order_success=0x7f080184;
        public static final int place_order_success_nearby=0x7f080185;
        public static final int played_file_not_exist=0x7f080073;
        public static final int please_choose_video_mp4=0x7f080113;
        public static final int please_confirm_new_pwd=0x7f0800b0;
        public static final int please_confirm_pwd=0x7f0800b1;
        public static final int please_group_name=0x7f08012b;
        public static final int please_input_account=0x7f0800ad;
        public static final int please_input_file_path=0x7f08001a;
        public static final int please_input_host=0x7f080010;
        public static final int please_input_listener=0x7f080013;
        public static final int please_input_location_info=0x7f08001b;
        public static final int please_input_new_pwd=0x7f0800ae;
        public static final int please_input_password=0x7f08000f;
        public static final int please_input_picture_path=0x7f080019;
        public static final int please_input_port=0x7f080011;
        public static final int please_input_pwd=0x7f0800af;
        public static final int please_input_request_reason_hint=0x7f0800cb;
        public static final int please_input_resourcename=0x7f080012;
        public static final int please_input_uid=0x7f08000e;
        public static final int please_input_user_nickname=0x7f080129;
        public static final int please_input_username=0x7f08009b;
        public static final int please_input_validcode=0x7f0800b3;
        public static final int please_input_voice_path=0x7f080018;
        public static final int please_input_xmpp_connect_closed=0x7f080067;
        public static final int please_input_xmpp_connect_failed=0x7f080068;
        public static final int please_input_xmpp_host=0x7f080062;
        public static final int please_input_xmpp_login_failed=0x7f080069;
        public static final int please_input_xmpp_login_listener=0x7f080066;
        public static final int please_input_xmpp_login_password=0x7f080065;
        public static final int please_input_xmpp_login_uid=0x7f080061;
        public static final int please_input_xmpp_port=0x7f080063;
        public static final int please_input_xmpp_resourcename=0x7f080064;
        public static final int please_login=0x7f08001d;
        public static final int please_select_city=0x7f0800b6;
        public static final int please_select_map_addr=0x7f0800b9;
        public static final int please_write_community_addr=0x7f0800b8;
        public static final int please_write_community_name=0x7f0800b7;
        public static final int point_tv0=0x7f0801a7;
        public static final int praise=0x7f0800d0;
        public static final int pressed_to_record=0x7f08010f;
        public static final int private_notify_vioce_setting=0x7f08015b;
        public static final int private_setting=0x7f08015a;
        public static final int profession=0x7f0800a7;
        public static final int profile_moving=0x7f080131;
        public static final int public_number=0x7f08008d;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f080008;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f08000a;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f080009;
        public static final int pull_to_refresh_pull_label=0x7f080005;
        public static final int pull_to_refresh_refreshing_label=0x7f080007;
        public static final int pull_to_refresh_release_label=0x7f080006;
        public static final int pull_to_refresh_tap_label=0x7f080025;
        public static final int realse=0x7f0800c2;
        public static final int realse_activity=0x7f0800d8;
        public static final int recharge=0x7f08016a;
        public static final int recommend_to_friend=0x7f080116;
        public static final int record_auth_control=0x7f0800ef;
        public static final int record_time_too_long=0x7f080071;
        public static final int record_time_too_short=0x7f080070;
        public static final int red_paper=0x7f0800ed;
        public static final int refuse=0x7f08011c;
        public static final int refuse_add_friend_with_you=0x7f0800f9;
        public static final int register_date=0x7f080134;
        public static final int relation=0x7f080133;
        public static final int reply=0x7f0800d4;
        public static final int report=0x7f080090;
        public static final int report_type=0x7f080091;
        public static final int request_doing=0x7f08013d;
        public static final int resend_failed=0x7f08010e;
        public static final int room_chat=0x7f08008c;
        public static final int same_city_conpus_title=0x7f080177;
        public static final int save_picture_to_ablun=0x7f080167;
        public static final int say_somthing=0x7f0800be;
        public static final int scan_failed_and_retry=0x7f080088;
        public static final int scan_qr_code=0x7f080083;
        public static final int scan_text=0x7f080084;
        public static final int school=0x7f0800a8;
        public static final int searc_city_hint=0x7f08008a;
        public static final int search=0x7f08008f;
        public static final int search_vip_shop_title=0x7f080179;
        public static final int second=0x7f080077;
        public static final int see_nearly_joint_order=0x7f08019e;
        public static final int select_all_friends=0x7f080188;
        public static final int select_city=0x7f0800bf;
        public static final int select_contact=0x7f080120;
        public static final int select_friends=0x7f080187;
        public static final int select_item_group=0x7f08011f;
        public static final int select_pay_method=0x7f080186;
        public static final int select_replace_receive_title=0x7f080191;
        public static final int select_send_person=0x7f0801ad;
        public static final int seller_des=0x7f08019b;
        public static final int send=0x7f0800e0;
        public static final int send_activity_banner=0x7f0801ac;
        public static final int send_loading=0x7f08011e;
        public static final int send_message_failed=0x7f08001c;
        public static final int send_moving=0x7f0800c3;
        public static final int send_msg=0x7f08012d;
        public static final int send_notify_msg=0x7f0801aa;
        public static final int send_report_msg=0x7f0801ab;
        public static final int send_request=0x7f0800cc;
        public static final int set_friends_cover_hint=0x7f080165;
        public static final int setting=0x7f080159;
        public static final int share=0x7f0800d3;
        public static final int share_content=0x7f0801d4;
        public static final int share_download_url=0x7f0801d6;
        public static final int share_title=0x7f0801d3;
        public static final int share_url=0x7f0801d5;
        public static final int shield_user=0x7f080162;
        public static final int shop=0x7f0800a9;
        public static final int shop_car_title=0x7f080183;
        public static final int shop_detail_title=0x7f08017b;
        public static final int shop_manage=0x7f080181;
        public static final int shop_manager_conpus_list=0x7f0801ae;
        public static final int shop_manager_conpus_used_list=0x7f0801af;
        public static final int shop_right_claim=0x7f08017c;
        public static final int shop_setting=0x7f080182;
        public static final int sign=0x7f0800a4;
        public static final int stranger_msg=0x7f080114;
        public static final int supply_shop=0x7f0800ea;
        public static final int support=0x7f080094;
        public static final int sure_to_resend_message=0x7f08010d;
        public static final int system_info=0x7f0800f6;
        public static final int tc_group_operate_failed=0x7f08001f;
        public static final int tel_us=0x7f080096;
        public static final int time_format=0x7f0801c0;
        public static final int timeout=0x7f080017;
        public static final int to_card_title=0x7f080115;
        public static final int today_vip_member_list=0x7f0801b2;
        public static final int total_vip_member_list=0x7f0801b1;
        public static final int trans_method_one=0x7f080198;
        public static final int trans_method_two=0x7f080199;
        public static final int trans_title=0x7f080197;
        public static final int umeng_example_home_btn_plus=0x7f080056;
        public static final int umeng_socialize_back=0x7f080029;
        public static final int umeng_socialize_cancel_btn_str=0x7f080059;
        public static final int umeng_socialize_comment=0x7f080027;
        public static final int umeng_socialize_comment_detail=0x7f080028;
        public static final int umeng_socialize_content_hint=0x7f080058;
        public static final int umeng_socialize_friends=0x7f08002b;
        public static final int umeng_socialize_img_des=0x7f08005b;
        public static final int umeng_socialize_laiwang_default_content=0x7f080024;
        public static final int umeng_socialize_login=0x7f080036;
        public static final int umeng_socialize_login_qq=0x7f080035;
        public static final int umeng_socialize_msg_hor=0x7f080031;
        public static final int umeng_socialize_msg_min=0x7f080030;
        public static final int umeng_socialize_msg_sec=0x7f08002f;
        public static final int umeng_socialize_near_At=0x7f08002a;
        public static final int umeng_socialize_network_break_alert=0x7f080026;
        public static final int umeng_socialize_send=0x7f08002c;
        public static final int umeng_socialize_send_btn_str=0x7f08005a;
        public static final int umeng_socialize_share=0x7f08005c;
        public static final int umeng_socialize_share_content=0x7f080034;
        public static final int umeng_socialize_text_add_custom_platform=0x7f080055;
        public static final int umeng_socialize_text_authorize=0x7f080038;
        public static final int umeng_socialize_text_choose_account=0x7f080037;
        public static final int umeng_socialize_text_comment_hint=0x7f08003c;
        public static final int umeng_socialize_text_douban_key=0x7f080052;
        public static final int umeng_socialize_text_friend_list=0x7f08003d;
        public static final int umeng_socialize_text_laiwang_dynamic_key=0x7f080023;
        public static final int umeng_socialize_text_laiwang_key=0x7f080022;
        public static final int umeng_socialize_text_loading_message=0x7f08004c;
        public static final int umeng_socialize_text_login_fail=0x7f08003b;
        public static final int umeng_socialize_text_qq_key=0x7f08004f;
        public static final int umeng_socialize_text_qq_zone_key=0x7f080050;
        public static final int umeng_socialize_text_renren_key=0x7f080051;
        public static final int umeng_socialize_text_sina_key=0x7f08004e;
        public static final int umeng_socialize_text_tencent_key=0x7f08004d;
        public static final int umeng_socialize_text_tencent_no_connection=0x7f08003f;
        public static final int umeng_socialize_text_tencent_no_install=0x7f080042;
        public static final int umeng_socialize_text_tencent_oauth_login_fail=0x7f080040;
        public static final int umeng_socialize_text_tencent_version_no_match=0x7f080041;
        public static final int umeng_socialize_text_ucenter=0x7f08003a;
        public static final int umeng_socialize_text_unauthorize=0x7f080039;
        public static final int umeng_socialize_text_visitor=0x7f08003e;
        public static final int umeng_socialize_text_waitting=0x7f080043;
        public static final int umeng_socialize_text_waitting_message=0x7f08004b;
        public static final int umeng_socialize_text_waitting_qq=0x7f080048;
        public static final int umeng_socialize_text_waitting_qzone=0x7f080049;
        public static final int umeng_socialize_text_waitting_redirect=0x7f08004a;
        public static final int umeng_socialize_text_waitting_share=0x7f080057;
        public static final int umeng_socialize_text_waitting_weixin=0x7f080044;
        public static final int umeng_socialize_text_waitting_weixin_circle=0x7f080045;
        public static final int umeng_socialize_text_waitting_yixin=0x7f080046;
        public static final int umeng_socialize_text_waitting_yixin_circle=0x7f080047;
        public static final int umeng_socialize_text_weixin_circle_key=0x7f080054;
        public static final int umeng_socialize_text_weixin_key=0x7f080053;
        public static final int umeng_socialize_tip_blacklist=0x7f08002d;
        public static final int umeng_socialize_tip_loginfailed=0x7f08002e;
        public static final int umeng_socialize_ucenter_login_title_guide=0x7f080032;
        public static final int umeng_socialize_ucenter_login_title_platform=0x7f080033;
        public static final int unbind_friendship=0x7f0800fa;
        public static final int unknown_addr=0x7f080015;
        public static final int unlimited=0x7f080152;
        public static final int upgrade=0x7f0801c2;
        public static final int upload_image_max=0x7f0800c8;
        public static final int use_vip_member_list=0x7f0801b3;
        public static final int user_cancel_pay=0x7f0801ba;
        public static final int user_info=0x7f08012c;
        public static final int user_protocl=0x7f08009f;
        public static final int user_qr_code=0x7f080135;
        public static final int validing=0x7f080138;
        public static final int vedio=0x7f0800e5;
        public static final int vedio_too_large=0x7f080112;
        public static final int vent_ring=0x7f080154;
        public static final int view_user_info=0x7f08011d;
        public static final int vip_hint_one=0x7f080146;
        public static final int vip_hint_two=0x7f080147;
        public static final int vip_send_group_msg=0x7f0801a9;
        public static final int vip_text=0x7f080170;
        public static final int vip_title=0x7f080172;
        public static final int vip_welfare=0x7f080149;
        public static final int voice=0x7f080106;
        public static final int want_look_customer=0x7f080150;
        public static final int web_string=0x7f080157;
        public static final int write_goods_address=0x7f08019c;
        public static final int write_order=0x7f080189;
        public static final int year=0x7f080079;
        public static final int you_have_been_kick_out_group=0x7f0800f3;
        public static final int you_have_deleted=0x7f0800f2;
        public static final int you_have_exited=0x7f0800f4;
        public static final int red_packet=0x7f081b00;
        public static final int select_location_hint=0x7f081b01;
        public static final int take_photo=0x7f081b02;
        public static final int invite_contact_sms=0x7f081a00;
        public static final int no_phone_contact=0x7f081a01;
        public static final int community_city=0x7f081d00;
        public static final int community_commit=0x7f081d01;
        public static final int community_desc_hint=0x7f081d02;
        public static final int community_notice_hint=0x7f081d03;
        public static final int community_notice_neighbours=0x7f081d04;
        public static final int community_type=0x7f081d05;
        public static final int mark_nearby_shop=0x7f081d06;
        public static final int mark_property=0x7f081d07;
        public static final int mark_reward=0x7f081d08;
        public static final int my_join_activity=0x7f081d09;
        public static final int notify_content_hint=0x7f081d0a;
        public static final int notify_title_hint=0x7f081d0b;
        public static final int search_community_hint=0x7f081d0c;
        public static final int wuguan_money_bill=0x7f081d0d;
        public static final int wuguan_money_bill_detail=0x7f081d0e;
        public static final int wuguan_money_items=0x7f081d0f;
        public static final int wuguan_money_pay=0x7f081d10;
        public static final int realse_supply_demand=0x7f082000;
        public static final int activity_addr_hint=0x7f081e00;
        public static final int activity_city_show=0x7f081e01;
        public static final int activity_close_hint=0x7f081e02;
        public static final int activity_close_label=0x7f081e03;
        public static final int activity_content_hint=0x7f081e04;
        public static final int activity_end_hint=0x7f081e05;
        public static final int activity_limit_hint=0x7f081e06;
        public static final int activity_need_signup=0x7f081e07;
        public static final int activity_start_hint=0x7f081e08;
        public static final int activity_title_hint=0x7f081e09;
        public static final int activity_type_hint=0x7f081e0a;
        public static final int community_contacts=0x7f081e0b;
        public static final int community_groups=0x7f081e0c;
        public static final int contact_name_hint=0x7f081e0d;
        public static final int contact_phone_hint=0x7f081e0e;
        public static final int forward_hint=0x7f081e0f;
        public static final int join_activity=0x7f081e10;
        public static final int month_income=0x7f081e11;
        public static final int select_all=0x7f081e12;
        public static final int send_content_hint=0x7f081e13;
        public static final int send_to=0x7f081e14;
        public static final int today_income=0x7f081e15;
        public static final int today_member=0x7f081e16;
        public static final int total_member=0x7f081e17;
        public static final int watch_location=0x7f081e18;
        public static final int hold_to_shoot=0x7f081f00;
        public static final int release_to_cancel_video=0x7f081f01;
        public static final int take_video=0x7f081f02;
        public static final int address_detail=0x7f082300;
        public static final int address_phone=0x7f082301;
        public static final int address_pick_on_map=0x7f082302;
        public static final int address_user_name=0x7f082303;
        public static final int apply_return_money=0x7f082304;
        public static final int bill_message=0x7f082305;
        public static final int cancel_order=0x7f082306;
        public static final int comment_content_hint=0x7f082307;
        public static final int confirm_receipt=0x7f082308;
        public static final int create_address_hint=0x7f082309;
        public static final int distribute_method=0x7f08230a;
        public static final int go_comment=0x7f08230b;
        public static final int has_back_price=0x7f08230c;
        public static final int has_back_time=0x7f08230d;
        public static final int invoice_electronic=0x7f08230e;
        public static final int invoice_head_hint=0x7f08230f;
        public static final int invoice_normal=0x7f082310;
        public static final int new_address=0x7f082311;
        public static final int order_create_time=0x7f082312;
        public static final int order_fare_price=0x7f082313;
        public static final int order_goods_price=0x7f082314;
        public static final int order_leave_message=0x7f082315;
        public static final int order_message=0x7f082316;
        public static final int order_pay_method=0x7f082317;
        public static final int order_pay_time=0x7f082318;
        public static final int order_receipt_time=0x7f082319;
        public static final int order_return_total=0x7f08231a;
        public static final int order_send_time=0x7f08231b;
        public static final int order_sending=0x7f08231c;
        public static final int order_total_price=0x7f08231d;
        public static final int order_transport_number=0x7f08231e;
        public static final int receive_address=0x7f08231f;
        public static final int receive_person=0x7f082320;
        public static final int replace_receive_location=0x7f082321;
        public static final int save=0x7f082322;
        public static final int see_order_detail=0x7f082323;
        public static final int send_comment=0x7f082324;
        public static final int shop_car_edit=0x7f082325;
        public static final int shop_car_select_all=0x7f082326;
        public static final int shop_car_settle=0x7f082327;
        public static final int shop_car_total=0x7f082328;
        public static final int shop_phone=0x7f082329;
        public static final int submit_order=0x7f08232a;
    }
  public static final class style {
        public static final int AppBaseTheme=0x7f090003;
        public static final int AppTheme=0x7f090004;
        public static final int ContentOverlay=0x7f090028;
        public static final int CustomCheckboxTheme=0x7f090033;
        public static final int DataSheetAnimation=0x7f09001e;
        public static final int Destory_Dialog_Style=0x7f090032;
        public static final int DialogPrompt=0x7f090023;
        public static final int Dialog_Fullscreen=0x7f090009;
        public static final int FontStyleNormalLightBlackMiddle=0x7f090037;
        public static final int MMButton=0x7f090022;
        public static final int MMLineActionButton=0x7f090020;
        public static final int MMLineButton=0x7f090021;
        public static final int MMThem_DataSheet=0x7f09001d;
        public static final int MyDialog=0x7f090024;
        public static final int Notitle_Fullscreen=0x7f09000a;
        public static final int PLButton=0x7f090027;
        public static final int PLButton5=0x7f090025;
        public static final int PLButtonThree=0x7f090026;
        public static final int Theme_UMDefault=0x7f090014;
        public static final int Theme_UMDialog=0x7f090013;
        public static final int UseMsgStyle=0x7f090029;
        public static final int WelcomeAlphaBackground=0x7f09001a;
        public static final int Widget=0x7f090000;
        public static final int Widget_MenuDrawer=0x7f090001;
        public static final int activityAnimation=0x7f090018;
        public static final int chat_room_talk_style_txt_msg_info_text=0x7f09002e;
        public static final int chat_talk_style_txt_img_head=0x7f09002a;
        public static final int chat_talk_style_txt_msg_info=0x7f09002c;
        public static final int chat_talk_style_txt_msg_info_msg_photo=0x7f09002d;
        public static final int chat_talk_style_txt_msg_info_msg_right_voice=0x7f09002f;
        public static final int chat_talk_style_txt_msg_info_msg_voice=0x7f09002b;
        public static final int chat_talk_style_txt_msg_info_right_text=0x7f090030;
        public static final int chat_talk_style_txt_time=0x7f090031;
        public static final int datedialogBackground=0x7f090019;
        public static final int dialog=0x7f09001f;
        public static final int lan_DialogWindowAnim=0x7f090006;
        public static final int loading_dialog=0x7f090002;
        public static final int mTextviewStyle=0x7f090034;
        public static final int main_page_icon_style=0x7f09001b;
        public static final int notitleDialog=0x7f090008;
        public static final int popwin_anim_style=0x7f090036;
        public static final int profile_page_icon_style=0x7f09001c;
        public static final int roomRatingBar=0x7f090035;
        public static final int scrshot_dlg_style=0x7f090005;
        public static final int snapshotDialogWindowAnim=0x7f090007;
        public static final int umeng_socialize_action_bar_item_im=0x7f09000c;
        public static final int umeng_socialize_action_bar_item_tv=0x7f09000d;
        public static final int umeng_socialize_action_bar_itemlayout=0x7f09000b;
        public static final int umeng_socialize_popup_dialog=0x7f09000f;
        public static final int umeng_socialize_popup_dialog_anim=0x7f09000e;
        public static final int umeng_socialize_dialog_animations=0x7f090010;
        public static final int umeng_socialize_dialog_anim_fade=0x7f090011;
        public static final int umeng_socialize_shareboard_animation=0x7f090012;
        public static final int umeng_socialize_divider=0x7f090015;
        public static final int umeng_socialize_list_item=0x7f090016;
        public static final int umeng_socialize_edit_padding=0x7f090017;
  }    
        public static final class styleable {
/**
           Attributes that can be used with a ChangeColorIconView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #ChangeColorIconView_color com.eltador:color}</code></td><td></td></tr>
           <tr><td><code>{@link #ChangeColorIconView_icon com.eltador:icon}</code></td><td></td></tr>
           <tr><td><code>{@link #ChangeColorIconView_text com.eltador:text}</code></td><td></td></tr>
           <tr><td><code>{@link #ChangeColorIconView_text_size com.eltador:text_size}</code></td><td></td></tr>
           </table>
           @see #ChangeColorIconView_color
           @see #ChangeColorIconView_icon
           @see #ChangeColorIconView_text
           @see #ChangeColorIconView_text_size
         */
        public static final int[] ChangeColorIconView = {
            0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a
        };
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#color}</code>
          attribute's value can be found in the {@link #ChangeColorIconView} array.
          @attr name com.eltador:color
        */
        public static final int ChangeColorIconView_color = 1;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#icon}</code>
          attribute's value can be found in the {@link #ChangeColorIconView} array.
          @attr name com.eltador:icon
        */
        public static final int ChangeColorIconView_icon = 0;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#text}</code>
          attribute's value can be found in the {@link #ChangeColorIconView} array.
          @attr name com.eltador:text
        */
        public static final int ChangeColorIconView_text = 2;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#text_size}</code>
          attribute's value can be found in the {@link #ChangeColorIconView} array.
          @attr name com.eltador:text_size
        */
        public static final int ChangeColorIconView_text_size = 3;
        /** Attributes that can be used with a CircleImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #CircleImageView_border_color com.eltador:border_color}</code></td><td></td></tr>
           <tr><td><code>{@link #CircleImageView_border_width com.eltador:border_width}</code></td><td></td></tr>
           </table>
           @see #CircleImageView_border_color
           @see #CircleImageView_border_width
         */
        public static final int[] CircleImageView = {
            0x7f01002b, 0x7f01002c
        };
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#border_color}</code>
          attribute's value can be found in the {@link #CircleImageView} array.
          @attr name com.eltador:border_color
        */
        public static final int CircleImageView_border_color = 1;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#border_width}</code>
          attribute's value can be found in the {@link #CircleImageView} array.
          @attr name com.eltador:border_width
        */
        public static final int CircleImageView_border_width = 0;
        /** Attributes that can be used with a MovieRecorderView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #MovieRecorderView_height com.eltador:height}</code></td><td></td></tr>
           <tr><td><code>{@link #MovieRecorderView_is_open_camera com.eltador:is_open_camera}</code></td><td></td></tr>
           <tr><td><code>{@link #MovieRecorderView_record_max_time com.eltador:record_max_time}</code></td><td></td></tr>
           <tr><td><code>{@link #MovieRecorderView_width com.eltador:width}</code></td><td></td></tr>
           </table>
           @see #MovieRecorderView_height
           @see #MovieRecorderView_is_open_camera
           @see #MovieRecorderView_record_max_time
           @see #MovieRecorderView_width
         */
        public static final int[] MovieRecorderView = {
            0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030
        };
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#height}</code>
          attribute's value can be found in the {@link #MovieRecorderView} array.
          @attr name com.eltador:height
        */
        public static final int MovieRecorderView_height = 3;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#is_open_camera}</code>
          attribute's value can be found in the {@link #MovieRecorderView} array.
          @attr name com.eltador:is_open_camera
        */
        public static final int MovieRecorderView_is_open_camera = 0;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#record_max_time}</code>
          attribute's value can be found in the {@link #MovieRecorderView} array.
          @attr name com.eltador:record_max_time
        */
        public static final int MovieRecorderView_record_max_time = 1;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#width}</code>
          attribute's value can be found in the {@link #MovieRecorderView} array.
          @attr name com.eltador:width
        */
        public static final int MovieRecorderView_width = 2;
        /** Attributes that can be used with a FlowLayout.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #FlowLayout_debugDraw com.eltador:debugDraw}</code></td><td></td></tr>
           <tr><td><code>{@link #FlowLayout_horizontalSpacing com.eltador:horizontalSpacing}</code></td><td></td></tr>
           <tr><td><code>{@link #FlowLayout_orientation com.eltador:orientation}</code></td><td></td></tr>
           <tr><td><code>{@link #FlowLayout_verticalSpacing com.eltador:verticalSpacing}</code></td><td></td></tr>
           </table>
           @see #FlowLayout_debugDraw
           @see #FlowLayout_horizontalSpacing
           @see #FlowLayout_orientation
           @see #FlowLayout_verticalSpacing
         */
        public static final int[] FlowLayout = {
            0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034
        };
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#debugDraw}</code>
          attribute's value can be found in the {@link #FlowLayout} array.
          @attr name com.eltador:debugDraw
        */
        public static final int FlowLayout_debugDraw = 3;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#horizontalSpacing}</code>
          attribute's value can be found in the {@link #FlowLayout} array.
          @attr name com.eltador:horizontalSpacing
        */
        public static final int FlowLayout_horizontalSpacing = 0;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#orientation}</code>
          attribute's value can be found in the {@link #FlowLayout} array.
          @attr name com.eltador:orientation
        */
        public static final int FlowLayout_orientation = 2;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#verticalSpacing}</code>
          attribute's value can be found in the {@link #FlowLayout} array.
          @attr name com.eltador:verticalSpacing
        */
        public static final int FlowLayout_verticalSpacing = 1;
        /** Attributes that can be used with a FlowLayout_LayoutParams.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #FlowLayout_LayoutParams_layout_horizontalSpacing com.eltador:layout_horizontalSpacing}</code></td><td></td></tr>
           <tr><td><code>{@link #FlowLayout_LayoutParams_layout_newLine com.eltador:layout_newLine}</code></td><td></td></tr>
           <tr><td><code>{@link #FlowLayout_LayoutParams_layout_verticalSpacing com.eltador:layout_verticalSpacing}</code></td><td></td></tr>
           </table>
           @see #FlowLayout_LayoutParams_layout_horizontalSpacing
           @see #FlowLayout_LayoutParams_layout_newLine
           @see #FlowLayout_LayoutParams_layout_verticalSpacing
         */
        public static final int[] FlowLayout_LayoutParams = {
            0x7f010035, 0x7f010036, 0x7f010037
        };
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#layout_horizontalSpacing}</code>
          attribute's value can be found in the {@link #FlowLayout_LayoutParams} array.
          @attr name com.eltador:layout_horizontalSpacing
        */
        public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = 1;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#layout_newLine}</code>
          attribute's value can be found in the {@link #FlowLayout_LayoutParams} array.
          @attr name com.eltador:layout_newLine
        */
        public static final int FlowLayout_LayoutParams_layout_newLine = 0;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#layout_verticalSpacing}</code>
          attribute's value can be found in the {@link #FlowLayout_LayoutParams} array.
          @attr name com.eltador:layout_verticalSpacing
        */
        public static final int FlowLayout_LayoutParams_layout_verticalSpacing = 2;
        /** Attributes that can be used with a MenuDrawer.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #MenuDrawer_mdActiveIndicator com.eltador:mdActiveIndicator}</code></td><td></td></tr>
           <tr><td><code>{@link #MenuDrawer_mdAllowIndicatorAnimation com.eltador:mdAllowIndicatorAnimation}</code></td><td></td></tr>
           <tr><td><code>{@link #MenuDrawer_mdContentBackground com.eltador:mdContentBackground}</code></td><td></td></tr>
           <tr><td><code>{@link #MenuDrawer_mdDrawOverlay com.eltador:mdDrawOverlay}</code></td><td></td></tr>
           <tr><td><code>{@link #MenuDrawer_mdDrawerClosedUpContentDescription com.eltador:mdDrawerClosedUpContentDescription}</code></td><td></td></tr>
           <tr><td><code>{@link #MenuDrawer_mdDrawerOpenUpContentDescription com.eltador:mdDrawerOpenUpContentDescription}</code></td><td></td></tr>
           <tr><td><code>{@link #MenuDrawer_mdDropShadow com.eltador:mdDropShadow}</code></td><td></td></tr>
           <tr><td><code>{@link #MenuDrawer_mdDropShadowColor com.eltador:mdDropShadowColor}</code></td><td></td></tr>
           <tr><td><code>{@link #MenuDrawer_mdDropShadowEnabled com.eltador:mdDropShadowEnabled}</code></td><td></td></tr>
           <tr><td><code>{@link #MenuDrawer_mdDropShadowSize com.eltador:mdDropShadowSize}</code></td><td></td></tr>
           <tr><td><code>{@link #MenuDrawer_mdMaxAnimationDuration com.eltador:mdMaxAnimationDuration}</code></td><td></td></tr>
           <tr><td><code>{@link #MenuDrawer_mdMenuBackground com.eltador:mdMenuBackground}</code></td><td></td></tr>
           <tr><td><code>{@link #MenuDrawer_mdMenuSize com.eltador:mdMenuSize}</code></td><td></td></tr>
           <tr><td><code>{@link #MenuDrawer_mdPosition com.eltador:mdPosition}</code></td><td></td></tr>
           <tr><td><code>{@link #MenuDrawer_mdSlideDrawable com.eltador:mdSlideDrawable}</code></td><td></td></tr>
           <tr><td><code>{@link #MenuDrawer_mdTouchBezelSize com.eltador:mdTouchBezelSize}</code></td><td></td></tr>
           </table>
           @see #MenuDrawer_mdActiveIndicator
           @see #MenuDrawer_mdAllowIndicatorAnimation
           @see #MenuDrawer_mdContentBackground
           @see #MenuDrawer_mdDrawOverlay
           @see #MenuDrawer_mdDrawerClosedUpContentDescription
           @see #MenuDrawer_mdDrawerOpenUpContentDescription
           @see #MenuDrawer_mdDropShadow
           @see #MenuDrawer_mdDropShadowColor
           @see #MenuDrawer_mdDropShadowEnabled
           @see #MenuDrawer_mdDropShadowSize
           @see #MenuDrawer_mdMaxAnimationDuration
           @see #MenuDrawer_mdMenuBackground
           @see #MenuDrawer_mdMenuSize
           @see #MenuDrawer_mdPosition
           @see #MenuDrawer_mdSlideDrawable
           @see #MenuDrawer_mdTouchBezelSize
         */
        public static final int[] MenuDrawer = {
            0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
            0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
            0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
            0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010
        };
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#mdActiveIndicator}</code>
          attribute's value can be found in the {@link #MenuDrawer} array.
          @attr name com.eltador:mdActiveIndicator
        */
        public static final int MenuDrawer_mdActiveIndicator = 3;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#mdAllowIndicatorAnimation}</code>
          attribute's value can be found in the {@link #MenuDrawer} array.
          @attr name com.eltador:mdAllowIndicatorAnimation
        */
        public static final int MenuDrawer_mdAllowIndicatorAnimation = 9;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#mdContentBackground}</code>
          attribute's value can be found in the {@link #MenuDrawer} array.
          @attr name com.eltador:mdContentBackground
        */
        public static final int MenuDrawer_mdContentBackground = 0;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#mdDrawOverlay}</code>
          attribute's value can be found in the {@link #MenuDrawer} array.
          @attr name com.eltador:mdDrawOverlay
        */
        public static final int MenuDrawer_mdDrawOverlay = 14;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#mdDrawerClosedUpContentDescription}</code>
          attribute's value can be found in the {@link #MenuDrawer} array.
          @attr name com.eltador:mdDrawerClosedUpContentDescription
        */
        public static final int MenuDrawer_mdDrawerClosedUpContentDescription = 13;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#mdDrawerOpenUpContentDescription}</code>
          attribute's value can be found in the {@link #MenuDrawer} array.
          @attr name com.eltador:mdDrawerOpenUpContentDescription
        */
        public static final int MenuDrawer_mdDrawerOpenUpContentDescription = 12;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#mdDropShadow}</code>
          attribute's value can be found in the {@link #MenuDrawer} array.
          @attr name com.eltador:mdDropShadow
        */
        public static final int MenuDrawer_mdDropShadow = 7;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#mdDropShadowColor}</code>
          attribute's value can be found in the {@link #MenuDrawer} array.
          @attr name com.eltador:mdDropShadowColor
        */
        public static final int MenuDrawer_mdDropShadowColor = 6;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#mdDropShadowEnabled}</code>
          attribute's value can be found in the {@link #MenuDrawer} array.
          @attr name com.eltador:mdDropShadowEnabled
        */
        public static final int MenuDrawer_mdDropShadowEnabled = 4;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#mdDropShadowSize}</code>
          attribute's value can be found in the {@link #MenuDrawer} array.
          @attr name com.eltador:mdDropShadowSize
        */
        public static final int MenuDrawer_mdDropShadowSize = 5;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#mdMaxAnimationDuration}</code>
          attribute's value can be found in the {@link #MenuDrawer} array.
          @attr name com.eltador:mdMaxAnimationDuration
        */
        public static final int MenuDrawer_mdMaxAnimationDuration = 10;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#mdMenuBackground}</code>
          attribute's value can be found in the {@link #MenuDrawer} array.
          @attr name com.eltador:mdMenuBackground
        */
        public static final int MenuDrawer_mdMenuBackground = 1;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#mdMenuSize}</code>
          attribute's value can be found in the {@link #MenuDrawer} array.
          @attr name com.eltador:mdMenuSize
        */
        public static final int MenuDrawer_mdMenuSize = 2;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#mdPosition}</code>
          attribute's value can be found in the {@link #MenuDrawer} array.
          @attr name com.eltador:mdPosition
        */
        public static final int MenuDrawer_mdPosition = 15;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#mdSlideDrawable}</code>
          attribute's value can be found in the {@link #MenuDrawer} array.
          @attr name com.eltador:mdSlideDrawable
        */
        public static final int MenuDrawer_mdSlideDrawable = 11;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#mdTouchBezelSize}</code>
          attribute's value can be found in the {@link #MenuDrawer} array.
          @attr name com.eltador:mdTouchBezelSize
        */
        public static final int MenuDrawer_mdTouchBezelSize = 8;
        /** Attributes that can be used with a PullToRefresh.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #PullToRefresh_ptrAdapterViewBackground com.eltador:ptrAdapterViewBackground}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrAnimationStyle com.eltador:ptrAnimationStyle}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrDrawable com.eltador:ptrDrawable}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrDrawableBottom com.eltador:ptrDrawableBottom}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrDrawableEnd com.eltador:ptrDrawableEnd}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrDrawableStart com.eltador:ptrDrawableStart}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrDrawableTop com.eltador:ptrDrawableTop}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrHeaderBackground com.eltador:ptrHeaderBackground}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrHeaderSubTextColor com.eltador:ptrHeaderSubTextColor}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrHeaderTextAppearance com.eltador:ptrHeaderTextAppearance}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrHeaderTextColor com.eltador:ptrHeaderTextColor}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrListViewExtrasEnabled com.eltador:ptrListViewExtrasEnabled}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrMode com.eltador:ptrMode}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrOverScroll com.eltador:ptrOverScroll}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrRefreshableViewBackground com.eltador:ptrRefreshableViewBackground}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrRotateDrawableWhilePulling com.eltador:ptrRotateDrawableWhilePulling}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrScrollingWhileRefreshingEnabled com.eltador:ptrScrollingWhileRefreshingEnabled}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrShowIndicator com.eltador:ptrShowIndicator}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrSubHeaderTextAppearance com.eltador:ptrSubHeaderTextAppearance}</code></td><td></td></tr>
           </table>
           @see #PullToRefresh_ptrAdapterViewBackground
           @see #PullToRefresh_ptrAnimationStyle
           @see #PullToRefresh_ptrDrawable
           @see #PullToRefresh_ptrDrawableBottom
           @see #PullToRefresh_ptrDrawableEnd
           @see #PullToRefresh_ptrDrawableStart
           @see #PullToRefresh_ptrDrawableTop
           @see #PullToRefresh_ptrHeaderBackground
           @see #PullToRefresh_ptrHeaderSubTextColor
           @see #PullToRefresh_ptrHeaderTextAppearance
           @see #PullToRefresh_ptrHeaderTextColor
           @see #PullToRefresh_ptrListViewExtrasEnabled
           @see #PullToRefresh_ptrMode
           @see #PullToRefresh_ptrOverScroll
           @see #PullToRefresh_ptrRefreshableViewBackground
           @see #PullToRefresh_ptrRotateDrawableWhilePulling
           @see #PullToRefresh_ptrScrollingWhileRefreshingEnabled
           @see #PullToRefresh_ptrShowIndicator
           @see #PullToRefresh_ptrSubHeaderTextAppearance
         */
        public static final int[] PullToRefresh = {
            0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014,
            0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
            0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c,
            0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020,
            0x7f010021, 0x7f010022, 0x7f010023
        };
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#ptrAdapterViewBackground}</code>
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.eltador:ptrAdapterViewBackground
        */
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#ptrAnimationStyle}</code>
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.eltador:ptrAnimationStyle
        */
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#ptrDrawable}</code>
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.eltador:ptrDrawable
        */
        public static final int PullToRefresh_ptrDrawable = 6;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#ptrDrawableBottom}</code>
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.eltador:ptrDrawableBottom
        */
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#ptrDrawableEnd}</code>
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.eltador:ptrDrawableEnd
        */
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#ptrDrawableStart}</code>
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.eltador:ptrDrawableStart
        */
        public static final int PullToRefresh_ptrDrawableStart = 7;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#ptrDrawableTop}</code>
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.eltador:ptrDrawableTop
        */
        public static final int PullToRefresh_ptrDrawableTop = 17;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#ptrHeaderBackground}</code>
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.eltador:ptrHeaderBackground
        */
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#ptrHeaderSubTextColor}</code>
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.eltador:ptrHeaderSubTextColor
        */
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#ptrHeaderTextAppearance}</code>
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.eltador:ptrHeaderTextAppearance
        */
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#ptrHeaderTextColor}</code>
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.eltador:ptrHeaderTextColor
        */
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#ptrListViewExtrasEnabled}</code>
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.eltador:ptrListViewExtrasEnabled
        */
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#ptrMode}</code>
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.eltador:ptrMode
        */
        public static final int PullToRefresh_ptrMode = 4;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#ptrOverScroll}</code>
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.eltador:ptrOverScroll
        */
        public static final int PullToRefresh_ptrOverScroll = 9;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#ptrRefreshableViewBackground}</code>
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.eltador:ptrRefreshableViewBackground
        */
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#ptrRotateDrawableWhilePulling}</code>
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.eltador:ptrRotateDrawableWhilePulling
        */
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#ptrScrollingWhileRefreshingEnabled}</code>
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.eltador:ptrScrollingWhileRefreshingEnabled
        */
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#ptrShowIndicator}</code>
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.eltador:ptrShowIndicator
        */
        public static final int PullToRefresh_ptrShowIndicator = 5;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#ptrSubHeaderTextAppearance}</code>
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.eltador:ptrSubHeaderTextAppearance
        */
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        /** Attributes that can be used with a StaggeredGridView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #StaggeredGridView_drawSelectorOnTop com.eltador:drawSelectorOnTop}</code></td><td></td></tr>
           <tr><td><code>{@link #StaggeredGridView_itemMargin com.eltador:itemMargin}</code></td><td></td></tr>
           <tr><td><code>{@link #StaggeredGridView_numColumns com.eltador:numColumns}</code></td><td></td></tr>
           </table>
           @see #StaggeredGridView_drawSelectorOnTop
           @see #StaggeredGridView_itemMargin
           @see #StaggeredGridView_numColumns
         */
        public static final int[] StaggeredGridView = {
            0x7f010024, 0x7f010025, 0x7f010026
        };
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#drawSelectorOnTop}</code>
          attribute's value can be found in the {@link #StaggeredGridView} array.
          @attr name com.eltador:drawSelectorOnTop
        */
        public static final int StaggeredGridView_drawSelectorOnTop = 0;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#itemMargin}</code>
          attribute's value can be found in the {@link #StaggeredGridView} array.
          @attr name com.eltador:itemMargin
        */
        public static final int StaggeredGridView_itemMargin = 2;
        /**
          <p>This symbol is the offset where the <code>{@link com.eltador.R.attr#numColumns}</code>
          attribute's value can be found in the {@link #StaggeredGridView} array.
          @attr name com.eltador:numColumns
        */
        public static final int StaggeredGridView_numColumns = 1;
    };
}
