package com.dorrolin.kof97ol.az.android360;

public final class R {

    public static final class anim {
        public static final int fall = 2130968576;
        public static final int loading = 2130968577;
        public static final int loading1 = 2130968578;
        public static final int logolist = 2130968579;
        public static final int umcsdk_anim_loading = 2130968580;
    }

    public static final class attr {
    }

    public static final class color {
        public static final int updatetextcolor = 2131296256;
    }

    public static final class drawable {
        public static final int closebtn = 2130837504;
        public static final int closebtnblack = 2130837505;
        public static final int fall09 = 2130837506;
        public static final int fall10 = 2130837507;
        public static final int fall11 = 2130837508;
        public static final int fall12 = 2130837509;
        public static final int fall13 = 2130837510;
        public static final int fall14 = 2130837511;
        public static final int fall15 = 2130837512;
        public static final int fall16 = 2130837513;
        public static final int fall17 = 2130837514;
        public static final int fall18 = 2130837515;
        public static final int fall19 = 2130837516;
        public static final int fall20 = 2130837517;
        public static final int fall21 = 2130837518;
        public static final int fanchenmi = 2130837519;
        public static final int gobackbtn = 2130837520;
        public static final int gobackbtnblack = 2130837521;
        public static final int goforwardbtn = 2130837522;
        public static final int goforwardbtnblack = 2130837523;
        public static final int icon_kof = 2130837524;
        public static final int ledo_shape = 2130837525;
        public static final int ledo_useragree_1 = 2130837526;
        public static final int ledo_webviewclosebtn = 2130837527;
        public static final int ledo_webviewgobackbtn = 2130837528;
        public static final int ledo_webviewgoforwardbtn = 2130837529;
        public static final int qihoo360_a_bg = 2130837530;
        public static final int qihoo360_a_orange_icon = 2130837531;
        public static final int qihoo360_a_upglide = 2130837532;
        public static final int qihoo360bg_text_bounced = 2130837533;
        public static final int run01 = 2130837534;
        public static final int run02 = 2130837535;
        public static final int run03 = 2130837536;
        public static final int run04 = 2130837537;
        public static final int run05 = 2130837538;
        public static final int run06 = 2130837539;
        public static final int run07 = 2130837540;
        public static final int run08 = 2130837541;
        public static final int scrollbar_useragree_shape = 2130837542;
        public static final int splash = 2130837543;
        public static final int splash_anzhi = 2130837544;
        public static final int splash_baidu = 2130837545;
        public static final int umcsdk_check_image = 2130837546;
        public static final int umcsdk_exception_bg = 2130837547;
        public static final int umcsdk_exception_icon = 2130837548;
        public static final int umcsdk_get_smscode_btn_bg = 2130837549;
        public static final int umcsdk_load_complete_w = 2130837550;
        public static final int umcsdk_load_dot_white = 2130837551;
        public static final int umcsdk_login_btn_bg = 2130837552;
        public static final int umcsdk_login_btn_normal = 2130837553;
        public static final int umcsdk_login_btn_press = 2130837554;
        public static final int umcsdk_login_btn_unable = 2130837555;
        public static final int umcsdk_mobile_logo = 2130837556;
        public static final int umcsdk_return_bg = 2130837557;
        public static final int umcsdk_shape_input = 2130837558;
        public static final int umcsdk_sms_normal = 2130837559;
        public static final int umcsdk_sms_press = 2130837560;
        public static final int umcsdk_sms_unable = 2130837561;
        public static final int umcsdk_toast_bg = 2130837562;
        public static final int umcsdk_uncheck_image = 2130837563;
        public static final int waiting = 2130837564;
        public static final int waiting_dian1 = 2130837565;
        public static final int waiting_dian2 = 2130837566;
        public static final int waiting_dian3 = 2130837567;
        public static final int waiting_dian4 = 2130837568;
        public static final int waiting_dian5 = 2130837569;
        public static final int waiting_dian6 = 2130837570;
    }

    public static final class id {
        public static final int FrameLayout1 = 2131361813;
        public static final int column_line = 2131361806;
        public static final int dialog_useragree_show_childagreement_btn = 2131361794;
        public static final int dialog_useragree_show_confirm = 2131361796;
        public static final int dialog_useragree_show_confirm_textview = 2131361795;
        public static final int dialog_useragree_show_privacyragreement_btn = 2131361793;
        public static final int dialog_useragree_show_useragreement_btn = 2131361792;
        public static final int dialog_useragree_view_childagreement_btn = 2131361799;
        public static final int dialog_useragree_view_confirm_cancel = 2131361801;
        public static final int dialog_useragree_view_confirm_ok = 2131361802;
        public static final int dialog_useragree_view_confirm_textview = 2131361800;
        public static final int dialog_useragree_view_privacyragreement_btn = 2131361798;
        public static final int dialog_useragree_view_useragreement_btn = 2131361797;
        public static final int headup2 = 2131361822;
        public static final int headup_line = 2131361821;
        public static final int image = 2131361824;
        public static final int imageView = 2131361826;
        public static final int ledo_title = 2131361803;
        public static final int ledowebView = 2131361808;
        public static final int ledowebviewfinish = 2131361811;
        public static final int ledowebviewgoback = 2131361809;
        public static final int ledowebviewgofoward = 2131361810;
        public static final int linearLayout1 = 2131361829;
        public static final int linearLayout2 = 2131361830;
        public static final int linearLayout3 = 2131361833;
        public static final int logoImageView = 2131361823;
        public static final int message = 2131361804;
        public static final int no = 2131361805;
        public static final int puchIconImg = 2131361815;
        public static final int pushContentTV = 2131361820;
        public static final int pushTitleTV = 2131361818;
        public static final int pushTsTv = 2131361819;
        public static final int relativeLayout2 = 2131361825;
        public static final int textViewCurVer = 2131361832;
        public static final int textViewCurVerLabel = 2131361831;
        public static final int textViewInfo = 2131361828;
        public static final int textViewNewVer = 2131361835;
        public static final int textViewNewVerLabel = 2131361834;
        public static final int textViewPercent = 2131361827;
        public static final int titleLayout = 2131361817;
        public static final int videoContainer = 2131361836;
        public static final int welfare_itemLayout = 2131361812;
        public static final int welfare_linearLayout = 2131361816;
        public static final int welfareframelayout_root = 2131361814;
        public static final int yes = 2131361807;
    }

    public static final class layout {
        public static final int dialog_useragree_show = 2130903040;
        public static final int dialog_useragree_view = 2130903041;
        public static final int ledo_dialog = 2130903042;
        public static final int ledo_webview = 2130903043;
        public static final int push_sdk_icon_text_headup_view = 2130903044;
        public static final int push_sdk_icon_text_view = 2130903045;
        public static final int selogo = 2130903046;
        public static final int updateengine = 2130903047;
    }

    public static final class raw {
        public static final int aya = 2131099648;
    }

    public static final class string {
        public static final int apkName = 2131230729;
        public static final int app_name = 2131230720;
        public static final int bangbangexittip1 = 2131230769;
        public static final int bangbangexittip2 = 2131230770;
        public static final int bangbangexityes = 2131230771;
        public static final int channel = 2131230786;
        public static final int channelid_name = 2131230787;
        public static final int channel_id = 2131230731;
        public static final int copyfinishtip = 2131230722;
        public static final int copytip = 2131230721;
        public static final int cpID = 2131230795;
        public static final int crash_log_url = 2131230736;
        public static final int currentres = 2131230737;
        public static final int curversion = 2131230779;
        public static final int enterBBS = 2131230784;
        public static final int enterFeedback = 2131230785;
        public static final int enterUserCenter = 2131230783;
        public static final int exitno = 2131230726;
        public static final int exittip = 2131230724;
        public static final int exittitle = 2131230723;
        public static final int exitwebview = 2131230742;
        public static final int exitwebviewno = 2131230744;
        public static final int exitwebviewyes = 2131230743;
        public static final int exityes = 2131230725;
        public static final int gameID = 2131230796;
        public static final int initversion = 2131230780;
        public static final int latestres = 2131230738;
        public static final int ld_subplat = 2131230777;
        public static final int merchantID = 2131230791;
        public static final int no_space_tip = 2131230765;
        public static final int nospacemsg = 2131230773;
        public static final int nospaceno = 2131230775;
        public static final int nospacetitle = 2131230772;
        public static final int nospaceyes = 2131230774;
        public static final int payCallbackURL = 2131230793;
        public static final int platform_suffix = 2131230778;
        public static final int platform_typeindex = 2131230776;
        public static final int pushKey = 2131230797;
        public static final int qqAppId = 2131230798;
        public static final int qqAppKey = 2131230799;
        public static final int sdkURL = 2131230794;
        public static final int serverSeqNum = 2131230792;
        public static final int serverversion_ledosoft_url = 2131230730;
        public static final int socialm_app = 2131230802;
        public static final int splashCount = 2131230788;
        public static final int splashTime = 2131230789;
        public static final int sslinvalid = 2131230745;
        public static final int sslinvalidno = 2131230747;
        public static final int sslinvalidyes = 2131230746;
        public static final int strinfo_big_update_tip = 2131230759;
        public static final int strinfo_download_fail = 2131230752;
        public static final int strinfo_download_fail_tip = 2131230753;
        public static final int strinfo_download_finish_tip = 2131230749;
        public static final int strinfo_download_finish_tip2 = 2131230750;
        public static final int strinfo_downloading_tip = 2131230758;
        public static final int strinfo_exit = 2131230763;
        public static final int strinfo_game_name = 2131230748;
        public static final int strinfo_go_on = 2131230764;
        public static final int strinfo_net_connect_retry_tip = 2131230754;
        public static final int strinfo_net_connect_retry_tip2 = 2131230756;
        public static final int strinfo_res_error = 2131230740;
        public static final int strinfo_res_error_verify = 2131230741;
        public static final int strinfo_retry = 2131230762;
        public static final int strinfo_software_update = 2131230766;
        public static final int strinfo_start_download = 2131230757;
        public static final int strinfo_sure = 2131230751;
        public static final int strinfo_update = 2131230768;
        public static final int strinfo_update_fail_tip = 2131230760;
        public static final int strinfo_update_immediate = 2131230767;
        public static final int strinfo_update_retry_tip = 2131230761;
        public static final int strinfo_updating_tip = 2131230755;
        public static final int support_arm64 = 2131230790;
        public static final int update_default_select_url = 2131230734;
        public static final int update_ledosoft_url = 2131230727;
        public static final int update_need_select = 2131230735;
        public static final int update_select_url = 2131230732;
        public static final int updatetips = 2131230739;
        public static final int userName = 2131230782;
        public static final int useragreement = 2131230781;
        public static final int verfile_name = 2131230728;
        public static final int verfile_select_name = 2131230733;
        public static final int wxAppId = 2131230800;
        public static final int wxAppKey = 2131230801;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165185;
        public static final int AppTheme = 2131165186;
        public static final int LedoDialog = 2131165187;
        public static final int chinamobileloginDialog = 2131165189;
        public static final int cmTheme = 2131165190;
        public static final int progressDialog = 2131165188;
        public static final int startup = 2131165184;
    }

    public static final class xml {
        public static final int f_file_paths = 2131034112;
        public static final int ledofilepaths = 2131034113;
        public static final int network_security_config = 2131034114;
    }
}
