package com.quarolio.btstopwatch;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
        public static final int aspectRatioX=0x7f010002;
        public static final int aspectRatioY=0x7f010003;
        public static final int fixAspectRatio=0x7f010001;
        public static final int guidelines=0x7f010000;
        public static final int imageResource=0x7f010004;
    }
    public static final class anim {
        public static final int spinner=0x7f040000;
    }
    public static final class array {
        public static final int connect_text_array=0x7f070000;
        public static final int player_text_array=0x7f070001;
    }
    public static final class color {
        public static final int black_translucent=0x7f080000;
        public static final int menu_color=0x7f080001;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int about_notification=0x7f020001;
        public static final int activated_background=0x7f020002;
        public static final int add_icon=0x7f020003;
        public static final int background=0x7f020004;
        public static final int bluetooth_icon=0x7f020005;
        public static final int bottom_blue=0x7f020006;
        public static final int bts_icon=0x7f020007;
        public static final int checkbox_btn=0x7f020008;
        public static final int checkbox_btn_on=0x7f020009;
        public static final int checkbox_click=0x7f02000a;
        public static final int confirm=0x7f02000b;
        public static final int connect=0x7f02000c;
        public static final int drawer_shadow=0x7f02000d;
        public static final int edit_text=0x7f02000e;
        public static final int forward_icon=0x7f02000f;
        public static final int ic_action_about=0x7f020010;
        public static final int ic_action_camera=0x7f020011;
        public static final int ic_action_cloud=0x7f020012;
        public static final int ic_action_email=0x7f020013;
        public static final int ic_action_gamepad=0x7f020014;
        public static final int ic_action_good=0x7f020015;
        public static final int ic_action_group=0x7f020016;
        public static final int ic_action_help=0x7f020017;
        public static final int ic_action_import_export=0x7f020018;
        public static final int ic_action_labels=0x7f020019;
        public static final int ic_action_search=0x7f02001a;
        public static final int ic_action_settings=0x7f02001b;
        public static final int ic_action_video=0x7f02001c;
        public static final int ic_drawer=0x7f02001d;
        public static final int ic_launcher=0x7f02001e;
        public static final int icon=0x7f02001f;
        public static final int lap_icon=0x7f020020;
        public static final int large_set_player=0x7f020021;
        public static final int large_upload_image_icon=0x7f020022;
        public static final int left_fill_white_selection=0x7f020023;
        public static final int left_white_selection=0x7f020024;
        public static final int memory_mode_selector=0x7f020025;
        public static final int menu_bar_background=0x7f020026;
        public static final int pacer=0x7f020027;
        public static final int player=0x7f020028;
        public static final int player_photo_icon=0x7f020029;
        public static final int progress_hud_bg=0x7f02002a;
        public static final int retake=0x7f02002b;
        public static final int right_fill_white_selection=0x7f02002c;
        public static final int right_white_selection=0x7f02002d;
        public static final int search_orange_button=0x7f02002e;
        public static final int search_small_icon=0x7f02002f;
        public static final int share_icon=0x7f020030;
        public static final int single_mode_selector=0x7f020031;
        public static final int spinner_0=0x7f020032;
        public static final int spinner_1=0x7f020033;
        public static final int spinner_10=0x7f020034;
        public static final int spinner_11=0x7f020035;
        public static final int spinner_2=0x7f020036;
        public static final int spinner_3=0x7f020037;
        public static final int spinner_4=0x7f020038;
        public static final int spinner_5=0x7f020039;
        public static final int spinner_6=0x7f02003a;
        public static final int spinner_7=0x7f02003b;
        public static final int spinner_8=0x7f02003c;
        public static final int spinner_9=0x7f02003d;
        public static final int split_icon=0x7f02003e;
        public static final int stroke=0x7f02003f;
        public static final int timer=0x7f020040;
        public static final int transparent_square_notification=0x7f020041;
        public static final int trash_icon=0x7f020042;
        public static final int ultrak_logo=0x7f020043;
        public static final int user1=0x7f020044;
        public static final int user2=0x7f020045;
        public static final int view_manual=0x7f020046;
    }
    public static final class id {
        public static final int CropImageView=0x7f0b0034;
        public static final int CropOverlayView=0x7f0b0007;
        public static final int ImageView_image=0x7f0b0006;
        public static final int action_settings=0x7f0b0071;
        public static final int addPacerImageView=0x7f0b002c;
        public static final int addPacerProgramImageView=0x7f0b0032;
        public static final int addPlayerImageView=0x7f0b003e;
        public static final int batteryLevelTextView=0x7f0b0019;
        public static final int batteryLevelTitleTextView=0x7f0b0018;
        public static final int bottomRelativeLayout=0x7f0b001b;
        public static final int cancelImageView=0x7f0b0035;
        public static final int centralLabelTextView=0x7f0b0067;
        public static final int changeModeImageView=0x7f0b0055;
        public static final int checkboxImageView=0x7f0b005c;
        public static final int connectEndTextView=0x7f0b001d;
        public static final int connectFrontTextView=0x7f0b001c;
        public static final int connectImageView=0x7f0b0059;
        public static final int connection_state=0x7f0b001e;
        public static final int content_frame=0x7f0b0004;
        public static final int cropButtonImageView=0x7f0b0036;
        public static final int croppedImageView=0x7f0b0038;
        public static final int cycleTextView=0x7f0b0052;
        public static final int data_value=0x7f0b001f;
        public static final int dateTextView=0x7f0b004f;
        public static final int deleteImageView=0x7f0b002b;
        public static final int deviceIdTextView=0x7f0b0058;
        public static final int deviceNameEditText=0x7f0b0057;
        public static final int device_listview=0x7f0b0020;
        public static final int distanceButtonTextView=0x7f0b0065;
        public static final int distanceTextView=0x7f0b0064;
        public static final int doneImageView=0x7f0b0027;
        public static final int doneRelativeLayout=0x7f0b0026;
        public static final int doneTextView=0x7f0b0039;
        public static final int drawerSpinner=0x7f0b0009;
        public static final int drawerTitle=0x7f0b000e;
        public static final int drawer_icon=0x7f0b0010;
        public static final int drawer_itemName=0x7f0b0011;
        public static final int drawer_layout=0x7f0b0003;
        public static final int eventEditText=0x7f0b0048;
        public static final int eventLineView=0x7f0b0047;
        public static final int eventNameEditText=0x7f0b004e;
        public static final int eventNameTextView=0x7f0b0062;
        public static final int firstHeaderLayout=0x7f0b000b;
        public static final int firstHeaderTitle=0x7f0b000c;
        public static final int forwardImageView=0x7f0b005b;
        public static final int frag1_icon=0x7f0b0021;
        public static final int frag1_text=0x7f0b0022;
        public static final int freqTextView=0x7f0b0051;
        public static final int frequencyNumberPicker=0x7f0b0023;
        public static final int frequencyTextView=0x7f0b005a;
        public static final int headerLayout=0x7f0b000d;
        public static final int infoLinearLayout=0x7f0b001a;
        public static final int isSyncTextView=0x7f0b005e;
        public static final int itemLayout=0x7f0b000f;
        public static final int lapNoTextView=0x7f0b0069;
        public static final int lapTextView=0x7f0b006a;
        public static final int leftLabelTextView=0x7f0b0066;
        public static final int left_drawer=0x7f0b0005;
        public static final int left_pic=0x7f0b0012;
        public static final int logoImageView=0x7f0b0015;
        public static final int logoLayout=0x7f0b000a;
        public static final int memoryModeImageView=0x7f0b002f;
        public static final int memoryTextView=0x7f0b0030;
        public static final int menu_cancel=0x7f0b0070;
        public static final int menu_edit=0x7f0b006f;
        public static final int menu_refresh=0x7f0b006c;
        public static final int menu_scan=0x7f0b006d;
        public static final int menu_stop=0x7f0b006e;
        public static final int message=0x7f0b0061;
        public static final int minNumberPicker=0x7f0b0024;
        public static final int nameEditText=0x7f0b0043;
        public static final int nameLineView=0x7f0b0042;
        public static final int newPlayerLinearLayout=0x7f0b003b;
        public static final int off=0x7f0b0000;
        public static final int on=0x7f0b0001;
        public static final int onTouch=0x7f0b0002;
        public static final int pacerListview=0x7f0b002a;
        public static final int pacerProgramListview=0x7f0b0031;
        public static final int pacerProgramNameEditText=0x7f0b0029;
        public static final int pacerProgramTextView=0x7f0b005d;
        public static final int periodImageView=0x7f0b0046;
        public static final int periodLineView=0x7f0b0044;
        public static final int periodTextView=0x7f0b0045;
        public static final int playerImageImageView=0x7f0b005f;
        public static final int playerImageView=0x7f0b0041;
        public static final int playerListview=0x7f0b003a;
        public static final int playerNameEditText=0x7f0b0040;
        public static final int playerNameTextView=0x7f0b003f;
        public static final int previewTextView=0x7f0b0037;
        public static final int recordCountTextView=0x7f0b004a;
        public static final int scrollview=0x7f0b0033;
        public static final int searchImageView=0x7f0b0049;
        public static final int secNumberPicker=0x7f0b0025;
        public static final int setPlayerImageView=0x7f0b004d;
        public static final int shareImageView=0x7f0b004c;
        public static final int singleModeImageView=0x7f0b002d;
        public static final int singleTextView=0x7f0b002e;
        public static final int speedButtonTextView=0x7f0b0068;
        public static final int speedTextView=0x7f0b006b;
        public static final int spinnerImageView=0x7f0b0060;
        public static final int spinnerLayout=0x7f0b0008;
        public static final int stroke_history_listview=0x7f0b004b;
        public static final int sub_text_email=0x7f0b0014;
        public static final int text_main_name=0x7f0b0013;
        public static final int timeTextView=0x7f0b0050;
        public static final int time_history_detail_listview=0x7f0b0054;
        public static final int time_history_listview=0x7f0b0053;
        public static final int topLinearLayout=0x7f0b0028;
        public static final int totalTimeTextView=0x7f0b0063;
        public static final int trip1TextView=0x7f0b003c;
        public static final int trip2TextView=0x7f0b003d;
        public static final int versionTextView=0x7f0b0017;
        public static final int versionTitleTextView=0x7f0b0016;
        public static final int webView=0x7f0b0056;
    }
    public static final class layout {
        public static final int actionbar_indeterminate_progress=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int crop_image_view=0x7f030002;
        public static final int custom_drawer_item=0x7f030003;
        public static final int custom_spinner_item=0x7f030004;
        public static final int fragment_about=0x7f030005;
        public static final int fragment_connect=0x7f030006;
        public static final int fragment_layout_one=0x7f030007;
        public static final int fragment_pacer=0x7f030008;
        public static final int fragment_pacer_program=0x7f030009;
        public static final int fragment_pacer_settings=0x7f03000a;
        public static final int fragment_photo_edit=0x7f03000b;
        public static final int fragment_player=0x7f03000c;
        public static final int fragment_player_detail=0x7f03000d;
        public static final int fragment_search=0x7f03000e;
        public static final int fragment_stroke_records=0x7f03000f;
        public static final int fragment_stroke_records_detail=0x7f030010;
        public static final int fragment_time_records=0x7f030011;
        public static final int fragment_time_records_detail=0x7f030012;
        public static final int fragment_view_manual=0x7f030013;
        public static final int listitem_device=0x7f030014;
        public static final int pacer_itemlist=0x7f030015;
        public static final int pacer_program_itemlist=0x7f030016;
        public static final int player_itemlist=0x7f030017;
        public static final int progress_hud=0x7f030018;
        public static final int stroke_history_itemlist=0x7f030019;
        public static final int time_history_detail_itemlist_header=0x7f03001a;
        public static final int time_history_itemlist=0x7f03001b;
        public static final int time_history_lap_mode_itemlist=0x7f03001c;
    }
    public static final class menu {
        public static final int connect=0x7f0a0000;
        public static final int edit=0x7f0a0001;
        public static final int main=0x7f0a0002;
    }
    public static final class string {
        public static final int about=0x7f090000;
        public static final int action_settings=0x7f090001;
        public static final int all=0x7f090002;
        public static final int app_name=0x7f090003;
        public static final int battery_level=0x7f090004;
        public static final int ble_not_supported=0x7f090005;
        public static final int build=0x7f090006;
        public static final int cancel=0x7f090007;
        public static final int choose_existing_photo=0x7f090008;
        public static final int company_adress_line_1=0x7f090009;
        public static final int company_adress_line_2=0x7f09000a;
        public static final int company_adress_line_3=0x7f09000b;
        public static final int connect=0x7f09000c;
        public static final int connect_end=0x7f09000d;
        public static final int connect_error=0x7f09000e;
        public static final int connect_front=0x7f09000f;
        public static final int connected=0x7f090010;
        public static final int connecting=0x7f090011;
        public static final int connection=0x7f090012;
        public static final int crop=0x7f090013;
        public static final int cycles_per_minute=0x7f090014;
        public static final int disconnected=0x7f090015;
        public static final int distance=0x7f090016;
        public static final int distance_input=0x7f090017;
        public static final int done=0x7f090018;
        public static final int downloading=0x7f090019;
        public static final int drawer_close=0x7f09001a;
        public static final int drawer_open=0x7f09001b;
        public static final int edit=0x7f09001c;
        public static final int email_line_1=0x7f09001d;
        public static final int email_line_2=0x7f09001e;
        public static final int enter_event=0x7f09001f;
        public static final int enter_name=0x7f090020;
        public static final int enter_the_program_name=0x7f090021;
        public static final int error_bluetooth_not_supported=0x7f090022;
        public static final int event=0x7f090023;
        public static final int event_name=0x7f090024;
        public static final int fax=0x7f090025;
        public static final int frequency=0x7f090026;
        public static final int id=0x7f090027;
        public static final int kilometer=0x7f090028;
        public static final int lap=0x7f090029;
        public static final int lap_s=0x7f09002a;
        public static final int laps=0x7f09002b;
        public static final int last_sync_time=0x7f09002c;
        public static final int memory_mode=0x7f09002d;
        public static final int menu_scan=0x7f09002e;
        public static final int menu_stop=0x7f09002f;
        public static final int meter=0x7f090030;
        public static final int miles=0x7f090031;
        public static final int minute=0x7f090032;
        public static final int minute_short=0x7f090033;
        public static final int my_stopwatch=0x7f090034;
        public static final int name=0x7f090035;
        public static final int name_empty=0x7f090036;
        public static final int name_same_pacer_program=0x7f090037;
        public static final int name_same_player=0x7f090038;
        public static final int number=0x7f090039;
        public static final int ok=0x7f09003a;
        public static final int one_only=0x7f09003b;
        public static final int other_options=0x7f09003c;
        public static final int pacer_settings=0x7f09003d;
        public static final int pause=0x7f09003e;
        public static final int period=0x7f09003f;
        public static final int player=0x7f090040;
        public static final int player_apply=0x7f090041;
        public static final int player_trips1=0x7f090042;
        public static final int player_trips2=0x7f090043;
        public static final int players=0x7f090044;
        public static final int please_input_vaild_time=0x7f090045;
        public static final int preview=0x7f090046;
        public static final int record=0x7f090047;
        public static final int records=0x7f090048;
        public static final int search=0x7f090049;
        public static final int second=0x7f09004a;
        public static final int second_short=0x7f09004b;
        public static final int single_mode=0x7f09004c;
        public static final int speed=0x7f09004d;
        public static final int split=0x7f09004e;
        public static final int stopwatch_name=0x7f09004f;
        public static final int stroke_records=0x7f090050;
        public static final int support_ten_pacer=0x7f090051;
        public static final int sync_all=0x7f090052;
        public static final int sync_completed=0x7f090053;
        public static final int sync_when_connected=0x7f090054;
        public static final int take_photo=0x7f090055;
        public static final int tel=0x7f090056;
        public static final int time=0x7f090057;
        public static final int time_records=0x7f090058;
        public static final int total=0x7f090059;
        public static final int unknown_characteristic=0x7f09005a;
        public static final int unknown_device=0x7f09005b;
        public static final int unknown_service=0x7f09005c;
        public static final int update=0x7f09005d;
        public static final int version=0x7f09005e;
        public static final int version_number=0x7f09005f;
        public static final int view_manual=0x7f090060;
        public static final int warning_pacer=0x7f090061;
        public static final int website_line_1=0x7f090062;
        public static final int website_line_2=0x7f090063;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
        public static final int MyActionBar=0x7f060002;
        public static final int ProgressHUD=0x7f060003;
    }
    public static final class styleable {
        /**  Attributes that can be used with a CropImageView.
         **/
        public static final int[] CropImageView={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        /**  The index of the <code>fixAspectRatio</code> attribute.
         
         **/
        public static final int CropImageView_fixAspectRatio=1;
        /**  The index of the <code>aspectRatioX</code> attribute.
         
         **/
        public static final int CropImageView_aspectRatioX=2;
        /**  The index of the <code>aspectRatioY</code> attribute.
         
         **/
        public static final int CropImageView_aspectRatioY=3;
        /**  The index of the <code>imageResource</code> attribute.
         
         **/
        public static final int CropImageView_imageResource=4;
        /**  The index of the <code>guidelines</code> attribute.
         **/
        public static final int CropImageView_guidelines=0x00000000;
    };
}
