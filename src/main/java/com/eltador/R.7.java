package com.eltador;

public final class R {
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
