package cn.evlatia.rhinoboss;

public final class R {

    public static final class array {
        public static final int reply_entries = 2130903040;
        public static final int reply_values = 2130903041;

        private array() {
        }
    }

    public static final class attr {
        public static final int arcProgressStyle = 2130968642;
        public static final int arc_angle = 2130968643;
        public static final int arc_bottom_text = 2130968644;
        public static final int arc_bottom_text_size = 2130968645;
        public static final int arc_finished_color = 2130968646;
        public static final int arc_max = 2130968647;
        public static final int arc_progress = 2130968648;
        public static final int arc_stroke_width = 2130968649;
        public static final int arc_suffix_text = 2130968650;
        public static final int arc_suffix_text_font = 2130968651;
        public static final int arc_suffix_text_padding = 2130968652;
        public static final int arc_suffix_text_size = 2130968653;
        public static final int arc_text_color = 2130968654;
        public static final int arc_text_size = 2130968655;
        public static final int arc_unfinished_color = 2130968656;
        public static final int circleProgressStyle = 2130968820;
        public static final int circle_finished_color = 2130968822;
        public static final int circle_max = 2130968823;
        public static final int circle_prefix_text = 2130968824;
        public static final int circle_progress = 2130968825;
        public static final int circle_suffix_text = 2130968826;
        public static final int circle_text_color = 2130968827;
        public static final int circle_text_size = 2130968828;
        public static final int circle_unfinished_color = 2130968829;
        public static final int donutProgressStyle = 2130968999;
        public static final int donut_background_color = 2130969000;
        public static final int donut_circle_starting_degree = 2130969001;
        public static final int donut_clockWise = 2130969002;
        public static final int donut_finished_color = 2130969003;
        public static final int donut_finished_stroke_width = 2130969004;
        public static final int donut_inner_bottom_text = 2130969005;
        public static final int donut_inner_bottom_text_color = 2130969006;
        public static final int donut_inner_bottom_text_size = 2130969007;
        public static final int donut_inner_drawable = 2130969008;
        public static final int donut_max = 2130969009;
        public static final int donut_prefix_text = 2130969010;
        public static final int donut_progress = 2130969011;
        public static final int donut_show_text = 2130969012;
        public static final int donut_suffix_text = 2130969013;
        public static final int donut_text = 2130969014;
        public static final int donut_text_color = 2130969015;
        public static final int donut_text_size = 2130969016;
        public static final int donut_unfinished_color = 2130969017;
        public static final int donut_unfinished_stroke_width = 2130969018;
        public static final int fullscreenBackgroundColor = 2130969169;
        public static final int fullscreenTextColor = 2130969170;

        private attr() {
        }
    }

    public static final class color {
        public static final int bg_splash = 2131099681;
        public static final int black = 2131099682;
        public static final int black_overlay = 2131099683;
        public static final int colorPrimary = 2131099697;
        public static final int colorPrimary2 = 2131099698;
        public static final int color_splash_bg = 2131099700;
        public static final int dialog_background = 2131099750;
        public static final int dialog_colorPrimaryDark = 2131099751;
        public static final int dialog_divider = 2131099752;
        public static final int dialog_text = 2131099753;
        public static final int light_blue_600 = 2131099764;
        public static final int light_blue_900 = 2131099765;
        public static final int light_blue_A200 = 2131099766;
        public static final int light_blue_A400 = 2131099767;
        public static final int my_mtrl_outlined_stroke_color = 2131100256;
        public static final int purple_200 = 2131100268;
        public static final int purple_500 = 2131100269;
        public static final int purple_700 = 2131100270;
        public static final int teal_200 = 2131100284;
        public static final int teal_700 = 2131100285;
        public static final int white = 2131100295;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165265;
        public static final int activity_vertical_margin = 2131165266;
        public static final int appbar_padding = 2131165267;
        public static final int appbar_padding_top = 2131165268;
        public static final int dialog_content_line_space = 2131165330;
        public static final int dialog_corners = 2131165331;
        public static final int dialog_divider = 2131165332;
        public static final int dialog_item_image_height_width = 2131165333;
        public static final int dialog_margin_left_right = 2131165334;
        public static final int dialog_text_size = 2131165335;
        public static final int dialog_title_size = 2131165336;
        public static final int fab_margin = 2131165340;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int background_alert_dialog = 2131230835;
        public static final int bg_login = 2131230836;
        public static final int bg_login2 = 2131230837;
        public static final int bg_splash = 2131230838;
        public static final int bg_splash_drawable = 2131230839;
        public static final int button_confirm_background = 2131230852;
        public static final int button_retake_background = 2131230853;
        public static final int circle_button_background = 2131230854;
        public static final int guide1 = 2131230883;
        public static final int guide1_text = 2131230884;
        public static final int guide2 = 2131230885;
        public static final int guide2_text = 2131230886;
        public static final int guide3 = 2131230887;
        public static final int guide3_text = 2131230888;
        public static final int guide4 = 2131230889;
        public static final int guide4_text = 2131230890;
        public static final int ic_baseline_account_circle_24 = 2131230892;
        public static final int ic_baseline_lock_24 = 2131230893;
        public static final int ic_baseline_phone_android_24 = 2131230894;
        public static final int ic_dashboard_black_24dp = 2131230896;
        public static final int ic_home_black_24dp = 2131230897;
        public static final int ic_launcher_background = 2131230899;
        public static final int ic_launcher_foreground = 2131230900;
        public static final int ic_login2 = 2131230901;
        public static final int ic_login_head = 2131230902;
        public static final int ic_notifications_black_24dp = 2131230910;
        public static final int ic_outline_apps_24 = 2131230911;
        public static final int ic_outline_event_note_24 = 2131230912;
        public static final int ic_outline_mail_24 = 2131230913;
        public static final int ic_outline_person_24 = 2131230914;
        public static final int ic_outline_shopping_cart_24 = 2131230915;
        public static final int ic_switch_camera = 2131230916;
        public static final int ic_vector_star_black_48dp = 2131230917;
        public static final int icon_a = 2131230918;
        public static final int icon_b = 2131230919;
        public static final int icon_c = 2131230921;
        public static final int icon_d = 2131230922;
        public static final int logo_a_1 = 2131230931;
        public static final int logo_a_2 = 2131230932;
        public static final int logo_start = 2131230933;
        public static final int point_focused = 2131231006;
        public static final int point_focused_big = 2131231007;
        public static final int point_unfocused = 2131231008;
        public static final int point_unfocused_small = 2131231009;
        public static final int purple_pin = 2131231012;
        public static final int selector_banner_unequal = 2131231013;
        public static final int selector_btn_test = 2131231014;

        private drawable() {
        }
    }

    public static final class id {
        public static final int FirstFragment = 2131296261;
        public static final int SecondFragment = 2131296269;
        public static final int action_FirstFragment_to_SecondFragment = 2131296310;
        public static final int action_SecondFragment_to_FirstFragment = 2131296311;
        public static final int action_fragment_reg_input_info_to_fragment_reg_select_role = 2131296322;
        public static final int action_settings = 2131296329;
        public static final int autoCompleteTextView = 2131296354;
        public static final int banner_guide_background = 2131296359;
        public static final int banner_guide_foreground = 2131296360;
        public static final int bottomBar = 2131296375;
        public static final int btnCapture = 2131296381;
        public static final int btnClose = 2131296382;
        public static final int btnConfirm = 2131296383;
        public static final int btnLocation = 2131296384;
        public static final int btnRetake = 2131296385;
        public static final int btnSwitch = 2131296386;
        public static final int btn_agree = 2131296387;
        public static final int btn_back = 2131296388;
        public static final int btn_cancel = 2131296389;
        public static final int btn_dis_agree = 2131296390;
        public static final int btn_guide_enter = 2131296391;
        public static final int btn_login = 2131296392;
        public static final int btn_ok = 2131296393;
        public static final int btn_reg = 2131296394;
        public static final int btn_restart = 2131296395;
        public static final int btn_submit_forget_password = 2131296396;
        public static final int btn_upgrade = 2131296397;
        public static final int button = 2131296398;
        public static final int button_first = 2131296400;
        public static final int button_second = 2131296401;
        public static final int calendarView = 2131296403;
        public static final int checkBox = 2131296415;
        public static final int checkedTextView = 2131296418;
        public static final int chip4 = 2131296419;
        public static final int constraintLayout = 2131296433;
        public static final int container = 2131296434;
        public static final int divider = 2131296472;
        public static final int editTextNumberSigned = 2131296487;
        public static final int editTextTextPersonName = 2131296488;
        public static final int et_login_password = 2131296496;
        public static final int et_login_password2 = 2131296497;
        public static final int et_login_phone = 2131296498;
        public static final int et_name = 2131296499;
        public static final int et_sms_verify_code = 2131296500;
        public static final int et_user_input = 2131296501;
        public static final int fab = 2131296505;
        public static final int fab2 = 2131296506;
        public static final int fab_dev = 2131296507;
        public static final int fragmentContainerView = 2131296525;
        public static final int fragment_container = 2131296526;
        public static final int fragment_container_view = 2131296527;
        public static final int fragment_forget_password_input_info = 2131296529;
        public static final int fragment_reg_input_info = 2131296530;
        public static final int fragment_reg_select_role = 2131296531;
        public static final int gl_dialog_status_line = 2131296536;
        public static final int glide_tag = 2131296538;
        public static final int graphic_overlay = 2131296542;
        public static final int guideline2 = 2131296548;
        public static final int iconOutlinedButton = 2131296556;
        public static final int iconRaisedContainedButton = 2131296557;
        public static final int iconTextButton = 2131296558;
        public static final int iconUnelevatedContainedButton = 2131296559;
        public static final int imageButton = 2131296567;
        public static final int imageView = 2131296568;
        public static final int img_dialog_status_show = 2131296571;
        public static final int ivFlashlight = 2131296580;
        public static final int ivImage = 2131296581;
        public static final int ivPreview = 2131296582;
        public static final int ivResult = 2131296583;
        public static final int iv_code = 2131296584;
        public static final int link_area = 2131296607;
        public static final int loading = 2131296610;
        public static final int login_pwd_root = 2131296612;
        public static final int login_sms_root = 2131296613;
        public static final int map = 2131296617;
        public static final int menu_map_select_loc_ok = 2131296641;
        public static final int mobile_navigation = 2131296647;
        public static final int nav_forget_password = 2131296682;
        public static final int nav_graph = 2131296683;
        public static final int nav_host_fragment_activity_bottom_navi = 2131296684;
        public static final int nav_host_fragment_content_base = 2131296686;
        public static final int nav_main = 2131296687;
        public static final int nav_reg = 2131296688;
        public static final int nav_view = 2131296689;
        public static final int navigation_car = 2131296696;
        public static final int navigation_goods = 2131296697;
        public static final int navigation_my = 2131296699;
        public static final int navigation_order = 2131296700;
        public static final int outlinedButton = 2131296718;
        public static final int pbDownload = 2131296730;
        public static final int pbDownload2 = 2131296731;
        public static final int pb_dialog_status_show = 2131296732;
        public static final int pb_loading = 2131296733;
        public static final int previewView = 2131296746;
        public static final int preview_view = 2131296747;
        public static final int progressBar = 2131296748;
        public static final int progressBar2 = 2131296750;
        public static final int radioButton = 2131296787;
        public static final int radioButton2 = 2131296788;
        public static final int raisedContainedButton = 2131296789;
        public static final int reg_input_info_root = 2131296794;
        public static final int section_label = 2131296825;
        public static final int seekBar = 2131296826;
        public static final int seekBar2 = 2131296827;
        public static final int switch1 = 2131296876;
        public static final int tab_login_method = 2131296879;
        public static final int tabs = 2131296880;
        public static final int textButton = 2131296896;
        public static final int textView = 2131296902;
        public static final int text_dashboard = 2131296904;
        public static final int text_home = 2131296905;
        public static final int text_notifications = 2131296909;
        public static final int textview_first = 2131296916;
        public static final int textview_second = 2131296917;
        public static final int til_login_password = 2131296918;
        public static final int til_login_password2 = 2131296919;
        public static final int til_login_phone = 2131296920;
        public static final int til_name = 2131296921;
        public static final int til_sms_verify_code = 2131296922;
        public static final int til_sms_verify_code_wrapper = 2131296923;
        public static final int title = 2131296925;
        public static final int toggleButton = 2131296930;
        public static final int toggleSelectionRequiredButton = 2131296931;
        public static final int toggleSingleSelectionButton = 2131296932;
        public static final int toolbar = 2131296933;
        public static final int tvAddress = 2131296945;
        public static final int tvLocation = 2131296946;
        public static final int tvName = 2131296947;
        public static final int tvTime = 2131296949;
        public static final int tvWebViewPkgName = 2131296950;
        public static final int tvWebViewUA = 2131296951;
        public static final int tvWebViewVer = 2131296952;
        public static final int tv_content = 2131296953;
        public static final int tv_dialog_status_prompt = 2131296954;
        public static final int tv_forget_password = 2131296955;
        public static final int tv_guide_skip = 2131296956;
        public static final int tv_message = 2131296957;
        public static final int tv_reg = 2131296958;
        public static final int tv_title = 2131296959;
        public static final int unelevatedContainedButton = 2131296961;
        public static final int v_center = 2131296968;
        public static final int videoView = 2131296970;
        public static final int view_pager = 2131296972;
        public static final int viewfinderView = 2131296978;
        public static final int vp_login_method = 2131296981;
        public static final int watermarkContainer = 2131296982;
        public static final int webview = 2131296984;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_dev_menu2 = 2131492892;
        public static final int activity_forgot_password = 2131492893;
        public static final int activity_guide = 2131492894;
        public static final int activity_labs_base = 2131492895;
        public static final int activity_labs_bottom_navi = 2131492896;
        public static final int activity_labs_tabed = 2131492897;
        public static final int activity_login = 2131492898;
        public static final int activity_main = 2131492899;
        public static final int activity_main_capacitor = 2131492900;
        public static final int activity_map_select_loc = 2131492901;
        public static final int activity_photo_preview = 2131492902;
        public static final int activity_privacy_policy = 2131492903;
        public static final int activity_reg = 2131492904;
        public static final int activity_scan_barcode = 2131492905;
        public static final int activity_scan_code = 2131492906;
        public static final int activity_scan_code2 = 2131492907;
        public static final int activity_scan_code3 = 2131492908;
        public static final int activity_splash = 2131492909;
        public static final int activity_update = 2131492910;
        public static final int activity_watermark_camera = 2131492911;
        public static final int activity_web_view = 2131492912;
        public static final int activity_web_view2 = 2131492913;
        public static final int activity_web_view_full_screen = 2131492914;
        public static final int activity_web_view_upgrade = 2131492915;
        public static final int bridge_layout_main_my = 2131492919;
        public static final int dialog_status = 2131492936;
        public static final int fragment_dashboard = 2131492939;
        public static final int fragment_dialog_input_check_code = 2131492940;
        public static final int fragment_forgot_password_input_info = 2131492941;
        public static final int fragment_labs_first = 2131492942;
        public static final int fragment_labs_goods = 2131492943;
        public static final int fragment_labs_home = 2131492944;
        public static final int fragment_labs_my = 2131492945;
        public static final int fragment_labs_order = 2131492946;
        public static final int fragment_labs_reg_result = 2131492947;
        public static final int fragment_labs_reg_select_role = 2131492948;
        public static final int fragment_labs_second = 2131492949;
        public static final int fragment_labs_shopping_cart = 2131492950;
        public static final int fragment_labs_tab = 2131492951;
        public static final int fragment_labs_tabed = 2131492952;
        public static final int fragment_login_pwd = 2131492953;
        public static final int fragment_login_sms = 2131492954;
        public static final int fragment_notifications = 2131492955;
        public static final int fragment_privacy_policy = 2131492956;
        public static final int fragment_reg_input_info = 2131492957;
        public static final int layout_guide_page = 2131492965;
        public static final int layout_input_check_code = 2131492966;

        private layout() {
        }
    }

    public static final class menu {
        public static final int bottom_nav_menu = 2131623936;
        public static final int menu_home = 2131623937;
        public static final int menu_map_sel_loc = 2131623938;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131689473;
        public static final int icon_dialog_error = 2131689474;
        public static final int icon_dialog_success = 2131689475;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static final int nav_forgot_password = 2131755008;
        public static final int nav_graph = 2131755009;
        public static final int nav_main = 2131755010;
        public static final int nav_reg = 2131755011;

        private navigation() {
        }
    }

    private R() {
    }

    public static final class raw {
        public static final int msg = 2131886082;

        private raw() {
        }
    }

    public static final class string {
        public static final int API_BASE_URI = 2131951616;
        public static final int BUGLY_APPID = 2131951617;
        public static final int DEFAULT_REMOTE_CONTENT_URI = 2131951618;
        public static final int URL_PRIVACY_POLICY = 2131951619;
        public static final int URL_USER_AGREEMENT = 2131951620;
        public static final int action_sign_in = 2131951648;
        public static final int action_sign_in_short = 2131951649;
        public static final int app_name = 2131951678;
        public static final int camera_error = 2131951686;
        public static final int camera_error_dependencies = 2131951687;
        public static final int camera_error_dismiss = 2131951688;
        public static final int camera_error_low_storage = 2131951689;
        public static final int camera_error_open = 2131951690;
        public static final int company_name = 2131951713;
        public static final int dummy_button = 2131951715;
        public static final int dummy_content = 2131951716;
        public static final int first_fragment_label = 2131951723;
        public static final int hello_blank_fragment = 2131951724;
        public static final int hello_first_fragment = 2131951725;
        public static final int hello_second_fragment = 2131951726;
        public static final int invalid_password = 2131951729;
        public static final int invalid_username = 2131951730;
        public static final int login = 2131951736;
        public static final int login_failed = 2131951737;
        public static final int next = 2131951827;
        public static final int pref_key_camera_live_viewport = 2131951834;
        public static final int pref_key_front_camera_picture_size = 2131951835;
        public static final int pref_key_front_camera_preview_size = 2131951836;
        public static final int pref_key_info_hide = 2131951837;
        public static final int pref_key_rear_camera_picture_size = 2131951838;
        public static final int pref_key_rear_camera_preview_size = 2131951839;
        public static final int previous = 2131951841;
        public static final int prompt_email = 2131951842;
        public static final int prompt_password = 2131951843;
        public static final int request_code_extra_context = 2131951844;
        public static final int second_fragment_label = 2131951846;
        public static final int tab_text_1 = 2131951849;
        public static final int tab_text_2 = 2131951850;
        public static final int tip_please_input_login_name = 2131951851;
        public static final int tip_please_input_login_password = 2131951852;
        public static final int tip_please_input_mobile_phone = 2131951853;
        public static final int tip_please_input_sms_verify_code = 2131951854;
        public static final int title_activity_base = 2131951855;
        public static final int title_activity_bottom_navi = 2131951856;
        public static final int title_activity_full_screen = 2131951857;
        public static final int title_activity_tab = 2131951858;
        public static final int title_activity_tabed = 2131951859;
        public static final int title_back = 2131951860;
        public static final int title_dashboard = 2131951861;
        public static final int title_forgot_password = 2131951862;
        public static final int title_home = 2131951863;
        public static final int title_notifications = 2131951864;
        public static final int title_reg = 2131951865;
        public static final int title_reg_user = 2131951866;
        public static final int title_reset_password = 2131951867;
        public static final int welcome = 2131951870;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTextAppearance_Button = 2132017159;
        public static final int ThemeOverlay_RhinoBoss_FullscreenContainer = 2132017903;
        public static final int Theme_RhinoBoss = 2132017783;
        public static final int Theme_RhinoBoss_AppBarOverlay = 2132017784;
        public static final int Theme_RhinoBoss_Fullscreen = 2132017785;
        public static final int Theme_RhinoBoss_Fullscreen_Splash = 2132017786;
        public static final int Theme_RhinoBoss_Guide = 2132017787;
        public static final int Theme_RhinoBoss_Login = 2132017788;
        public static final int Theme_RhinoBoss_NoActionBar = 2132017789;
        public static final int Theme_RhinoBoss_PopupOverlay = 2132017790;
        public static final int Theme_RhinoBoss_PrivacyPolicy = 2132017791;
        public static final int Theme_RhinoBoss_Splash = 2132017792;
        public static final int Widget_Theme_RhinoBoss_ActionBar_Fullscreen = 2132018263;
        public static final int Widget_Theme_RhinoBoss_ButtonBar_Fullscreen = 2132018264;

        private style() {
        }
    }

    public static final class styleable {
        public static final int ArcProgress_arc_angle = 0;
        public static final int ArcProgress_arc_bottom_text = 1;
        public static final int ArcProgress_arc_bottom_text_size = 2;
        public static final int ArcProgress_arc_finished_color = 3;
        public static final int ArcProgress_arc_max = 4;
        public static final int ArcProgress_arc_progress = 5;
        public static final int ArcProgress_arc_stroke_width = 6;
        public static final int ArcProgress_arc_suffix_text = 7;
        public static final int ArcProgress_arc_suffix_text_font = 8;
        public static final int ArcProgress_arc_suffix_text_padding = 9;
        public static final int ArcProgress_arc_suffix_text_size = 10;
        public static final int ArcProgress_arc_text_color = 11;
        public static final int ArcProgress_arc_text_size = 12;
        public static final int ArcProgress_arc_unfinished_color = 13;
        public static final int CircleProgress_circle_finished_color = 0;
        public static final int CircleProgress_circle_max = 1;
        public static final int CircleProgress_circle_prefix_text = 2;
        public static final int CircleProgress_circle_progress = 3;
        public static final int CircleProgress_circle_suffix_text = 4;
        public static final int CircleProgress_circle_text_color = 5;
        public static final int CircleProgress_circle_text_size = 6;
        public static final int CircleProgress_circle_unfinished_color = 7;
        public static final int DonutProgress_donut_background_color = 0;
        public static final int DonutProgress_donut_circle_starting_degree = 1;
        public static final int DonutProgress_donut_clockWise = 2;
        public static final int DonutProgress_donut_finished_color = 3;
        public static final int DonutProgress_donut_finished_stroke_width = 4;
        public static final int DonutProgress_donut_inner_bottom_text = 5;
        public static final int DonutProgress_donut_inner_bottom_text_color = 6;
        public static final int DonutProgress_donut_inner_bottom_text_size = 7;
        public static final int DonutProgress_donut_inner_drawable = 8;
        public static final int DonutProgress_donut_max = 9;
        public static final int DonutProgress_donut_prefix_text = 10;
        public static final int DonutProgress_donut_progress = 11;
        public static final int DonutProgress_donut_show_text = 12;
        public static final int DonutProgress_donut_suffix_text = 13;
        public static final int DonutProgress_donut_text = 14;
        public static final int DonutProgress_donut_text_color = 15;
        public static final int DonutProgress_donut_text_size = 16;
        public static final int DonutProgress_donut_unfinished_color = 17;
        public static final int DonutProgress_donut_unfinished_stroke_width = 18;
        public static final int FullscreenAttrs_fullscreenBackgroundColor = 0;
        public static final int FullscreenAttrs_fullscreenTextColor = 1;
        public static final int Themes_arcProgressStyle = 0;
        public static final int Themes_circleProgressStyle = 1;
        public static final int Themes_donutProgressStyle = 2;
        public static final int[] ArcProgress = {R.attr.arc_angle, R.attr.arc_bottom_text, R.attr.arc_bottom_text_size, R.attr.arc_finished_color, R.attr.arc_max, R.attr.arc_progress, R.attr.arc_stroke_width, R.attr.arc_suffix_text, R.attr.arc_suffix_text_font, R.attr.arc_suffix_text_padding, R.attr.arc_suffix_text_size, R.attr.arc_text_color, R.attr.arc_text_size, R.attr.arc_unfinished_color};
        public static final int[] CircleProgress = {R.attr.circle_finished_color, R.attr.circle_max, R.attr.circle_prefix_text, R.attr.circle_progress, R.attr.circle_suffix_text, R.attr.circle_text_color, R.attr.circle_text_size, R.attr.circle_unfinished_color};
        public static final int[] DonutProgress = {R.attr.donut_background_color, R.attr.donut_circle_starting_degree, R.attr.donut_clockWise, R.attr.donut_finished_color, R.attr.donut_finished_stroke_width, R.attr.donut_inner_bottom_text, R.attr.donut_inner_bottom_text_color, R.attr.donut_inner_bottom_text_size, R.attr.donut_inner_drawable, R.attr.donut_max, R.attr.donut_prefix_text, R.attr.donut_progress, R.attr.donut_show_text, R.attr.donut_suffix_text, R.attr.donut_text, R.attr.donut_text_color, R.attr.donut_text_size, R.attr.donut_unfinished_color, R.attr.donut_unfinished_stroke_width};
        public static final int[] FullscreenAttrs = {R.attr.fullscreenBackgroundColor, R.attr.fullscreenTextColor};
        public static final int[] Themes = {R.attr.arcProgressStyle, R.attr.circleProgressStyle, R.attr.donutProgressStyle};

        private styleable() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132148224;
        public static final int config = 2132148225;
        public static final int data_extraction_rules = 2132148226;
        public static final int dev_menu_root_preferences = 2132148227;
        public static final int file_paths = 2132148228;
        public static final int network_config = 2132148230;

        private xml() {
        }
    }
}
