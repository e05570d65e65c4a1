package com.ixbetro.push.service;

/**
 * 在运行时必须存在 "R" ，否则不能编译
 */
public final class R {
	private R() { }

	/**
	 * 字符串区域数据
	 */
	public static final class string {
		public static final int login_title = 0x7f09001f;
		public static final int requestLoginServer = 0x7f09002f;
		public static final int netConnectFailed = 0x7f090022;
		public static final int netBreak = 0x7f090021;
		
		public static final int lable_userName = 0x7f09001b;
		public static final int gameGold = 0x7f090015;
		public static final int orderNo = 0x7f090029;
		public static final int createdTime = 0x7f090008;
		public static final int orderStatus = 0x7f09002a;
		public static final int copyOrders = 0x7f090007;
		public static final int payRecords = 0x7f09002c;
		public static final int ok = 0x7f090028;
        public static final int no = 0x7f090024;
        public static final int sureExit = 0x7f090034;
        public static final int enterGame = 0x7f090010;
        public static final int downloading = 0x7f09000f;
        public static final int getServerJsonFailed = 0x7f090017;
        public static final int getServerJsonFailedAndExit = 0x7f090018;
        public static final int selectServer = 0x7f090033;
        public static final int selectFinish = 0x7f090032;
        public static final int LoginServerLoginFailed = 0x7f090001;
        public static final int newerVersion = 0x7f090023;
        public static final int curVersion = 0x7f090009;
        public static final int versionUpdate = 0x7f090053;
        public static final int tooLow = 0x7f09004f;
        public static final int download = 0x7f09000b;
        public static final int versionDownload = 0x7f090052;
        public static final int resouceError = 0x7f090030;
        public static final int installTips = 0x7f09001a;
        public static final int errorParam = 0x7f090012;
        public static final int errorMD5 = 0x7f090011;
        public static final int errorResponse = 0x7f090013;
        public static final int errorTimestamp = 0x7f090014;
        public static final int downloadError = 0x7f09000c;
        public static final int loginAgain = 0x7f09001e;
        public static final int downloadResError = 0x7f09000e;
        public static final int concatKF = 0x7f090006;
        public static final int media = 0x7f090020;
        public static final int notices1 = 0x7f090025;
        public static final int notices2 = 0x7f090026;
        public static final int notices3 = 0x7f090027;
        public static final int tips = 0x7f09004e;
        public static final int ordersTips = 0x7f09002b;
        public static final int downloadMD5Error = 0x7f09000d;
        public static final int LoginServerConnectFailed = 0x7f090000;
        public static final int autoDownload = 0x7f090003;
        public static final int cannotOpenBrowser = 0x7f090004;
        public static final int groupNotices = 0x7f090019;
        public static final int wifiNotices = 0x7f090054;
       
      //通知栏消息        
        public static final int text_btn_on_shortcut = 0x7f090040;
        public static final int text_btn_initAK = 0x7f09003b;
        public static final int text_btn_rich = 0x7f090041;
        public static final int text_btn_setunDisturb = 0x7f090045;
        public static final int text_btn_unbind = 0x7f090047;
        public static final int text_btn_setTags = 0x7f090044;
        public static final int text_btn_delTags = 0x7f090038;
        public static final int text_btn_showTags = 0x7f090046;

        public static final int text_media_title = 0x7f09004a;
        public static final int text_btn_on_push = 0x7f09003f;
        public static final int text_btn_off_push = 0x7f09003e;
        public static final int text_btn_init = 0x7f090039;
        public static final int text_btn_off_lightapp = 0x7f09003d;
        public static final int text_btn_off_app_msg = 0x7f09003c;

        //文字消息
        public static final int text_btn_aidl = 0x7f090037;         
        public static final int text_toast = 0x7f09004b;
        public static final int text_btn_set = 0x7f090043;
        public static final int text_btn_senior = 0x7f090042;
        public static final int text_btn_init1 = 0x7f09003a;
        public static final int text_help = 0x7f090049;

        public static final int text_btn_unread_only_msg = 0x7f090048;  
        
        //tieba
        public static final int tieba_back = 0x7f09004c;
        public static final int tieba_refresh = 0x7f09004d;
        //消息
        public static final int custom_text_hint = 0x7f09000a;
        public static final int log_tip = 0x7f09001c;
        public static final int txt_hit_userName = 0x7f090050;
        public static final int tags_hint = 0x7f090035;
        
        public static final int text_about = 0x7f090036;
        public static final int clear_log = 0x7f090005;
        public static final int updating = 0x7f090051;
        public static final int sdCardNotEnough = 0x7f090031;
        
        public static final int login = 0x7f09001d;

        private string() { }
    }
	
	public static final class dimen {
	    public static final int buttonWidth = 0x7f040002;
	    public static final int helperButton = 0x7f040004;
	    public static final int tipsMarginTop = 0x7f040007;
	    public static final int webMargin = 0x7f040011;
	    public static final int frameLayoutHeight = 0x7f040003;
	    public static final int processHeight = 0x7f040005;
	    public static final int processMargin = 0x7f040006;
	    public static final int updateIconLeft = 0x7f04000c;
	    public static final int updateIconWidth = 0x7f04000d;
	    public static final int updateTipsHeight = 0x7f04000f;
	    public static final int updateButtonMarginLeft = 0x7f040009;
	    public static final int updateButtonPadding = 0x7f04000a;
	    public static final int updateButtonMargin = 0x7f040008;    
	    public static final int updateWidth = 0x7f040010;
	    public static final int updateProcessTips = 0x7f04000e;
	    public static final int updateHeight = 0x7f04000b;
	   
	    public static final int activity_horizontal_margin = 0x7f040000;
	    public static final int activity_vertical_margin = 0x7f040001;

	    private dimen() { }
	}

	/**
	 * 可绘制区域数据
	 */
    public static final class drawable {
        public static final int ic_launcher = 0x7f05000f;
        public static final int icon = 0x7f050010;
        
        // update
        public static final int ixbetro_update_progress = 0x7f05000e;
        public static final int pic_dir = 0x7f050012;
        public static final int picture_unselected = 0x7f050013;
        public static final int pictures_no = 0x7f050014;
        public static final int pictures_selected = 0x7f050015;
        
        public static final int ixbetro_shell_icon = 0x7f05000a;
        public static final int ixbetro_shell_progress = 0x7f05000b;
        public static final int ixbetro_shell_progress_bg1 = 0x7f05000c;
        public static final int ixbetro_shell_progress_bg2 = 0x7f05000d;
        public static final int tank_loading = 0x7f050024;
        public static final int tank_progressbar = 0x7f050025;
        public static final int tank_close = 0x7f050023;
        public static final int tank_return = 0x7f050026;
        public static final int tank_titlebar_bg = 0x7f050027;
        
        //消息推送

        public static final int bpush_list_item_bg = 0x7f050002;

        public static final int bpush_return_btn = 0x7f050004;
        public static final int bpush_top_bg = 0x7f050005;
        public static final int bpush_message_prompt = 0x7f050003;

        public static final int simple_notification_icon = 0x7f05001b;        
        public static final int bpush_lapp_notification_status_icon = 0x7f050001;
        
        public static final int dir_choose = 0x7f050006;

        private drawable() { }
    }

    /**
     * 布局页数据
     */
    public static final class layout {
        /** 调试 */
        public static final int activity_test = 0x7f070001;
        public static final int activity_main = 0x7f070000;
        public static final int grid_item = 0x7f07000e;
        public static final int list_dir = 0x7f07000f;
        public static final int list_dir_item = 0x7f070010;
        public static final int webview = 0x7f07001e;
        public static final int custom_activity = 0x7f070007;
        public static final int ixbetro_logo_view = 0x7f07000c;
        public static final int ixbetro_update_notification = 0x7f07000d;
        //消息推送
        public static final int notification_custom_builder = 0x7f070011;
        public static final int bpush_download_progress = 0x7f070002;
        public static final int bpush_lapp_notification_layout = 0x7f070003;
        public static final int bpush_media_list = 0x7f070004;
        public static final int bpush_media_list_item = 0x7f070005;
        public static final int bpush_setundistur_time = 0x7f070006;

        private layout() { }
    }

    /**
     * 布局页中组建控件的ID
     */
    public static final class id {
        public static final int ivLogo = 0x7f06002f;

        public static final int pbDownload = 0x7f060036;
        public static final int buttonPhotoGallery = 0x7f06001e;
        public static final int softkey = 0x7f06003c;
        public static final int webview = 0x7f060065;
        public static final int close = 0x7f060020;
        public static final int back = 0x7f060002;
        
        public static final int btn_set = 0x7f06001c;
        public static final int btn_guide = 0x7f060017;
        public static final int buttonPhotoGallery3 = 0x7f06001f;
        public static final int end_text = 0x7f060024;
        public static final int start_text = 0x7f06003d;
        public static final int start_time_picker = 0x7f06003e;
        public static final int end_time_picker = 0x7f060025;
        
        public static final int btn_cancel = 0x7f060013;
        
        public static final int text_head = 0x7f06005a;
        public static final int tvName = 0x7f06005e;
        public static final int tvProcess = 0x7f06005f;
        
        public static final int progress = 0x7f060037;
        public static final int imgLogo = 0x7f06002d;
        
        //消息推送
        public static final int bpush_download_icon = 0x7f060003;
        public static final int bpush_download_progress = 0x7f060004;
        public static final int bpush_progress_text = 0x7f060010;
        public static final int bpush_progress_title = 0x7f060011;
        public static final int bpush_progress_percent = 0x7f06000f;
        
        public static final int bpush_lapp_notification_big_icon_imageview = 0x7f060005;

        public static final int bpush_lapp_notification_title_textview = 0x7f060008;
        public static final int bpush_lapp_notification_time_textview = 0x7f060007;
        public static final int bpush_lapp_notification_content_textview = 0x7f060006;
        public static final int notification_icon = 0x7f060032;
        public static final int notification_text = 0x7f060033;
        public static final int notification_time = 0x7f060034;
        public static final int notification_title = 0x7f060035;
        
        public static final int bpush_media_list_from_text = 0x7f060009;
        public static final int bpush_media_list_img = 0x7f06000a;
        public static final int bpush_media_list_return_btn = 0x7f06000b;
        public static final int bpush_media_list_time_text = 0x7f06000c;
        public static final int bpush_media_list_title = 0x7f06000d;
        public static final int bpush_media_none_layout = 0x7f06000e;
        public static final int bpush_type_listview = 0x7f060012;
        
        public static final int id_item_image = 0x7f06002a;
        public static final int id_item_select = 0x7f06002b;
        public static final int title_text = 0x7f06005c;
        public static final int title = 0x7f06005b;
        
        public static final int id_list_dir = 0x7f06002c;
        public static final int id_dir_item_image = 0x7f060028;
        public static final int id_dir_item_name = 0x7f060029;
        public static final int id_dir_item_count = 0x7f060027;     

        private id() { }
    }

    /**
     * 颜色
     */
    public static final class color {
        public static final int fontColor1 = 0x7f030001;
        public static final int fontColor2 = 0x7f030004;
        public static final int fontColor6 = 0x7f030005;
        public static final int bg_gray = 0x7f030000;
        
        public static final int waitBackground = 0x7f03000e;
        
        public static final int fontColor12 = 0x7f030002;
        public static final int fontColor14 = 0x7f030003;
        
        public static final int push_baidu_black = 0x7f030006;
        public static final int push_baidu_blue = 0x7f030007;
        public static final int push_baidu_green = 0x7f030008;
        public static final int push_baidu_red = 0x7f030009;
        public static final int push_baidu_white = 0x7f03000a;
        public static final int tieba_backgroundcolor = 0x7f03000c;
        public static final int translucence = 0x7f03000d;

        private color() { }
    }

    /**
     * 动画
     */
    public static final class anim {
        public static final int slide_in = 0x7f010000;
        public static final int slide_out = 0x7f010001;

        private anim() { }
    }

    /**
     * 风格设置
     */
    public static final class style {
        // 更新提示窗口
        public static final int updateTips = 0x7f0a001a;
        public static final int updateFontsTips = 0x7f0a0019;
        public static final int updateWaiting = 0x7f0a001b;
        public static final int installButtonFont = 0x7f0a000a;
        public static final int downloadButtonFont = 0x7f0a0004;
        public static final int percentFont = 0x7f0a000e;
        public static final int versionFont = 0x7f0a001c;
        public static final int titleFont = 0x7f0a0014;

        public static final int AppBaseTheme = 0x7f0a0000;

        /**
         * Application theme.
         */
        public static final int AppTheme = 0x7f0a0001;

        public static final int anim_popup_dir = 0x7f0a0002;
        public static final int listsContent = 0x7f0a000b;
        public static final int listsTitle = 0x7f0a000c;
        public static final int ordersTip = 0x7f0a000d;
        public static final int title_back_info = 0x7f0a0015;
        public static final int title_info = 0x7f0a0016;
        public static final int title_info_shadow = 0x7f0a0017;
        public static final int title_margin = 0x7f0a0018;
        
        public static final int comm_controls = 0x7f0a0003;

        private style() { }
    }
}
