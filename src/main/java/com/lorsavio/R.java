package com.lorsavio;

public final class R {
    public static final class anim {
        public static final int downin = 2130968576;
        public static final int leftout = 2130968577;
        public static final int leftup_out = 2130968578;
        public static final int rightdown_in = 2130968581;
        public static final int rightint = 2130968582;
        public static final int slide_in_from_bottom = 2130968583;
        public static final int slide_in_from_top = 2130968584;
        public static final int slide_out_to_bottom = 2130968585;
        public static final int slide_out_to_top = 2130968586;
        public static final int upout = 2130968587;
        public static final int zoomin = 2130968588;
        public static final int zoomout = 2130968589;
    }

    public static final class attr {
        public static final int border_color = 2130772003;
        public static final int border_width = 2130772002;
        public static final int ptrAdapterViewBackground = 2130771999;
        public static final int ptrAnimationStyle = 2130771995;
        public static final int ptrDrawable = 2130771989;
        public static final int ptrDrawableBottom = 2130772001;
        public static final int ptrDrawableEnd = 2130771991;
        public static final int ptrDrawableStart = 2130771990;
        public static final int ptrDrawableTop = 2130772000;
        public static final int ptrHeaderBackground = 2130771984;
        public static final int ptrHeaderSubTextColor = 2130771986;
        public static final int ptrHeaderTextAppearance = 2130771993;
        public static final int ptrHeaderTextColor = 2130771985;
        public static final int ptrListViewExtrasEnabled = 2130771997;
        public static final int ptrMode = 2130771987;
        public static final int ptrOverScroll = 2130771992;
        public static final int ptrRefreshableViewBackground = 2130771983;
        public static final int ptrRotateDrawableWhilePulling = 2130771998;
        public static final int ptrScrollingWhileRefreshingEnabled = 2130771996;
        public static final int ptrShowIndicator = 2130771988;
        public static final int ptrSubHeaderTextAppearance = 2130771994;
    }

    public static final class color {
        public static final int black = 2131099665;
        public static final int blue = 2131099668;
        public static final int top_bg = 2131099666;
        public static final int top_textbg = 2131099667;
        public static final int white = 2131099664;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296264;
        public static final int activity_vertical_margin = 2131296265;
        public static final int header_footer_left_right_padding = 2131296262;
        public static final int header_footer_top_bottom_padding = 2131296263;
        public static final int indicator_corner_radius = 2131296260;
        public static final int indicator_internal_padding = 2131296261;
        public static final int indicator_right_padding = 2131296259;
        public static final int top_h = 2131296266;
    }

    public static final class drawable {
        public static final int arrow = 2130837505;
        public static final int back_left2x = 2130837506;
        public static final int btn_select_blue2 = 2130837522;
        public static final int default_ptr_flip = 2130837531;
        public static final int default_ptr_rotate = 2130837532;
        public static final int ic_launcher = 2130837541;
        public static final int icon_1 = 2130837551;
        public static final int icon_2 = 2130837552;
        public static final int icon_3 = 2130837553;
        public static final int icon_4 = 2130837554;
        public static final int icon_msg2x = 2130837560;
        public static final int indicator_arrow = 2130837563;
        public static final int indicator_bg_bottom = 2130837564;
        public static final int indicator_bg_top = 2130837565;
        public static final int iv_cha = 2130837570;
        public static final int iv_house = 2130837584;
        public static final int setting = 2130837763;
        public static final int shape_ = 2130837765;
        public static final int shape_select = 2130837766;
        public static final int splash = 2130837768;
        public static final int test_logo = 2130837769;
        public static final int top_persenal_center = 2130837771;
        public static final int xiala = 2130837906;
    }

    public static final class id {
        public static final int NotifitionProgressBar = 2131034600;
        public static final int NotifitionProgressTextView = 2131034599;
        public static final int action_settings = 2131034676;
        public static final int both = 2131034177;
        public static final int disabled = 2131034174;
        public static final int fl_inner = 2131034601;
        public static final int flip = 2131034182;
        public static final int gridview = 2131034183;
        public static final int iv_house = 2131034521;
        public static final int ll_dots = 2131034593;
        public static final int manualOnly = 2131034178;
        public static final int pullDownFromTop = 2131034179;
        public static final int pullFromEnd = 2131034176;
        public static final int pullFromStart = 2131034175;
        public static final int pullUpFromBottom = 2131034180;
        public static final int pull_to_refresh_image = 2131034602;
        public static final int pull_to_refresh_progress = 2131034603;
        public static final int pull_to_refresh_sub_text = 2131034605;
        public static final int pull_to_refresh_text = 2131034604;
        public static final int rotate = 2131034181;
        public static final int scrollview = 2131034185;
        public static final int top_back = 2131034509;
        public static final int top_back_cha = 2131034510;
        public static final int top_cancle = 2131034513;
        public static final int top_center = 2131034516;
        public static final int top_left = 2131034508;
        public static final int top_location = 2131034512;
        public static final int top_msg = 2131034519;
        public static final int top_other = 2131034518;
        public static final int top_persenal_center = 2131034511;
        public static final int top_right = 2131034517;
        public static final int top_right_cancleorder = 2131034524;
        public static final int top_right_reg = 2131034522;
        public static final int top_right_save = 2131034523;
        public static final int top_rl = 2131034507;
        public static final int toplog_name = 2131034515;
        public static final int toplogo_setting = 2131034514;
        public static final int viewPager = 2131034592;
        public static final int webview = 2131034184;
    }

    public static final class layout {
        public static final int lunbo = 2130903111;
        public static final int notifition_view = 2130903113;
        public static final int pull_to_refresh_header_horizontal = 2130903115;
        public static final int pull_to_refresh_header_vertical = 2130903116;
        public static final int top_base = 2130903181;
    }

    public static final class menu {
        public static final int base = 2131558400;
        public static final int main = 2131558401;
    }

    public static final class string {
        public static final int action_settings = 2131427437;
        public static final int app_name = 2131427436;
        public static final int hello_world = 2131427438;
        public static final int pull_to_refresh_from_bottom_pull_label = 2131427433;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131427435;
        public static final int pull_to_refresh_from_bottom_release_label = 2131427434;
        public static final int pull_to_refresh_pull_label = 2131427430;
        public static final int pull_to_refresh_refreshing_label = 2131427432;
        public static final int pull_to_refresh_release_label = 2131427431;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131492878;
        public static final int AppStartLoad = 2131492880;
        public static final int AppTheme = 2131492879;
    }

    public static final class styleable {
        public static final int CircleImageView_border_color = 1;
        public static final int CircleImageView_border_width = 0;
        public static final int[] CircleImageView = {R.attr.border_width, R.attr.border_color, 2130772004, 2130772005};
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int[] PullToRefresh = {R.attr.ptrRefreshableViewBackground, R.attr.ptrHeaderBackground, R.attr.ptrHeaderTextColor, R.attr.ptrHeaderSubTextColor, R.attr.ptrMode, R.attr.ptrShowIndicator, R.attr.ptrDrawable, R.attr.ptrDrawableStart, R.attr.ptrDrawableEnd, R.attr.ptrOverScroll, R.attr.ptrHeaderTextAppearance, R.attr.ptrSubHeaderTextAppearance, R.attr.ptrAnimationStyle, R.attr.ptrScrollingWhileRefreshingEnabled, R.attr.ptrListViewExtrasEnabled, R.attr.ptrRotateDrawableWhilePulling, R.attr.ptrAdapterViewBackground, R.attr.ptrDrawableTop, R.attr.ptrDrawableBottom};
    }
}
