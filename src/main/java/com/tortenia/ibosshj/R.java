package com.tortenia.ibosshj;

public final class R {

	public static final class xml {
		public static final int file_paths=0x7f0f0000;
		public static final int mimetypes = 0x7f0f0001;
		public static final int network_security_config = 0x7f0f0002;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f0d0000;
		public static final int AppTheme = 0x7f0d0001;
		public static final int CustomCheckBoxTheme = 0x7f0d0002;
		public static final int RegBtn = 0x7f0d0005;
		public static final int bottom_up_animation = 0x7f0d0006;
		public static final int dialogWindowAnim = 0x7f0d0008;
		public static final int fileChooserName = 0x7f0d0009;
		public static final int main_bar_text_style = 0x7f0d000b;

		/**
		 * popupWindow动画样式
		 */
		public static final int popupAnimation = 0x7f0d000c;
		public static final int MyDialog = 0x7f0d0003;
		public static final int sku_rd = 0x7f0d000d;
		public static final int calendar_text_style = 0x7f0d0007;
		public static final int time_dialog = 0x7f0d000f;
		public static final int wide_fill_line = 0x7f0d0010;
		public static final int thin_fill_line = 0x7f0d000e;
		public static final int j7 = 0x7f0d000a;
		public static final int PopupAnimation1 = 0x7f0d0004;
	}

	public static final class styleable {
		public static final int[] AbsListView = { 0x7f030008, 0x7f030009,
				0x7f030012, 0x7f030018, 0x7f030019, 0x7f03002c, 0x7f03008e, 0x7f03008f,
				0x7f030093, 0x7f030099, 0x7f03009a };
		public static final int AbsListView_cacheColorHint = 0x00000000;
		public static final int AbsListView_choiceMode = 0x00000001;
		public static final int AbsListView_drawSelectorOnTop = 0x00000002;
		public static final int AbsListView_fastScrollAlwaysVisible = 0x00000003;
		public static final int AbsListView_fastScrollEnabled = 0x00000004;
		public static final int AbsListView_listSelector = 0x00000005;
		public static final int AbsListView_scrollingCache = 0x00000006;
		public static final int AbsListView_smoothScrollbar = 0x00000007;
		public static final int AbsListView_stackFromBottom = 0x00000008;
		public static final int AbsListView_textFilterEnabled = 0x00000009;
		public static final int AbsListView_transcriptMode = 0x0000000a;

		public static final int[] FlowIndicator = { 0x7f03000e, 0x7f03004c,
				0x7f03004d, 0x7f03004e, 0x7f03004f, 0x7f030091 };
		public static final int FlowIndicator_count = 0x00000000;
		public static final int FlowIndicator_point_normal_color = 0x00000001;
		public static final int FlowIndicator_point_radius = 0x00000002;
		public static final int FlowIndicator_point_seleted_color = 0x00000003;
		public static final int FlowIndicator_point_size = 0x00000004;
		public static final int FlowIndicator_space = 0x00000005;

		public static final int[] ListView = { 0x7f030011, 0x7f03001e,
				0x7f030022, 0x7f03003d, 0x7f03003e };
		public static final int ListView_dividerHeight = 0x00000000;
		public static final int ListView_footerDividersEnabled = 0x00000001;
		public static final int ListView_headerDividersEnabled = 0x00000002;
		public static final int ListView_overScrollFooter = 0x00000003;
		public static final int ListView_overScrollHeader = 0x00000004;

		public static final int[] MultiColumnListView = { 0x7f030048,
				0x7f030049, 0x7f03004a, 0x7f03004b };
		public static final int MultiColumnListView_plaColumnNumber = 0x00000000;
		public static final int MultiColumnListView_plaColumnPaddingLeft = 0x00000001;
		public static final int MultiColumnListView_plaColumnPaddingRight = 0x00000002;
		public static final int MultiColumnListView_plaLandscapeColumnNumber = 0x00000003;

		public static final int[] NineGridView = { 0x7f030037, 0x7f030038,
				0x7f030039, 0x7f03003a, 0x7f03003b };
		public static final int NineGridView_ngv_gridSpacing = 0x00000001 - 1;
		public static final int NineGridView_ngv_maxSize = 0x00000002 - 1;
		public static final int NineGridView_ngv_mode = 0x00000003 - 1;
		public static final int NineGridView_ngv_singleImageRatio = 0x00000004 - 1;
		public static final int NineGridView_ngv_singleImageSize = 0x00000005 - 1;

		public static final int[] PagerSlidingTabStrip = { 0x7f030050,
				0x7f030051, 0x7f030052, 0x7f030053, 0x7f030054, 0x7f030055,
				0x7f030056, 0x7f030057, 0x7f030058, 0x7f030059, 0x7f03005a,
				0x7f03005b, 0x7f03005c, 0x7f03005d, 0x7f03005e, 0x7f03005f, };
		public static final int PagerSlidingTabStrip_pstsDividerColor = 0x00000000;
		public static final int PagerSlidingTabStrip_pstsDividerPadding = 0x00000001;
		public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0x00000002;
		public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 0x00000003;
		public static final int PagerSlidingTabStrip_pstsIndicatorPaddingLR = 0x00000004;
		public static final int PagerSlidingTabStrip_pstsScrollOffset = 0x00000005;
		public static final int PagerSlidingTabStrip_pstsShouldExpand = 0x00000006;
		public static final int PagerSlidingTabStrip_pstsTabBackground = 0x00000007;
		public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 0x00000008;
		public static final int PagerSlidingTabStrip_pstsTextAllCaps = 0x00000009;
		public static final int PagerSlidingTabStrip_pstsTextColor = 0x0000000a;
		public static final int PagerSlidingTabStrip_pstsTextColorSelected = 0x0000000b;
		public static final int PagerSlidingTabStrip_pstsTextSize = 0x0000000c;
		public static final int PagerSlidingTabStrip_pstsTextSizeSelected = 0x0000000d;
		public static final int PagerSlidingTabStrip_pstsUnderlineColor = 0x0000000e;
		public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 0x0000000f;

		public static final int[] PullToRefresh = { 0x7f030002, 0x7f030021,
				0x7f030023, 0x7f030031, 0x7f030060, 0x7f030061, 0x7f030063,
				0x7f030064, 0x7f030065, 0x7f030066, 0x7f030067, 0x7f030068,
				0x7f030069, 0x7f03006a, 0x7f03006b, 0x7f03006e, 0x7f03006f,
				0x7f030070, 0x7f030071, 0x7f030072, 0x7f030073, 0x7f030074,
				0x7f030076 };

		public static final int PullToRefresh_adapterViewBackground = 0;
		public static final int PullToRefresh_headerBackground = 1;
		public static final int PullToRefresh_headerTextColor = 2;
		public static final int PullToRefresh_mode = 3;
		public static final int PullToRefresh_ptrAdapterViewBackground = 4;
		public static final int PullToRefresh_ptrAnimationStyle = 5;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableBottom = 7;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrDrawableStart = 9;
		public static final int PullToRefresh_ptrDrawableTop = 10;
		public static final int PullToRefresh_ptrHeaderBackground = 11;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 12;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 13;
		public static final int PullToRefresh_ptrHeaderTextColor = 14;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 15;
		public static final int PullToRefresh_ptrMode = 16;
		public static final int PullToRefresh_ptrOverScroll = 17;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 18;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 19;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 20;
		public static final int PullToRefresh_ptrShowIndicator = 21;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 22;

		/**
		 * Attributes that can be used with a PullToRefreshView.
		 */
		public static final int[] PullToRefreshView = { 0x7f030062, 0x7f03006c,
				0x7f03006d, 0x7f030075, 0x7f030077 };
		public static final int PullToRefreshView_ptrArrowMarginRight = 0;
		public static final int PullToRefreshView_ptrHeight = 1;
		public static final int PullToRefreshView_ptrLastUpdateTextSize = 2;
		public static final int PullToRefreshView_ptrSpinnerMarginRight = 3;
		public static final int PullToRefreshView_ptrTextSize = 4;

		public static final int[] RingStatisticsView = { 0x7f030079, 0x7f03007a };
		public static final int RingStatisticsView_ringNumTextSize = 0;
		public static final int RingStatisticsView_ringWidth = 1;

		public static final int[] TwoWayView = { 0x1010063, 0x1010064,
				0x1010065, 0x1010066, 0x1010067, 0x1010068, 0x1010069, 0x101007f,
				0x10100c4, 0x10100d0, 0x10100d1, 0x10100d2, 0x10100d3,
				0x10100d4, 0x10100d5, 0x10100d6, 0x10100d7, 0x10100d8,
				0x10100d9, 0x10100da, 0x10100db, 0x10100dc, 0x10100dd,
				0x10100de, 0x10100df, 0x10100e0, 0x10100e1, 0x10100e2,
				0x10100e3, 0x10100e4, 0x10100e5, 0x10100e6, 0x10100e7,
				0x10100e8, 0x10100e9, 0x10100fb, 0x10100fc, 0x101012b,
				0x101013f, 0x1010140, 0x1010215, 0x1010216, 0x101024e,
				0x101025e, 0x101026f, 0x1010273, 0x10102a8, 0x10102a9,
				0x10102aa, 0x10102c1, 0x10102c4, 0x101031f, 0x1010320, 0x1010321,
				0x1010322, 0x1010323, 0x1010324, 0x1010325, 0x1010326, 0x1010327,
				0x1010328, 0x1010334, 0x101033c, 0x1010354, 0x10103a5, 0x10103b0,
				0x10103b1, 0x10103b2, 0x10103b3, 0x10103b4 };
		public static final int TwoWayView_android_alpha = 0x00000033;
		public static final int TwoWayView_android_background = 0x0000000d;
		public static final int TwoWayView_android_choiceMode = 0x00000025;
		public static final int TwoWayView_android_clickable = 0x0000001e;
		public static final int TwoWayView_android_contentDescription = 0x0000002d;
		public static final int TwoWayView_android_drawSelectorOnTop = 0x00000024;
		public static final int TwoWayView_android_drawingCacheQuality = 0x00000021;
		public static final int TwoWayView_android_duplicateParentState = 0x00000022;
		public static final int TwoWayView_android_fadeScrollbars = 0x00000030;
		public static final int TwoWayView_android_fadingEdge = 0x00000018;
		public static final int TwoWayView_android_fadingEdgeLength = 0x00000019;
		public static final int TwoWayView_android_filterTouchesWhenObscured = 0x00000032;
		public static final int TwoWayView_android_fitsSystemWindows = 0x00000016;
		public static final int TwoWayView_android_focusable = 0x00000013;
		public static final int TwoWayView_android_focusableInTouchMode = 0x00000014;
		public static final int TwoWayView_android_hapticFeedbackEnabled = 0x0000002b;
		public static final int TwoWayView_android_id = 0x00000009;
		public static final int TwoWayView_android_isScrollContainer = 0x0000002a;
		public static final int TwoWayView_android_keepScreenOn = 0x00000029;
		public static final int TwoWayView_android_layerType = 0x0000003f;
		public static final int TwoWayView_android_layoutDirection = 0x00000043;
		public static final int TwoWayView_android_listSelector = 0x00000023;
		public static final int TwoWayView_android_longClickable = 0x0000001f;
		public static final int TwoWayView_android_minHeight = 0x00000027;
		public static final int TwoWayView_android_minWidth = 0x00000026;
		public static final int TwoWayView_android_nextFocusDown = 0x0000001d;
		public static final int TwoWayView_android_nextFocusForward = 0x0000003e;
		public static final int TwoWayView_android_nextFocusLeft = 0x0000001a;
		public static final int TwoWayView_android_nextFocusRight = 0x0000001b;
		public static final int TwoWayView_android_nextFocusUp = 0x0000001c;
		public static final int TwoWayView_android_onClick = 0x0000002c;
		public static final int TwoWayView_android_orientation = 0x00000008;
		public static final int TwoWayView_android_overScrollMode = 0x00000031;
		public static final int TwoWayView_android_padding = 0x0000000e;
		public static final int TwoWayView_android_paddingBottom = 0x00000012;
		public static final int TwoWayView_android_paddingEnd = 0x00000045;
		public static final int TwoWayView_android_paddingLeft = 0x0000000f;
		public static final int TwoWayView_android_paddingRight = 0x00000011;
		public static final int TwoWayView_android_paddingStart = 0x00000044;
		public static final int TwoWayView_android_paddingTop = 0x00000010;
		public static final int TwoWayView_android_requiresFadingEdge = 0x00000040;
		public static final int TwoWayView_android_rotation = 0x0000003a;
		public static final int TwoWayView_android_rotationX = 0x0000003b;
		public static final int TwoWayView_android_rotationY = 0x0000003c;
		public static final int TwoWayView_android_saveEnabled = 0x00000020;
		public static final int TwoWayView_android_scaleX = 0x00000038;
		public static final int TwoWayView_android_scaleY = 0x00000039;
		public static final int TwoWayView_android_scrollX = 0x0000000b;
		public static final int TwoWayView_android_scrollY = 0x0000000c;
		public static final int TwoWayView_android_scrollbarAlwaysDrawHorizontalTrack = 0x00000005;
		public static final int TwoWayView_android_scrollbarAlwaysDrawVerticalTrack = 0x00000006;
		public static final int TwoWayView_android_scrollbarDefaultDelayBeforeFade = 0x0000002f;
		public static final int TwoWayView_android_scrollbarFadeDuration = 0x0000002e;
		public static final int TwoWayView_android_scrollbarSize = 0x00000000;
		public static final int TwoWayView_android_scrollbarStyle = 0x00000007;
		public static final int TwoWayView_android_scrollbarThumbHorizontal = 0x00000001;
		public static final int TwoWayView_android_scrollbarThumbVertical = 0x00000002;
		public static final int TwoWayView_android_scrollbarTrackHorizontal = 0x00000003;
		public static final int TwoWayView_android_scrollbarTrackVertical = 0x00000004;
		public static final int TwoWayView_android_scrollbars = 0x00000017;
		public static final int TwoWayView_android_soundEffectsEnabled = 0x00000028;
		public static final int TwoWayView_android_tag = 0x0000000a;
		public static final int TwoWayView_android_textAlignment = 0x00000042;
		public static final int TwoWayView_android_textDirection = 0x00000041;
		public static final int TwoWayView_android_transformPivotX = 0x00000034;
		public static final int TwoWayView_android_transformPivotY = 0x00000035;
		public static final int TwoWayView_android_translationX = 0x00000036;
		public static final int TwoWayView_android_translationY = 0x00000037;
		public static final int TwoWayView_android_verticalScrollbarPosition = 0x0000003d;
		public static final int TwoWayView_android_visibility = 0x00000015;

		public static final int[] View = { 0x7f030001, 0x7f030004,
				0x7f03000a, 0x7f03000d, 0x7f030013, 0x7f030014, 0x7f030015,
				0x7f030016, 0x7f030017, 0x7f03001a, 0x7f03001b, 0x7f03001c,
				0x7f03001d, 0x7f030020, 0x7f030024, 0x7f030025, 0x7f030026,
				0x7f030028, 0x7f030029, 0x7f03002b, 0x7f03002e, 0x7f03002f,
				0x7f030030, 0x7f030032, 0x7f030033, 0x7f030034, 0x7f030035,
				0x7f030036, 0x7f03003c, 0x7f03003f, 0x7f030040, 0x7f030041,
				0x7f030042, 0x7f030043, 0x7f030044, 0x7f030045, 0x7f030046,
				0x7f030078, 0x7f03007b, 0x7f03007c, 0x7f03007d, 0x7f03007e,
				0x7f03007f, 0x7f030080, 0x7f030081, 0x7f030082, 0x7f030083,
				0x7f030084, 0x7f030085, 0x7f030086, 0x7f030087, 0x7f030088,
				0x7f030089, 0x7f03008a, 0x7f03008b, 0x7f03008c, 0x7f03008d,
				0x7f030090, 0x7f030094, 0x7f030095, 0x7f030098, 0x7f03009b,
				0x7f03009c, 0x7f03009d, 0x7f03009e, 0x7f03009f, 0x7f0300a0 };
		public static final int View_accessibilityFocusable = 0x00000000;
		public static final int View_alpha = 0x00000001;
		public static final int View_clickable = 0x00000002;
		public static final int View_contentDescription = 0x00000003;
		public static final int View_drawingCacheQuality = 0x00000004;
		public static final int View_duplicateParentState = 0x00000005;
		public static final int View_fadeScrollbars = 0x00000006;
		public static final int View_fadingEdge = 0x00000007;
		public static final int View_fadingEdgeLength = 0x00000008;
		public static final int View_filterTouchesWhenObscured = 0x00000009;
		public static final int View_fitsSystemWindows = 0x0000000a;
		public static final int View_focusable = 0x0000000b;
		public static final int View_focusableInTouchMode = 0x0000000c;
		public static final int View_hapticFeedbackEnabled = 0x0000000d;
		public static final int View_id = 0x0000000e;
		public static final int View_importantForAccessibility = 0x0000000f;
		public static final int View_isScrollContainer = 0x00000010;
		public static final int View_keepScreenOn = 0x00000011;
		public static final int View_layerType = 0x00000012;
		public static final int View_layoutDirection = 0x00000013;
		public static final int View_longClickable = 0x00000014;
		public static final int View_minHeight = 0x00000015;
		public static final int View_minWidth = 0x00000016;
		public static final int View_nextFocusDown = 0x00000017;
		public static final int View_nextFocusForward = 0x00000018;
		public static final int View_nextFocusLeft = 0x00000019;
		public static final int View_nextFocusRight = 0x0000001a;
		public static final int View_nextFocusUp = 0x0000001b;
		public static final int View_onClick = 0x0000001c;
		public static final int View_overScrollMode = 0x0000001d;
		public static final int View_padding = 0x0000001e;
		public static final int View_paddingBottom = 0x0000001f;
		public static final int View_paddingEnd = 0x00000020;
		public static final int View_paddingLeft = 0x00000021;
		public static final int View_paddingRight = 0x00000022;
		public static final int View_paddingStart = 0x00000023;
		public static final int View_paddingTop = 0x00000024;
		public static final int View_requiresFadingEdge = 0x00000025;
		public static final int View_rotation = 0x00000026;
		public static final int View_rotationX = 0x00000027;
		public static final int View_rotationY = 0x00000028;
		public static final int View_saveEnabled = 0x00000029;
		public static final int View_scaleX = 0x0000002a;
		public static final int View_scaleY = 0x0000002b;
		public static final int View_scrollX = 0x0000002c;
		public static final int View_scrollY = 0x0000002d;
		public static final int View_scrollbarAlwaysDrawHorizontalTrack = 0x0000002e;
		public static final int View_scrollbarAlwaysDrawVerticalTrack = 0x0000002f;
		public static final int View_scrollbarDefaultDelayBeforeFade = 0x00000030;
		public static final int View_scrollbarFadeDuration = 0x00000031;
		public static final int View_scrollbarSize = 0x00000032;
		public static final int View_scrollbarStyle = 0x00000033;
		public static final int View_scrollbarThumbHorizontal = 0x00000034;
		public static final int View_scrollbarThumbVertical = 0x00000035;
		public static final int View_scrollbarTrackHorizontal = 0x00000036;
		public static final int View_scrollbarTrackVertical = 0x00000037;
		public static final int View_scrollbars = 0x00000038;
		public static final int View_soundEffectsEnabled = 0x00000039;
		public static final int View_tag = 0x0000003a;
		public static final int View_textAlignment = 0x0000003b;
		public static final int View_textDirection = 0x0000003c;
		public static final int View_transformPivotX = 0x0000003d;
		public static final int View_transformPivotY = 0x0000003e;
		public static final int View_translationX = 0x0000003f;
		public static final int View_translationY = 0x00000040;
		public static final int View_verticalScrollbarPosition = 0x00000041;
		public static final int View_visibility = 0x00000042;

		public static final int[] ViewGroup = { 0x7f030003, 0x7f030005,
				0x7f030006, 0x7f030007, 0x7f03000b, 0x7f03000c, 0x7f03000f,
				0x7f03002a, 0x7f030047, 0x7f030092 };
		public static final int ViewGroup_addStatesFromChildren = 0x00000000;
		public static final int ViewGroup_alwaysDrawnWithCache = 0x00000001;
		public static final int ViewGroup_animateLayoutChanges = 0x00000002;
		public static final int ViewGroup_animationCache = 0x00000003;
		public static final int ViewGroup_clipChildren = 0x00000004;
		public static final int ViewGroup_clipToPadding = 0x00000005;
		public static final int ViewGroup_descendantFocusability = 0x00000006;
		public static final int ViewGroup_layoutAnimation = 0x00000007;
		public static final int ViewGroup_persistentDrawingCache = 0x00000008;
		public static final int ViewGroup_splitMotionEvents = 0x00000009;

		public static final int[] ViewPagerIndicator = { 0x7f030027 };
		public static final int ViewPagerIndicator_item_count = 0x00000000;

		public static final int[] wheelview = { 0x7f030010, 0x7f03001f,
				0x7f030096, 0x7f030097 };
		public static final int wheelview_dividerColor = 0x00000000;
		public static final int wheelview_gravity = 0x00000001;
		public static final int wheelview_textColorCenter = 0x00000002;
		public static final int wheelview_textColorOut = 0x00000003;
	}
}
