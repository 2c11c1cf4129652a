package com.cynora.framework;

public final class R {
    public static final class anim {
        public static final int slide_in_from_bottom = 0x7f04000a;
        /**
         <p>Type: AnimationRes</p>
         <p>Ref: @anim/slide_in_from_top</p>
         */
        public static final int slide_in_from_top = 0x7f04000b;
        public static final int slide_out_to_bottom = 0x7f04000e;
        /**
         <p>Type: AnimationRes</p>
         <p>Ref: @anim/slide_out_to_top</p>
         */
        public static final int slide_out_to_top = 0x7f04000f;
    }
    public static final class attr {
        public static final int drawSelectorOnTop = 0x7f010024;
        public static final int itemMargin = 0x7f010026;
        public static final int numColumns = 0x7f010025;
        public static final int ptrAdapterViewBackground = 0x7f010021;
        public static final int ptrAnimationStyle = 0x7f01001d;
        public static final int ptrDrawable = 0x7f010017;
        public static final int ptrDrawableBottom = 0x7f010023;
        public static final int ptrDrawableEnd = 0x7f010019;
        public static final int ptrDrawableStart = 0x7f010018;
        public static final int ptrDrawableTop = 0x7f010022;
        public static final int ptrHeaderBackground = 0x7f010012;
        public static final int ptrHeaderSubTextColor = 0x7f010014;
        public static final int ptrHeaderTextAppearance = 0x7f01001b;
        public static final int ptrHeaderTextColor = 0x7f010013;
        public static final int ptrListViewExtrasEnabled = 0x7f01001f;
        public static final int ptrMode = 0x7f010015;
        public static final int ptrOverScroll = 0x7f01001a;
        public static final int ptrRefreshableViewBackground = 0x7f010011;
        public static final int ptrRotateDrawableWhilePulling = 0x7f010020;
        public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01001e;
        public static final int ptrShowIndicator = 0x7f010016;
        public static final int ptrSubHeaderTextAppearance = 0x7f01001c;
    }
    public static final class dimen {
        public static final int header_footer_left_right_padding = 0x7f0a0005;
        public static final int header_footer_top_bottom_padding = 0x7f0a0006;
        public static final int indicator_corner_radius = 0x7f0a0003;
        public static final int indicator_internal_padding = 0x7f0a0004;
        public static final int indicator_right_padding = 0x7f0a0002;
        public static final int toast_padding_h = 0x7f0a0007;
        public static final int toast_padding_v = 0x7f0a0008;
        public static final int title_bar_height = 0x7f0a0000;
        public static final int titlebar_text_size = 0x7f0a0001;
    }
    public static final class drawable {
        public static final int border_bg = 0x7f020048;
        public static final int default_ptr_flip = 0x7f0200be;
        public static final int default_ptr_rotate = 0x7f0200bf;
        public static final int indicator_arrow = 0x7f020334;
        public static final int indicator_bg_bottom = 0x7f020335;
        public static final int indicator_bg_top = 0x7f020336;
        public static final int loading_01 = 0x7f020350;
        public static final int loading_02 = 0x7f020351;
        public static final int loading_03 = 0x7f020352;
        public static final int loading_04 = 0x7f020353;
        public static final int loading_05 = 0x7f020354;
        public static final int loading_06 = 0x7f020355;
        public static final int loading_07 = 0x7f020356;
        public static final int loading_08 = 0x7f020357;
        public static final int loading_09 = 0x7f020358;
        public static final int loading_10 = 0x7f020359;
        public static final int loading_11 = 0x7f02035a;
        public static final int loading_12 = 0x7f02035b;
        public static final int loading_anim = 0x7f02035c;
    }
    public static final class id {
        public static final int both = 0x7f070020;
        public static final int dialog_view = 0x7f07032b;
        public static final int disabled = 0x7f070021;
        public static final int flip = 0x7f070027;
        public static final int fl_inner = 0x7f070451;
        public static final int gridview = 0x7f070009;
        public static final int img = 0x7f07032c;
        public static final int left_btn = 0x7f07056c;
        public static final int left_text_btn = 0x7f070575;
        public static final int leftlayout = 0x7f070574;
        public static final int listview = 0x7f070008;
        public static final int manualOnly = 0x7f070022;
        public static final int pullDownFromTop = 0x7f070023;
        public static final int pullFromEnd = 0x7f070024;
        public static final int pullFromStart = 0x7f070025;
        public static final int pullUpFromBottom = 0x7f070026;
        public static final int pull_to_refresh_image = 0x7f070452;
        public static final int pull_to_refresh_progress = 0x7f070453;
        public static final int pull_to_refresh_sub_text = 0x7f070455;
        public static final int pull_to_refresh_text = 0x7f070454;
        public static final int right_btn = 0x7f070557;
        public static final int right_text_btn = 0x7f070573;
        public static final int rightlayout = 0x7f070576;
        public static final int rotate = 0x7f070028;
        public static final int scrollview = 0x7f07000b;
        public static final int tipTextView = 0x7f07032d;
        public static final int title = 0x7f070087;
        public static final int title_layout = 0x7f07002b;
        public static final int webview = 0x7f07000a;
    }
    public static final class layout {
        public static final int loading_dialog = 0x7f030099;
        public static final int pull_to_refresh_header_horizontal = 0x7f0300cf;
        public static final int pull_to_refresh_header_vertical = 0x7f0300d0;
        public static final int title_layout_f = 0x7f03011a;
    }
    public static final class string {
        public static final int desc = 0x7f080002;
        public static final int loading = 0x7f080003;
        public static final int no_more_data = 0x7f080004;
        public static final int pull_to_refresh_from_bottom_pull_label = 0x7f080008;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f08000a;
        public static final int pull_to_refresh_from_bottom_release_label = 0x7f080009;
        public static final int pull_to_refresh_pull_label = 0x7f080005;
        public static final int pull_to_refresh_refreshing_label = 0x7f080007;
        public static final int pull_to_refresh_release_label = 0x7f080006;
    }
    public static final class style {
        public static final int loading_dialog = 0x7f090002;
    }
    public static final class styleable {
        public static final int[] PullToRefresh = {
            0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014,
            0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
            0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c,
            0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020,
            0x7f010021, 0x7f010022, 0x7f010023
        };
        /**
          <p>This symbol is the offset where the {@link com.cynora.framework.R.attr#ptrAdapterViewBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.cynora.framework:ptrAdapterViewBackground
        */
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        /**
          <p>This symbol is the offset where the {@link com.cynora.framework.R.attr#ptrAnimationStyle}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.cynora.framework:ptrAnimationStyle
        */
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        /**
          <p>This symbol is the offset where the {@link com.cynora.framework.R.attr#ptrDrawable}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.cynora.framework:ptrDrawable
        */
        public static final int PullToRefresh_ptrDrawable = 6;
        /**
          <p>This symbol is the offset where the {@link com.cynora.framework.R.attr#ptrDrawableBottom}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.cynora.framework:ptrDrawableBottom
        */
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        /**
          <p>This symbol is the offset where the {@link com.cynora.framework.R.attr#ptrDrawableEnd}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.cynora.framework:ptrDrawableEnd
        */
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        /**
          <p>This symbol is the offset where the {@link com.cynora.framework.R.attr#ptrDrawableStart}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.cynora.framework:ptrDrawableStart
        */
        public static final int PullToRefresh_ptrDrawableStart = 7;
        /**
          <p>This symbol is the offset where the {@link com.cynora.framework.R.attr#ptrDrawableTop}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.cynora.framework:ptrDrawableTop
        */
        public static final int PullToRefresh_ptrDrawableTop = 17;
        /**
          <p>This symbol is the offset where the {@link com.cynora.framework.R.attr#ptrHeaderBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.cynora.framework:ptrHeaderBackground
        */
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        /**
          <p>This symbol is the offset where the {@link com.cynora.framework.R.attr#ptrHeaderSubTextColor}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.cynora.framework:ptrHeaderSubTextColor
        */
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        /**
          <p>This symbol is the offset where the {@link com.cynora.framework.R.attr#ptrHeaderTextAppearance}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.cynora.framework:ptrHeaderTextAppearance
        */
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        /**
          <p>This symbol is the offset where the {@link com.cynora.framework.R.attr#ptrHeaderTextColor}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.cynora.framework:ptrHeaderTextColor
        */
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.cynora.framework.R.attr#ptrListViewExtrasEnabled}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.cynora.framework:ptrListViewExtrasEnabled
        */
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        /**
          <p>This symbol is the offset where the {@link com.cynora.framework.R.attr#ptrMode}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.cynora.framework:ptrMode
        */
        public static final int PullToRefresh_ptrMode = 4;
        /**
          <p>This symbol is the offset where the {@link com.cynora.framework.R.attr#ptrOverScroll}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.cynora.framework:ptrOverScroll
        */
        public static final int PullToRefresh_ptrOverScroll = 9;
        /**
          <p>This symbol is the offset where the {@link com.cynora.framework.R.attr#ptrRefreshableViewBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.cynora.framework:ptrRefreshableViewBackground
        */
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        /**
          <p>This symbol is the offset where the {@link com.cynora.framework.R.attr#ptrRotateDrawableWhilePulling}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.cynora.framework:ptrRotateDrawableWhilePulling
        */
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        /**
          <p>This symbol is the offset where the {@link com.cynora.framework.R.attr#ptrScrollingWhileRefreshingEnabled}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.cynora.framework:ptrScrollingWhileRefreshingEnabled
        */
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        /**
          <p>This symbol is the offset where the {@link com.cynora.framework.R.attr#ptrShowIndicator}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.cynora.framework:ptrShowIndicator
        */
        public static final int PullToRefresh_ptrShowIndicator = 5;
        /**
          <p>This symbol is the offset where the {@link com.cynora.framework.R.attr#ptrSubHeaderTextAppearance}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.cynora.framework:ptrSubHeaderTextAppearance
        */
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int[] StaggeredGridView = {
            0x7f010024,
            0x7f010025, 0x7f010026
        };
        /**
          <p>This symbol is the offset where the {@link com.cynora.framework.R.attr#drawSelectorOnTop}
          attribute's value can be found in the {@link #StaggeredGridView} array.
          @attr name com.cynora.framework:drawSelectorOnTop
        */
        public static final int StaggeredGridView_drawSelectorOnTop = 0;
        /**
          <p>This symbol is the offset where the {@link com.cynora.framework.R.attr#itemMargin}
          attribute's value can be found in the {@link #StaggeredGridView} array.
          @attr name com.cynora.framework:itemMargin
        */
        public static final int StaggeredGridView_itemMargin = 2;
        /**
          <p>This symbol is the offset where the {@link com.cynora.framework.R.attr#numColumns}
          attribute's value can be found in the {@link #StaggeredGridView} array.
          @attr name com.cynora.framework:numColumns
        */
        public static final int StaggeredGridView_numColumns = 1;
    }
}
