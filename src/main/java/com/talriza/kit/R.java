package com.talriza.kit;

public final class R {

    public static final class attr {


        public static final int thumb = 2130772030;
        public static final int track = 2130772031;
        public static final int textOn = 2130772032;
        public static final int textOff = 2130772033;
        public static final int drawableOn = 2130772034;
        public static final int drawableOff = 2130772035;
        public static final int pushStyle = 2130772036;
        public static final int textOnThumb = 2130772037;
        public static final int thumbExtraMovement = 2130772038;
        public static final int thumbTextPadding = 2130772039;
        public static final int trackTextPadding = 2130772040;
        public static final int switchTextAppearanceAttrib = 2130772041;
        public static final int switchMinWidth = 2130772042;
        public static final int switchMinHeight = 2130772043;
        public static final int switchPadding = 2130772044;
        public static final int orientation = 2130772045;
        public static final int leftBackground = 2130772046;
        public static final int rightBackground = 2130772047;
        public static final int backgroundMask = 2130772048;
        public static final int checked = 2130772049;

        public static final int collapsed_height = 2130772006;
        public static final int drag_scroll_start = 2130772007;
        public static final int max_drag_scroll_speed = 2130772008;
        public static final int float_background_color = 2130772009;
        public static final int remove_mode = 2130772010;
        public static final int track_drag_sort = 2130772011;
        public static final int float_alpha = 2130772012;
        public static final int slide_shuffle_speed = 2130772013;
        public static final int remove_animation_duration = 2130772014;
        public static final int drop_animation_duration = 2130772015;
        public static final int drag_enabled = 2130772016;
        public static final int sort_enabled = 2130772017;
        public static final int remove_enabled = 2130772018;
        public static final int drag_start_mode = 2130772019;
        public static final int drag_handle_id = 2130772020;
        public static final int fling_handle_id = 2130772021;
        public static final int click_remove_id = 2130772022;
        public static final int use_default_controller = 2130772023;

        public static final int horizontalSpacing = 2130772024;
        public static final int verticalSpacing = 2130772025;
        public static final int debugDraw = 2130772026;
        public static final int layout_newLine = 2130772027;
        public static final int layout_horizontalSpacing = 2130772028;
        public static final int layout_verticalSpacing = 2130772029;

        public static final int viewAbove = 2130772065;
        public static final int viewBehind = 2130772066;
        public static final int behindOffset = 2130772067;
        public static final int behindWidth = 2130772068;
        public static final int behindScrollScale = 2130772069;
        public static final int touchModeAbove = 2130772070;
        public static final int touchModeBehind = 2130772071;
        public static final int shadowDrawable = 2130772072;
        public static final int shadowWidth = 2130772073;
        public static final int fadeEnabled = 2130772074;
        public static final int fadeDegree = 2130772075;
        public static final int selectorEnabled = 2130772076;
        public static final int selectorDrawable = 2130772077;
        public static final int mode = 2130772064;

        public static final int title = 2130772078;
        public static final int textLeft = 2130772079;
        public static final int textRight = 2130772080;
        public static final int backgroundLeft = 2130772081;
        public static final int backgroundRight = 2130772082;
        public static final int leftVisable = 2130772083;
        public static final int rightVisable = 2130772084;
        /** Reference to a theme attribute whose resource specifies the switch
         * style.
         */
        public static final int mySwitchStyleAttr = 2130771998;

        public static final int textColor = 2130772086;
        public static final int textSize = 2130772087;
        public static final int textStyle = 2130772088;
        public static final int typeface = 2130772089;
        public static final int textColorHighlight = 2130772090;
        public static final int textColorHint = 2130772091;
        public static final int textColorLink = 2130772092;
        public static final int textAllCaps = 2130772093;
    }

    public static final class id {
        public static final int av_left = 2131362587;
        public static final int barmain = 2131362574;
        public static final int bold = 2131361830;
        public static final int btnCancel = 2131362675;
        public static final int btnSure = 2131362674;
        public static final int btn_cancel = 2131361883;
        public static final int btn_next_month = 2131362598;
        public static final int btn_panel = 2131362561;
        public static final int btn_prev_month = 2131362595;
        public static final int btn_sure = 2131361882;
        public static final int btn_top_left = 2131362591;
        public static final int btn_top_right = 2131362592;
        public static final int clickRemove = 2131361816;
        public static final int date = 2131362563;
        public static final int dateArea = 2131362672;
        public static final int day = 2131362673;
        public static final int dialog = 2131362678;
        public static final int dialog_view = 2131362576;
        public static final int exitBtn0 = 2131361962;
        public static final int exitBtn1 = 2131361963;
        public static final int exit_layout = 2131361959;
        public static final int flingRemove = 2131361817;
        public static final int frameLayout1 = 2131362814;
        public static final int fullscreen = 2131361826;
        public static final int gone = 2131361828;
        public static final int gridview = 2131361801;
        public static final int head_arrowImageView = 2131362815;
        public static final int head_contentLayout = 2131362813;
        public static final int head_lastUpdatedTextView = 2131362817;
        public static final int head_progressBar = 2131362818;
        public static final int head_tipsTextView = 2131362816;
        public static final int horizontal = 2131361821;
        public static final int hour = 2131362564;
        public static final int indicator = 2131362828;
        public static final int italic = 2131361831;
        public static final int left = 2131361814;
        public static final int left_img = 2131362596;
        public static final int linearLayout1 = 2131361845;
        public static final int ll_dtp_topdistance = 2131362669;
        public static final int ll_main = 2131362052;
        public static final int mProgressBar_dialog = 2131362577;
        public static final int margin = 2131361827;
        public static final int minutes = 2131362677;
        public static final int monospace = 2131361833;
        public static final int month = 2131362703;
        public static final int normal = 2131361832;
        public static final int onDown = 2131361818;
        public static final int onLongPress = 2131361819;
        public static final int onMove = 2131361820;
        public static final int pb_loading = 2131362575;
        public static final int progress = 2131361903;
        public static final int pull_to_load_image = 2131362824;
        public static final int pull_to_load_progress = 2131362823;
        public static final int pull_to_load_text = 2131362825;
        public static final int pull_to_refresh_header = 2131362822;
        public static final int pull_to_refresh_image = 2131362427;
        public static final int pull_to_refresh_progress = 2131362826;
        public static final int pull_to_refresh_text = 2131362429;
        public static final int pull_to_refresh_updated_at = 2131362827;
        public static final int pulldown_footer_loading = 2131362820;
        public static final int pulldown_footer_text = 2131362819;
        public static final int refresh_hint = 2131362829;
        public static final int refresh_time = 2131362831;
        public static final int refresh_time_layout = 2131362830;
        public static final int right = 2131361815;
        public static final int right_img = 2131362599;
        public static final int rl_bottom_dialog = 2131362670;
        public static final int rl_buttom_dialog = 2131362676;
        public static final int rl_top_dialog = 2131362668;
        public static final int sans = 2131361834;
        public static final int selected_view = 2131361811;
        public static final int serif = 2131361835;
        public static final int slidingmenumain = 2131362836;
        public static final int textView1 = 2131361874;
        public static final int textView2 = 2131361846;
        public static final int tipTextView = 2131362578;
        public static final int title = 2131362298;
        public static final int tvTips = 2131361904;
        public static final int tvTitle = 2131362679;
        public static final int tv_data = 2131362080;
        public static final int tv_month = 2131362597;
        public static final int tv_msg = 2131362065;
        public static final int tv_text = 2131361967;
        public static final int tv_title = 2131362573;
        public static final int tv_top_title = 2131362590;
        public static final int tvtext = 2131362671;
        public static final int vertical = 2131361822;
        public static final int viewGroup = 2131362560;
        public static final int viewPager = 2131362559;
        public static final int visiable = 2131361829;
        public static final int year = 2131362702;
    }

    public static final class string {
        public static final int action_settings = 2131099684;
        public static final int app_name = 2131099703;
        public static final int hello_world = 2131099807;
        public static final int last_freah = 2131099836;
        public static final int loading = 2131099840;
        public static final int login = 2131099841;
        public static final int net_error = 2131099868;
        public static final int netinfo = 2131099869;
        public static final int placeinput = 2131099888;
        public static final int placeinputname = 2131099889;
        public static final int placeinputpassword = 2131099890;
        public static final int save = 2131099929;
        public static final int settings_auto_orientation_off = 2131099935;
        public static final int settings_auto_orientation_on = 2131099936;
        public static final int test = 2131099957;
        public static final int up_anzhuang = 2131099973;
        public static final int xxxx_14_ = 2131100281;
        public static final int seccall = 2131099931;
        public static final int fircall = 2131099789;
        public static final int thicall = 2131099958;


        public static final int age = 2131099689;
        public static final int info = 2131099822;
        public static final int imeiphone = 2131099821;
        public static final int imeinumber = 2131099820;
        public static final int imeidianliang = 2131099819;
        public static final int sex = 2131099938;
        public static final int address = 2131099686;
        public static final int s_tuichu = 2131099927;
        public static final int s_tishi = 2131099926;
        public static final int pull_to_refresh_pull_label=2131099901;
        public static final int pull_to_refresh_refreshing_label=2131099902;
        public static final int pull_to_refresh_release_label=2131099903;
        public static final int pull_to_refresh_footer_pull_label=2131099898;
        public static final int pull_to_refresh_footer_refreshing_label =2131099899;
        public static final int pull_to_refresh_footer_release_label =2131099900;

        public static final int refresh_down_text =2131099908;
        public static final int refresh_release_text =2131099909;

        public static final int Saturday = 2131099656;
        public static final int Friday = 2131099649;
        public static final int Thursday = 2131099657;
        public static final int Wednesday = 2131099659;
        public static final int Tuesday = 2131099658;
        public static final int Monday = 2131099652;
        public static final int Detected_Voice= 2131099648;
        public static final int down_Voice=2131099761;
        public  static  final  int down_process=2131099764;
        public static  final int down_cunchu=2131099762;//正在保存。。。
        public static  final int down_wu=2131099765;//更新文件不存在！
        public static  final int down_Ok=2131099760;//下载成功
        public static  final int down_xunfei=2131099766;//讯飞支持
        public static  final int down_error=2131099763;//下载失败

        public static final int sunday = 2131099951;//周日
        public static final int  dropdown_refresh=2131099769;
        public  static final int s_jiazai=2131099921;//加载。。。
        public  static final int _nodata=2131099669;//暂无数据
        public  static final int s_add=2131099919;
        public  static final int s_sub=2131099924;


        public  static final int s_sure=2131099925;//确定
        public  static final int _24=2131099662;
        public  static final int _07_28_15_32=2131099660;
        public  static final int sure=2131099952;
        public  static final int s_ri=2131099923;//日
        public  static final int s_cancel=2131099920;
        public  static final int cancel=2131099732;
        public  static final int choosetime=2131099739;

        public  static final int s_yue=2131099928;
        public  static final int s_nian=2131099922;
        public  static final int more=2131099855;
        public  static final int desc=2131099757;

    }

    public static final class style {

        public static final int  AppBaseTheme=2131230720;
        public static final int BlackDialog = 2131230732;
        public static final int FullDialog = 2131230734;
        public static final int MDialogStyle = 2131230735;
        public static final int MDialogStyle_map_choosecity =2131230736;
        public static final int AppTheme = 2131230731;
        public static final int weekName = 2131230809;
        public static final int Black_aphE3_Dialog = 2131230733;
        public static final int tab_item_text_style=2131230805;
        public static final int SwitchText = 2131230742;
        public static final int tab_item_background=2131230804;
        public static final int loading_dialog = 2131230791;
        public static final int textview_more_text = 2131230807;

        public static final int Switch_Style_Default = 2131230743;//开关

        public static final int mySwitchStyle = 2131230796;

        public static final int mySwitchTextAppearance = 2131230797;//开关字体


        public static final int dialog_witioutback = 2131230788;//无背景dialog
        public static final int helfBlackDialog = 2131230790;//半透明dialog
    }

    public static final class raw {
        public static final int mstrc_music_worn = 2131034116;
    }

    public static final class layout {
        public static final int activity_main = 2130903065;
        public static final int slidingmenumain = 2130903341;

        public static final int baseui_malertdialog=2130903235;
        public static final int baseui_mtoast=2130903240;
        public static final int baseui_mprogressdialog=2130903238;
        public static final int baseui_mprogressbar=2130903237;
        public static final int baseui_mdialog=2130903236;

        public static final int baseui_top_navigateview=2130903242;


        public static final int calendar_item=2130903245;
        public static final int calendar=2130903244;

        public static final int dialog_datetimepicker=2130903288;
        public static final int dialog_datetimenyr=2130903287;
        public static final int dialog_wheeldate=2130903297;
        public static final int dialog_wheeldate_single=2130903298;

        public  static  final int dialog_download=2130903290;

        public static final int include_timerchoose=2130903321;
        public static final int  bannerpager=2130903231;

        public static final int  pull_down_head=2130903331;
        public static final int pulldown_footer=2130903332;
        public static final int refresh_footer=2130903334;
        public static final int refresh_header=2130903335;
        public static final int refresh_top_item=2130903336;


    }


    public static final class color {
        public static final int msg_emote_divider = 2131296491;
        public static final int mgreen = 2131296486;
        public static final int mgear = 2131296483;
        public static final int rl_main = 2131296520;
        public static final int mgear_a = 2131296484;
        public  static  final  int huise=2131296441;
        public static  final int agera=2131296260;
        public static  final int qqy=2131296516;
        public static  final int qqb=2131296514;
        public static  final int qqphone=2131296515;//qq电话
        public static  final int top_week=2131296545;

        public static  final int lan_anquanzhuo=2131296446;//蓝色 安全桌
        public static final int grapp = 2131296424;
        public static final int grey = 2131296428;
        public static final int wheat = 2131296551;
        public static final int teal = 2131296539;
        public static final int blackhelf = 2131296367;
        public static final int blanchedalmond = 2131296368;
        public static final int aqua = 2131296357;
        public static final int blackblue = 2131296366;
        public static final int black_ahlE3 = 2131296365;
        public static final int awhite = 2131296359;
        public static final int black = 2131296364;
        public static final int bwhite = 2131296375;
        public static final int red_an = 2131296518;
        public static final int red = 2131296517;
        public static final int blue = 2131296369;//纯蓝
        public static final int green = 2131296426;//纯绿
        public static final int yellow = 2131296554;//纯黄
        public static final int blue_pay = 2131296370;//蓝色支付页
        public static final int touming = 2131296546;


        public static final int darkblue = 2131296384;
        public static final int darkcyan = 2131296385;
        public static final int darkgoldenrod = 2131296386;
        public static final int darkgray = 2131296387;
        public static final int darkgreen = 2131296388;
        public static final int darkgrey = 2131296389;
        public static final int darkkhaki = 2131296390;
        public static final int darkmagenta = 2131296391;
        public static final int darkolivegreen = 2131296392;
        public static final int darkorange = 2131296393;
        public static final int darkorchid = 2131296394;
        public static final int darkred = 2131296395;
        public static final int darksalmon = 2131296396;
        public static final int darkseagreen = 2131296397;
        public static final int darkslateblue = 2131296398;
        public static final int darkslategray = 2131296399;
        public static final int darkslategrey = 2131296400;
        public static final int darkturquoise = 2131296401;
        public static final int darkviolet = 2131296402;
        public static final int deeppink = 2131296403;
        public static final int deepskyblue = 2131296404;


        public static final int didi_mian_red = 2131296407;


        public static final int aliceblue = 2131296261;
        public static final int antiquewhite = 2131296356;
        public static final int aquamarine = 2131296358;
        public static final int azure = 2131296360;
        public static final int beige = 2131296361;
        public static final int bisque = 2131296363;

        public static final int blueviolet = 2131296371;
        public static final int brown = 2131296372;
        public static final int burlywood = 2131296374;
        public static final int cadetblue = 2131296376;
        public static final int chartreuse = 2131296377;
        public static final int chocolate = 2131296378;
        public static final int coral = 2131296379;
        public static final int cornflowerblue = 2131296380;
        public static final int cornsilk = 2131296381;
        public static final int crimson = 2131296382;
        public static final int cyan = 2131296383;

        public static final int dimgray = 2131296408;
        public static final int dimgrey = 2131296409;
        public static final int dodgerblue = 2131296410;
        public static final int firebrick = 2131296416;
        public static final int floralwhite = 2131296417;
        public static final int forestgreen = 2131296418;
        public static final int fuchsia = 2131296419;
        public static final int gainsboro = 2131296420;
        public static final int ghostwhite = 2131296421;
        public static final int gold = 2131296422;
        public static final int goldenrod = 2131296423;

        public static final int gray = 2131296425;

        public static final int greenyellow = 2131296427;

        public static final int holo_blue_bright = 2131296429;
        public static final int holo_blue_dark = 2131296430;
        public static final int holo_blue_light = 2131296431;
        public static final int holo_green_dark = 2131296432;
        public static final int holo_green_light = 2131296433;
        public static final int holo_orange_dark = 2131296434;
        public static final int holo_orange_light = 2131296435;
        public static final int holo_purple = 2131296436;
        public static final int holo_red_dark = 2131296437;
        public static final int holo_red_light = 2131296438;
        public static final int honeydew = 2131296439;
        public static final int hotpink = 2131296440;
        public static final int indianred = 2131296442;
        public static final int indigo = 2131296443;
        public static final int ivory = 2131296444;
        public static final int khaki = 2131296445;
        public static final int lavender = 2131296447;
        public static final int lavenderblush = 2131296448;
        public static final int lawngreen = 2131296449;
        public static final int lemonchiffon = 2131296450;
        public static final int lightblue = 2131296451;
        public static final int lightcoral = 2131296452;
        public static final int lightcyan = 2131296453;
        public static final int lightgoldenrodyellow = 2131296454;
        public static final int lightgray = 2131296455;
        public static final int lightgreen = 2131296456;
        public static final int lightgrey = 2131296457;
        public static final int lightpink = 2131296458;
        public static final int lightsalmon = 2131296459;
        public static final int lightseagreen = 2131296460;
        public static final int lightskyblue = 2131296461;
        public static final int lightslategray = 2131296462;
        public static final int lightslategrey = 2131296463;
        public static final int lightsteelblue = 2131296464;
        public static final int lightyellow = 2131296465;
        public static final int lime = 2131296466;
        public static final int limegreen = 2131296467;
        public static final int linen = 2131296468;
        public static final int magenta = 2131296469;
        public static final int maroon = 2131296472;
        public static final int md__defaultBackground = 2131296473;
        public static final int mediumaquamarine = 2131296474;
        public static final int mediumblue = 2131296475;
        public static final int mediumorchid = 2131296476;
        public static final int mediumpurple = 2131296477;
        public static final int mediumseagreen = 2131296478;
        public static final int mediumslateblue = 2131296479;
        public static final int mediumspringgreen = 2131296480;
        public static final int mediumturquoise = 2131296481;
        public static final int mediumvioletred = 2131296482;

        public static final int midnightblue = 2131296487;
        public static final int mintcream = 2131296488;
        public static final int mistyrose = 2131296489;
        public static final int moccasin = 2131296490;

        public static final int navajowhite = 2131296493;
        public static final int navy = 2131296494;

        public static final int oldlace = 2131296496;
        public static final int olive = 2131296497;
        public static final int olivedrab = 2131296498;
        public static final int orange = 2131296499;
        public static final int orangered = 2131296500;
        public static final int orchid = 2131296501;
        public static final int palegoldenrod = 2131296502;
        public static final int palegreen = 2131296503;
        public static final int paleturquoise = 2131296504;
        public static final int palevioletred = 2131296505;
        public static final int papayawhip = 2131296506;
        public static final int peachpuff = 2131296507;
        public static final int peru = 2131296508;
        public static final int pink = 2131296509;
        public static final int plum = 2131296510;
        public static final int powderblue = 2131296512;
        public static final int purple = 2131296513;

        public static final int rosybrown = 2131296521;
        public static final int royalblue = 2131296522;
        public static final int saddlebrown = 2131296523;
        public static final int salmon = 2131296524;
        public static final int sandybrown = 2131296525;
        public static final int seagreen = 2131296526;
        public static final int seashell = 2131296527;
        public static final int sienna = 2131296529;
        public static final int silver = 2131296530;
        public static final int skyblue = 2131296531;
        public static final int slateblue = 2131296532;
        public static final int slategray = 2131296533;
        public static final int slategrey = 2131296534;
        public static final int snow = 2131296535;
        public static final int springgreen = 2131296536;
        public static final int steelblue = 2131296537;
        public static final int tan = 2131296538;

        public static final int thistle = 2131296543;
        public static final int tomato = 2131296544;

        public static final int turquoise = 2131296548;

        public static final int violet = 2131296550;

        public static final int white = 2131296552;
        public static final int whitesmoke = 2131296553;

    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165184;
        public static final int activity_vertical_margin = 2131165185;
        public static final int rili = 2131165443;
    }

    public static final class drawable {
        public static final int current_day_bgc = 2130838104;
        public static final int dialog = 2130838156;
        public static final int dialog_bg_apach = 2130838157;
        public static final int dialog_bg_apach_green = 2130838158;
        public static final int ic_launcher = 2130838212;
        public static final int icon_line_smallred = 2130838245;
        public static final int talriza_cat_yellow_1 = 2130838347;
        public static final int next_month = 2130838360;
        public static final int previous_month = 2130838395;
        public static final int red_drawable = 2130838565;
        public static final int btn_bluegray_normal=2130837982;
        public static final int btn_green_normal=2130837988;
        public static final int frmt_guide_dot_black=2130838194;

        public static final int frmt_guide_dot_gery=2130838195;
        public static final int frmt_guide_dot_white=2130838196;
        public static final int wallet_whiter_up=2130838547;
        public static final int wallet_whiter_up_bg=2130838548;
        public static final int img_loading_bar=2130838299;
        public static final int talriza_cat_blue_1=2130838341;
        public static final int mark=2130838338;

        public static final int wallet_whiter_mid=2130838544;
        public static final int green_drawable=2130838564;
        public static final int wheel_bg=2130838550;
        public static final int wheel_val=2130838551;

        public static final int btn_yellow_normal=2130838064;
        public static final int bg_blue_selector=2130837902;
        public static final int anim_bg_lgogcat=2130837894;


        public static final int ic_pulltorefresh_arrow=2130838213;
        public static final int ic_pulltorefresh_arrow_up=2130838214;
        public static final int pull_down_arrow=2130838398;

        public static final int bg_settings_switch_off=2130837924;
        public static final int bg_settings_switch_on=2130837925;
        public static final int bg_titletop_blue=2130837927;
        public static final int bg_titletop_grey1=2130837928;
        public static final int boss_unipay_toast_big=2130837931;
        public static final int btn_blue_normal=2130837979;
        public static final int btn_blue_press=2130837980;
        public static final int btn_blue_selector=2130837981;
        public static final int btn_disable=2130837986;
        public static final int btn_green2_normal=2130837987;
        public static final int btn_red_normal=2130838038;
        public static final int btn_red_press=2130838039;
        public static final int btn_smallgreen_normal=2130838044;
        public static final int btn_violet_normal=2130838057;
        public static final int btn_yellow_normal2=2130838065;
        public static final int btn_yellow_press=2130838066;
        public static final int btn_yellow_selector=2130838067;
        public static final int chat_form_bg=2130838072;
        public static final int chatfrom_bg_focused=2130838074;
        public static final int chatfrom_bg_normal=2130838075;
        public static final int chatfrom_bg_pressed=2130838076;
        public static final int fmt_guide_dot_black=2130838190;
        public static final int fmt_guide_dot_white=2130838191;
        public static final int frmt_infomation_page0=2130838197;
        public static final int grey_bg=2130838203;
        public static final int ic_action_search=2130838210;
        public static final int ic_settings_switch_thumb=2130838215;
        public static final int icon_line_black=2130838243;
        public static final int img_head_bg=2130838294;
        public static final int info_error=2130838301;
        public static final int info_error2=2130838302;
        public static final int info_info=2130838303;
        public static final int info_info2=2130838304;
        public static final int loading1=2130838313;
        public static final int loading10=2130838314;
        public static final int loading11=2130838315;
        public static final int loading12=2130838316;
        public static final int loading2=2130838317;
        public static final int loading3=2130838318;
        public static final int loading4=2130838319;
        public static final int loading5=2130838320;
        public static final int loading6=2130838321;
        public static final int loading7=2130838322;
        public static final int loading8=2130838323;
        public static final int loading9=2130838324;
        public static final int talriza_cat_blue_2=2130838342;
        public static final int talriza_cat_blue_3=2130838343;
        public static final int talriza_cat_face_yellow_1=2130838344;
        public static final int talriza_cat_face_yellow_2=2130838345;
        public static final int talriza_cat_face_yellow_3=2130838346;
        public static final int talriza_cat_yellow_2=2130838348;
        public static final int talriza_cat_yellow_3=2130838349;
        public static final int refresh_arrow_down=2130838409;
        public static final int refresh_arrow_up=2130838410;
        public static final int sc_map_pin=2130838421;
        public static final int sc_map_pin_shadow=2130838423;
        public static final int selector_tab_background2=2130838429;
        public static final int switch_track=2130838438;
        public static final int switch_track_green=2130838439;
        public static final int tab_item_default=2130838449;
        public static final int tab_item_press=2130838450;
        public static final int title_bg=2130838484;
        public static final int triangle05=2130838529;
        public static final int triangle05_pressed=2130838530;
        public static final int triangle05_states=2130838531;
        public static final int triangle06=2130838532;
        public static final int triangle06_pressed=2130838533;
        public static final int triangle06_states=2130838534;
        public static final int wallet_whiter_down=2130838540;
        public static final int wallet_whiter_down_bg=2130838541;
        public static final int wallet_whiter_down_press=2130838542;
        public static final int wallet_whiter_mid_bg=2130838545;
        public static final int wallet_whiter_mid_press=2130838546;
        public static final int wallet_whiter_up_press=2130838549;

    }


    public static final class anim {
        public static final int anim_cat_face=2130968590;
        public static final int anim_loading=2130968592;
        public static final int anim_loading_retate=2130968593;
        public static final int anim_wolkingcat_blue=2130968595;
        public static final int anim_wolkingcat_yellow=2130968596;
        public static final int new_dync_in_from_right=2130968606;
        public static final int new_dync_out_to_left=2130968607;
        public static final int worn_pop_left =2130968611;
        public static final int info_pop_left =2130968603;
    }



    public static final class styleable {
        /** Attributes that can be used with a GIFView. */
        public static final int[] GIFView = {
                0x01010119,
        };
        /** <p>This symbol is the offset where the {@link android.R.attr#src}
         attribute's value can be found in the {@link #GIFView} array.
         */
        public static final int GIFView_android_src = 0;
        /** Attributes that can be used with a MySwitch. */
        public static final int[] MySwitch = {
                R.attr.thumb,
                R.attr.track,
                R.attr.textOn,
                R.attr.textOff,
                R.attr.drawableOn,
                R.attr.drawableOff,
                R.attr.pushStyle,
                R.attr.textOnThumb,
                R.attr.thumbExtraMovement,
                R.attr.thumbTextPadding,
                R.attr.trackTextPadding,
                R.attr.switchTextAppearanceAttrib,
                R.attr.switchMinWidth,
                R.attr.switchMinHeight,
                R.attr.switchPadding,
                R.attr.orientation,
                R.attr.leftBackground,
                R.attr.rightBackground,
                R.attr.backgroundMask,
                R.attr.checked,
        };
        public static final int MySwitch_thumb = 0;
        public static final int MySwitch_track = 1;
        public static final int MySwitch_textOn = 2;
        public static final int MySwitch_textOff = 3;
        public static final int MySwitch_drawableOn = 4;
        public static final int MySwitch_drawableOff = 5;
        public static final int MySwitch_pushStyle = 6;
        public static final int MySwitch_textOnThumb = 7;
        public static final int MySwitch_thumbExtraMovement = 8;
        public static final int MySwitch_thumbTextPadding = 9;
        public static final int MySwitch_trackTextPadding = 10;
        public static final int MySwitch_switchTextAppearanceAttrib = 11;
        public static final int MySwitch_switchMinWidth = 12;
        public static final int MySwitch_switchMinHeight = 13;
        public static final int MySwitch_switchPadding = 14;
        public static final int MySwitch_orientation = 15;
        public static final int MySwitch_leftBackground = 16;
        public static final int MySwitch_rightBackground = 17;
        public static final int MySwitch_backgroundMask = 18;
        public static final int MySwitch_checked = 19;
        /** Attributes that can be used with a DragSortListView. */
        public static final int[] DragSortListView = {
                R.attr.collapsed_height,
                R.attr.drag_scroll_start,
                R.attr.max_drag_scroll_speed,
                R.attr.float_background_color,
                R.attr.remove_mode,
                R.attr.track_drag_sort,
                R.attr.float_alpha,
                R.attr.slide_shuffle_speed,
                R.attr.remove_animation_duration,
                R.attr.drop_animation_duration,
                R.attr.drag_enabled,
                R.attr.sort_enabled,
                R.attr.remove_enabled,
                R.attr.drag_start_mode,
                R.attr.drag_handle_id,
                R.attr.fling_handle_id,
                R.attr.click_remove_id,
                R.attr.use_default_controller,
        };
        public static final int DragSortListView_collapsed_height = 0;
        public static final int DragSortListView_drag_scroll_start = 1;
        public static final int DragSortListView_max_drag_scroll_speed = 2;
        public static final int DragSortListView_float_background_color = 3;
        public static final int DragSortListView_remove_mode = 4;
        public static final int DragSortListView_track_drag_sort = 5;
        public static final int DragSortListView_float_alpha = 6;
        public static final int DragSortListView_slide_shuffle_speed = 7;
        public static final int DragSortListView_remove_animation_duration = 8;
        public static final int DragSortListView_drop_animation_duration = 9;
        public static final int DragSortListView_drag_enabled = 10;
        public static final int DragSortListView_sort_enabled = 11;
        public static final int DragSortListView_remove_enabled = 12;
        public static final int DragSortListView_drag_start_mode = 13;
        public static final int DragSortListView_drag_handle_id = 14;
        public static final int DragSortListView_fling_handle_id = 15;
        public static final int DragSortListView_click_remove_id = 16;
        public static final int DragSortListView_use_default_controller = 17;
        /** Attributes that can be used with a FlowLayout. */
        public static final int[] FlowLayout = {
                R.attr.horizontalSpacing,
                R.attr.verticalSpacing,
                R.attr.debugDraw,
        };
        public static final int FlowLayout_horizontalSpacing = 0;
        public static final int FlowLayout_verticalSpacing = 1;
        public static final int FlowLayout_debugDraw = 2;
        /** Per-child layout information associated with FlowLayout. */
        public static final int[] FlowLayout_LayoutParams = {
                R.attr.layout_newLine,
                R.attr.layout_horizontalSpacing,
                R.attr.layout_verticalSpacing,
        };
        public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = 1;
        public static final int FlowLayout_LayoutParams_layout_newLine = 0;
        public static final int FlowLayout_LayoutParams_layout_verticalSpacing = 2;
        /** Attributes that can be used with a slidingmenu */
        public static final int[] SlidingMenu = {
                R.attr.mode,
                R.attr.viewAbove, R.attr.viewBehind, R.attr.behindOffset,
                R.attr.behindWidth, R.attr.behindScrollScale,
                R.attr.touchModeAbove, R.attr.touchModeBehind,
                R.attr.shadowDrawable, R.attr.shadowWidth,
                R.attr.fadeEnabled, R.attr.fadeDegree, R.attr.selectorEnabled,
                R.attr.selectorDrawable
        };
        public static final int SlidingMenu_mode = 0;
        public static final int SlidingMenu_viewAbove = 1;
        public static final int SlidingMenu_viewBehind = 2;
        public static final int SlidingMenu_behindOffset = 3;
        public static final int SlidingMenu_behindWidth = 4;
        public static final int SlidingMenu_behindScrollScale = 5;
        public static final int SlidingMenu_touchModeAbove = 6;
        public static final int SlidingMenu_touchModeBehind = 7;
        public static final int SlidingMenu_shadowDrawable = 8;
        public static final int SlidingMenu_shadowWidth = 9;
        public static final int SlidingMenu_fadeEnabled = 10;
        public static final int SlidingMenu_fadeDegree = 11;
        public static final int SlidingMenu_selectorEnabled = 12;
        public static final int SlidingMenu_selectorDrawable = 13;

        public static final int[] TopNavigateView = {
                R.attr.title,R.attr.textLeft, R.attr.textRight, R.attr.backgroundLeft,
                R.attr.backgroundRight, R.attr.leftVisable,
                R.attr.rightVisable
        };
        public static final int TopNavigateView_title = 0;
        public static final int TopNavigateView_textLeft = 1;
        public static final int TopNavigateView_textRight = 2;
        public static final int TopNavigateView_backgroundLeft = 3;
        public static final int TopNavigateView_backgroundRight = 4;
        public static final int TopNavigateView_leftVisable = 5;
        public static final int TopNavigateView_rightVisable = 6;

        /** Attributes that can be used with a SwitchTextAppearance.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #mySwitchTextAppearanceAttrib_textColor com.talriza.kit.R.attr.textColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #mySwitchTextAppearanceAttrib_textSize com.talriza.kit.R.attr.textSize}</code></td><td></td></tr>
         * <tr><td><code>{@link #mySwitchTextAppearanceAttrib_textStyle com.talriza.kit.R.attr.textStyle}</code></td><td></td></tr>
         * <tr><td><code>{@link #mySwitchTextAppearanceAttrib_typeface com.talriza.kit.R.attr.typeface}</code></td><td></td></tr>
         * <tr><td><code>{@link #mySwitchTextAppearanceAttrib_textColorHighlight com.talriza.kit.R.attr.textColorHighlight}</code></td><td></td></tr>
         * <tr><td><code>{@link #mySwitchTextAppearanceAttrib_textColorHint com.talriza.kit.R.attr.textColorHint}</code></td><td></td></tr>
         * <tr><td><code>{@link #mySwitchTextAppearanceAttrib_textColorLink com.talriza.kit.R.attr.textColorLink}</code></td><td></td></tr>
         * <tr><td><code>{@link #mySwitchTextAppearanceAttrib_textAllCaps com.talriza.kit.R.attr.textAllCaps}</code></td><td></td></tr>
         * </table>
         * @see #mySwitchTextAppearanceAttrib_textColor
         * @see #mySwitchTextAppearanceAttrib_textSize
         * @see #mySwitchTextAppearanceAttrib_textStyle
         * @see #mySwitchTextAppearanceAttrib_typeface
         * @see #mySwitchTextAppearanceAttrib_textColorHighlight
         * @see #mySwitchTextAppearanceAttrib_textColorHint
         * @see #mySwitchTextAppearanceAttrib_textColorLink
         * @see #mySwitchTextAppearanceAttrib_textAllCaps
         */
        public static final int[] mySwitchTextAppearanceAttrib = {
                R.attr.textColor,
                R.attr.textSize,
                R.attr.textStyle,
                R.attr.typeface,
                R.attr.textColorHighlight,
                R.attr.textColorHint,
                R.attr.textColorLink,
                R.attr.textAllCaps
        };
        /**
         * <p>This symbol is the offset where the {@link R.attr#textColor}
         * attribute's value can be found in the {@link #mySwitchTextAppearanceAttrib} array.
         */
        public static final int mySwitchTextAppearanceAttrib_textColor = 0;
        /**
         * <p>This symbol is the offset where the {@link R.attr#textSize}
         * attribute's value can be found in the {@link #mySwitchTextAppearanceAttrib} array.
         */
        public static final int mySwitchTextAppearanceAttrib_textSize = 1;
        /**
         * <p>This symbol is the offset where the {@link R.attr#textStyle}
         * attribute's value can be found in the {@link #mySwitchTextAppearanceAttrib} array.
         */
        public static final int mySwitchTextAppearanceAttrib_textStyle = 2;
        /**
         * <p>This symbol is the offset where the {@link R.attr#typeface}
         * attribute's value can be found in the {@link #mySwitchTextAppearanceAttrib} array.
         */
        public static final int mySwitchTextAppearanceAttrib_typeface = 3;
        /**
         * <p>This symbol is the offset where the {@link R.attr#textColorHighlight}
         * attribute's value can be found in the {@link #mySwitchTextAppearanceAttrib} array.
         */
        public static final int mySwitchTextAppearanceAttrib_textColorHighlight = 4;
        /**
         * <p>This symbol is the offset where the {@link R.attr#textColorHint}
         * attribute's value can be found in the {@link #mySwitchTextAppearanceAttrib} array.
         */
        public static final int mySwitchTextAppearanceAttrib_textColorHint = 5;
        /**
         * <p>This symbol is the offset where the {@link R.attr#textColorLink}
         * attribute's value can be found in the {@link #mySwitchTextAppearanceAttrib} array.
         */
        public static final int mySwitchTextAppearanceAttrib_textColorLink = 6;
        /**
         * <p>This symbol is the offset where the {@link R.attr#textAllCaps}
         * attribute's value can be found in the {@link #mySwitchTextAppearanceAttrib} array.
         */
        public static final int mySwitchTextAppearanceAttrib_textAllCaps = 7;
    }
}
