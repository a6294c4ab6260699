package com.calvano.policeedu;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int basic_bakground = 2131099681;
        public static final int black = 2131099682;
        public static final int blue = 2131099683;
        public static final int blue_400 = 2131099684;
        public static final int blue_m_300 = 2131099685;
        public static final int lottie_dialog_text = 2131099756;
        public static final int purple_200 = 2131100391;
        public static final int purple_500 = 2131100392;
        public static final int purple_700 = 2131100393;
        public static final int teal_200 = 2131100406;
        public static final int teal_700 = 2131100407;
        public static final int text_cursor_drawable = 2131100408;
        public static final int white = 2131100411;
    }

    public static final class drawable {
        private drawable() {}

        public static final int background_border = 2131230842;
        public static final int btn1_on_ip = 2131230843;
        public static final int btn1_over_ip = 2131230844;
        public static final int btn2_on_ip = 2131230845;
        public static final int btn2_over_ip = 2131230846;
        public static final int btn3_on_ip = 2131230847;
        public static final int btn3_over_ip = 2131230848;
        public static final int btn_11 = 2131230849;
        public static final int btn_22 = 2131230850;
        public static final int btn_back_selector = 2131230851;
        public static final int btn_join_cancel_selector = 2131230856;
        public static final int btn_join_register_selector = 2131230857;
        public static final int btn_pause_off = 2131230858;
        public static final int btn_pause_on = 2131230859;
        public static final int btn_pause_selector = 2131230860;
        public static final int btn_play_off = 2131230861;
        public static final int btn_play_on = 2131230862;
        public static final int btn_play_selector = 2131230863;
        public static final int ic_launcher_background = 2131230962;
        public static final int ic_launcher_foreground = 2131230963;
        public static final int logo_ip1 = 2131230972;
        public static final int qrcode = 2131231044;
        public static final int tabel_ip2 = 2131231045;
        public static final int text_cursor_drawable = 2131231047;
    }

    public static final class id {
        private id() {}

        public static final int IntroFragment = 2131361797;
        public static final int JoinFragment = 2131361798;
        public static final int action_IntroFragment_to_webViewFragment = 2131361846;
        public static final int action_JoinFragment_to_webViewFragment = 2131361847;
        public static final int action_webViewFragment_to_JoinFragment = 2131361865;
        public static final int action_webViewFragment_to_lectureVideoListFragment = 2131361866;
        public static final int animation_view = 2131361878;
        public static final int app_bar_main = 2131361881;
        public static final int button = 2131361901;
        public static final int button2 = 2131361902;
        public static final int constraintLayout = 2131361930;
        public static final int constraintLayout2 = 2131361931;
        public static final int constraintLayout3 = 2131361932;
        public static final int constraintLayout4 = 2131361933;
        public static final int constraintLayout5 = 2131361934;
        public static final int constraintLayout6 = 2131361935;
        public static final int contents_text = 2131361939;
        public static final int fileName = 2131362046;
        public static final int imageFilterView = 2131362087;
        public static final int item_title = 2131362096;
        public static final int join_edittext_desc = 2131362098;
        public static final int join_edittext_mdn = 2131362099;
        public static final int join_ll_mdn = 2131362100;
        public static final int join_ll_name = 2131362101;
        public static final int join_rl_input_data = 2131362102;
        public static final int lectureVideoListFragment = 2131362107;
        public static final int main_nav_frag = 2131362120;
        public static final int nav_edu = 2131362183;
        public static final int progressMeasure = 2131362228;
        public static final int read_qr = 2131362233;
        public static final int recyclerView = 2131362235;
        public static final int textView = 2131362348;
        public static final int textView2 = 2131362349;
        public static final int textView3 = 2131362350;
        public static final int time_bar = 2131362363;
        public static final int title = 2131362364;
        public static final int title_lay = 2131362366;
        public static final int toolbar = 2131362369;
        public static final int video_player_view = 2131362388;
        public static final int view = 2131362389;
        public static final int view2 = 2131362390;
        public static final int view_center = 2131362391;
        public static final int webView = 2131362400;
        public static final int webViewFragment = 2131362401;
        public static final int webView_constraintLayout = 2131362402;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_main = 2131558428;
        public static final int activity_player = 2131558429;
        public static final int app_bar_main = 2131558430;
        public static final int edu_video_list_fragment = 2131558447;
        public static final int edu_video_list_row = 2131558448;
        public static final int exoplayer_layout = 2131558460;
        public static final int fragment_intro = 2131558461;
        public static final int fragment_join = 2131558462;
        public static final int fragment_lottie_dialog = 2131558463;
        public static final int fragment_player = 2131558464;
        public static final int fragment_web_view = 2131558465;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher = 2131689472;
        public static final int ic_launcher_foreground = 2131689473;
        public static final int ic_launcher_round = 2131689474;
    }

    public static final class navigation {
        private navigation() {}

        public static final int nav_edu = 2131755008;
    }

    public static final class string {
        private string() {}

        public static final int app_finish_alert = 2131951644;
        public static final int app_name = 2131951645;
        public static final int axgate_otp_pkg = 2131951648;
        public static final int axgate_vpn_not_install = 2131951649;
        public static final int axgate_vpn_pkg = 2131951650;
        public static final int cancel_btn = 2131951664;
        public static final int ckeck_permissions = 2131951668;
        public static final int cloudboda_pkg = 2131951670;
        public static final int continue_btn = 2131951671;
        public static final int continue_lecture_alert = 2131951672;
        public static final int continue_lecture_video_alert = 2131951673;
        public static final int dialog_device_check_error = 2131951676;
        public static final int dialog_join_cancel = 2131951677;
        public static final int dialog_join_error = 2131951678;
        public static final int dialog_save_player_data = 2131951679;
        public static final int dialog_wait = 2131951680;
        public static final int dialog_wait_message = 2131951681;
        public static final int error_lecture_alert = 2131951684;
        public static final int error_message_BAD_INTERNET = 2131951685;
        public static final int error_message_FAIL = 2131951686;
        public static final int error_message_WRONG_CONNECTION = 2131951687;
        public static final int file_download_failed = 2131951744;
        public static final int file_download_paused = 2131951745;
        public static final int file_downloading = 2131951746;
        public static final int finish_btn = 2131951747;
        public static final int first_time_btn = 2131951748;
        public static final int info = 2131951751;
        public static final int join_address = 2131951753;
        public static final int join_msg = 2131951754;
        public static final int login_check = 2131951764;
        public static final int next_paly = 2131951866;
        public static final int no_btn = 2131951867;
        public static final int no_network_connection = 2131951868;
        public static final int ok_btn = 2131951869;
        public static final int over_lecture_alert = 2131951870;
        public static final int qr_code_scan_cancel_text = 2131951876;
        public static final int qr_code_scan_fail = 2131951877;
        public static final int qr_code_scan_text = 2131951878;
        public static final int remote_learing_download_page = 2131951879;
        public static final int remote_learing_not_app_install = 2131951880;
        public static final int save_palyer_data = 2131951881;
        public static final int save_palyer_data_error = 2131951882;
        public static final int setting_btn = 2131951887;
        public static final int toast_join_no_mdn = 2131951891;
        public static final int toast_join_no_name = 2131951892;
        public static final int video_title = 2131951893;
        public static final int yes_btn = 2131951894;
    }

    public static final class style {
        private style() {}

        public static final int Theme_Basic = 2132017725;
        public static final int Theme_BasicProject_AppBarOverlay = 2132017727;
        public static final int Theme_BasicProject_PopupOverlay = 2132017728;
        public static final int Theme_Basic_NoActionBar = 2132017726;
        public static final int Theme_PoliceEdu = 2132017809;
    }

    public static final class xml {
        private xml() {}

        public static final int network_security_config = 2132148224;
        public static final int paths = 2132148225;
    }
}
