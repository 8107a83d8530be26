package com.ixnolor.facesketch;

public final class R {
    public static final class anim {
        public static final int push_left_in=0x7f040000;
        public static final int push_left_out=0x7f040001;
        public static final int push_right_in=0x7f040002;
        public static final int push_right_out=0x7f040003;
        public static final int rotate=0x7f040004;
    }
    public static final class attr {
        /** 圆环的最大进度值
    <p>must be a integer value,such as "<code>100</code>"</p>
     */
        public static final int Inside_Interval=0x7f010005;
        /** 圆环进度的画笔颜色
    <p>must have <code>#</code></p>
     */
        public static final int Paint_Color=0x7f010003;
        /** 圆环进度的画笔宽度
     */
        public static final int Paint_Width=0x7f010002;
        /** 底层的进度
    <p>true/false</p>
     */
        public static final int Show_Bottom=0x7f010004;
        /** 指定圆环是否填充
    <p>true/false</p>
     */
        public static final int fill=0x7f010001;
        /** 圆环的最大进度值
    <p>must be a integer value,such as "<code>100</code>"</p>
     */
        public static final int max=0x7f010000;
    }
    public static final class color {
        public static final int black=0x7f050001;
        public static final int blue=0x7f050005;
        public static final int green=0x7f050002;
        public static final int grey=0x7f050006;
        public static final int lite_blue=0x7f050004;
        public static final int orange=0x7f050003;
        public static final int white=0x7f050000;
    }
    public static final class drawable {
        public static final int app_first=0x7f020000;
        public static final int app_log=0x7f020001;
        public static final int back=0x7f020002;
        public static final int back_color=0x7f020003;
        public static final int background=0x7f020004;
        public static final int background3=0x7f020005;
        public static final int banner=0x7f020006;
        public static final int bbg=0x7f020007;
        public static final int blankp=0x7f020008;
        public static final int buttonbackground=0x7f020009;
        public static final int buttonbg=0x7f02000a;
        public static final int buttonleft=0x7f02000b;
        public static final int buttonleft11=0x7f02000c;
        public static final int buttonleftpressed=0x7f02000d;
        public static final int buttonleftpressed11=0x7f02000e;
        public static final int buttonmiddle=0x7f02000f;
        public static final int buttonmiddlepressed=0x7f020010;
        public static final int buttonpressed=0x7f020011;
        public static final int buttonright=0x7f020012;
        public static final int buttonright11=0x7f020013;
        public static final int buttonrightpressed=0x7f020014;
        public static final int buttonrightpressed11=0x7f020015;
        public static final int circle=0x7f020016;
        public static final int close=0x7f020017;
        public static final int companylogo=0x7f020018;
        public static final int dialogborder=0x7f020019;
        public static final int dot2=0x7f02001a;
        public static final int dot3=0x7f02001b;
        public static final int facebook_icon=0x7f02001c;
        public static final int facebookupload=0x7f02001d;
        public static final int facebookupload_color=0x7f02001e;
        public static final int facesketchicon=0x7f02001f;
        public static final int gift=0x7f020020;
        public static final int giftbox_color=0x7f020021;
        public static final int horizontalbarbackground=0x7f020022;
        public static final int ic_launcher=0x7f020023;
        public static final int icon=0x7f020024;
        public static final int icon_camera=0x7f020025;
        public static final int icon_facebook=0x7f020026;
        public static final int icon_hack=0x7f020027;
        public static final int icon_photo=0x7f020028;
        public static final int imagebg=0x7f020029;
        public static final int imageviewbackground=0x7f02002a;
        public static final int login=0x7f02002b;
        public static final int login1=0x7f02002c;
        public static final int login2=0x7f02002d;
        public static final int login_button=0x7f02002e;
        public static final int login_down=0x7f02002f;
        public static final int logo=0x7f020030;
        public static final int logout=0x7f020031;
        public static final int logout_button=0x7f020032;
        public static final int logout_down=0x7f020033;
        public static final int me=0x7f020034;
        public static final int my_border=0x7f020035;
        public static final int next=0x7f020036;
        public static final int photo_frame=0x7f020037;
        public static final int prev=0x7f020038;
        public static final int previewbg=0x7f020039;
        public static final int progresscolor=0x7f02003a;
        public static final int save=0x7f02003b;
        public static final int save_color=0x7f02003c;
        public static final int sectionbg=0x7f02003d;
        public static final int splash=0x7f02003e;
        public static final int splashbg=0x7f02003f;
        public static final int stack_bg=0x7f020040;
        public static final int tabbarbackground=0x7f020041;
        public static final int tabbuttonbackground=0x7f020042;
        public static final int topbarbackground=0x7f020043;
        public static final int trial1_icon=0x7f020044;
        public static final int trial6=0x7f020045;
        public static final int x=0x7f020046;
    }
    public static final class id {
        public static final int Abulmlist=0x7f090000;
        public static final int Fr1=0x7f090067;
        public static final int Fr2=0x7f090068;
        public static final int Fr3=0x7f09006a;
        public static final int Fr4=0x7f09006c;
        public static final int FrameFd=0x7f09000c;
        public static final int Framep0=0x7f090036;
        public static final int Framep1=0x7f090039;
        public static final int Framep2=0x7f09003c;
        public static final int Framep3=0x7f09003e;
        public static final int Framep4=0x7f090040;
        public static final int Framep5=0x7f090042;
        public static final int Framep6=0x7f090044;
        public static final int Framep7=0x7f090046;
        public static final int Framep8=0x7f090048;
        public static final int LayoutFd=0x7f09000a;
        public static final int LinearPhoto=0x7f09000f;
        public static final int ScrollView01=0x7f090022;
        public static final int accessTokenButton=0x7f09004a;
        public static final int adView=0x7f090035;
        public static final int albumnofound=0x7f090002;
        public static final int albumtab=0x7f090072;
        public static final int apiOutput=0x7f090081;
        public static final int apiOutputLabel=0x7f090080;
        public static final int backParentButton=0x7f090052;
        public static final int button1=0x7f09008a;
        public static final int button2=0x7f09008d;
        public static final int buttonLike=0x7f09002e;
        public static final int buttonPreview=0x7f09002b;
        public static final int buttonPrintOut=0x7f09002d;
        public static final int buttonSaveLocal=0x7f09002c;
        public static final int connection_name=0x7f090006;
        public static final int connections_list=0x7f09001d;
        public static final int delete_post_button=0x7f090083;
        public static final int editText1=0x7f09000b;
        public static final int extended_permissions_list=0x7f090066;
        public static final int fieldsAndConnectionsButton=0x7f090050;
        public static final int fields_checkbox=0x7f09001e;
        public static final int fields_info=0x7f09001f;
        public static final int fields_layout=0x7f09001a;
        public static final int fields_list=0x7f09001c;
        public static final int fqlOutput=0x7f090023;
        public static final int fqlquery=0x7f090020;
        public static final int friend_item=0x7f090024;
        public static final int friend_permissions_list=0x7f090065;
        public static final int friends_list=0x7f090028;
        public static final int friendtab=0x7f090073;
        public static final int fullimage=0x7f090008;
        public static final int fullscreen=0x7f090029;
        public static final int get_fields_button=0x7f09001b;
        public static final int get_permissions_button=0x7f090063;
        public static final int graphDomain=0x7f09004b;
        public static final int historylist=0x7f090057;
        public static final int historytext=0x7f090056;
        public static final int horizontalScrollView1=0x7f09002f;
        public static final int imageButtoncamera=0x7f090078;
        public static final int imageButtongallery=0x7f090077;
        public static final int imageView1=0x7f090060;
        public static final int imageView2=0x7f090069;
        public static final int imageView3=0x7f09006b;
        public static final int imageView4=0x7f09006d;
        public static final int imageViewB=0x7f090018;
        public static final int imageViewIV=0x7f090089;
        public static final int imageViewPreview=0x7f090003;
        public static final int imageViewProfile=0x7f090055;
        public static final int imageViewfull=0x7f090030;
        public static final int imageViewp0=0x7f090037;
        public static final int imageViewp1=0x7f09003a;
        public static final int imageViewp2=0x7f09003d;
        public static final int imageViewp3=0x7f09003f;
        public static final int imageViewp4=0x7f090041;
        public static final int imageViewp5=0x7f090043;
        public static final int imageViewp6=0x7f090045;
        public static final int imageViewp7=0x7f090047;
        public static final int imageViewp8=0x7f090049;
        public static final int info=0x7f090027;
        public static final int inputId=0x7f09004c;
        public static final int layout_root=0x7f090007;
        public static final int linearLayout1=0x7f090034;
        public static final int listView1=0x7f09000d;
        public static final int listViewPic=0x7f090075;
        public static final int log_in=0x7f090090;
        public static final int log_out=0x7f09008f;
        public static final int login=0x7f09005d;
        public static final int main_api_item=0x7f09005f;
        public static final int main_list=0x7f09005e;
        public static final int meButton=0x7f09004d;
        public static final int name=0x7f090026;
        public static final int nextindic=0x7f090031;
        public static final int output=0x7f090053;
        public static final int permission_checkbox=0x7f090061;
        public static final int permission_detail=0x7f090062;
        public static final int phototab=0x7f090074;
        public static final int place_location=0x7f09006f;
        public static final int place_name=0x7f09006e;
        public static final int places_list=0x7f090070;
        public static final int preindic=0x7f090032;
        public static final int profile_pic=0x7f090025;
        public static final int progressBar1=0x7f090059;
        public static final int progressBarAlbum=0x7f090001;
        public static final int progressBarDownload=0x7f090033;
        public static final int progressBardl=0x7f090009;
        public static final int progressBarfd=0x7f09000e;
        public static final int r1=0x7f090087;
        public static final int r2=0x7f090088;
        public static final int r3=0x7f09008c;
        public static final int refresh_button=0x7f09007d;
        public static final int relativeLayout1=0x7f090058;
        public static final int scrollView1=0x7f090010;
        public static final int section=0x7f090054;
        public static final int submitButton=0x7f09004f;
        public static final int submit_button=0x7f090021;
        public static final int tabHost=0x7f090019;
        public static final int table1=0x7f090011;
        public static final int tableRow1=0x7f090012;
        public static final int tableRow2=0x7f090013;
        public static final int tableRow3=0x7f090014;
        public static final int tableRow4=0x7f090015;
        public static final int tableRow5=0x7f090016;
        public static final int tableRowButton=0x7f09002a;
        public static final int tag_photo_button=0x7f090085;
        public static final int textDeleteButton=0x7f09004e;
        public static final int textView0=0x7f090038;
        public static final int textView1=0x7f09003b;
        public static final int textView2=0x7f09005a;
        public static final int textView3=0x7f09008b;
        public static final int textView4=0x7f09008e;
        public static final int textViewLoad=0x7f090017;
        public static final int textViewName=0x7f090004;
        public static final int textViewPNum=0x7f090005;
        public static final int tip_label=0x7f09007e;
        public static final int tokenEdit=0x7f09007a;
        public static final int tokenExpiresEdit=0x7f09007c;
        public static final int tokenExpiresLabel=0x7f09007b;
        public static final int tokenLabel=0x7f090079;
        public static final int topbar=0x7f090076;
        public static final int txt=0x7f09005c;
        public static final int uploadedPhoto=0x7f090086;
        public static final int usefulTip=0x7f09007f;
        public static final int user_permissions_list=0x7f090064;
        public static final int user_pic=0x7f09005b;
        public static final int viewURLButton=0x7f090051;
        public static final int view_photo_button=0x7f090084;
        public static final int view_post_button=0x7f090082;
        public static final int webView1=0x7f090071;
    }
    public static final class layout {
        public static final int ablum=0x7f030000;
        public static final int albumentry=0x7f030001;
        public static final int connection_item=0x7f030002;
        public static final int custom_fullimage_dialog=0x7f030003;
        public static final int fbfd=0x7f030004;
        public static final int fdphoto=0x7f030005;
        public static final int fields_connections_list=0x7f030006;
        public static final int fields_item=0x7f030007;
        public static final int fql_query=0x7f030008;
        public static final int friend_item=0x7f030009;
        public static final int friends_list=0x7f03000a;
        public static final int fullscreen=0x7f03000b;
        public static final int graph_explorer=0x7f03000c;
        public static final int history_list_view=0x7f03000d;
        public static final int history_schedule=0x7f03000e;
        public static final int list_foot=0x7f03000f;
        public static final int main=0x7f030010;
        public static final int main_list_item=0x7f030011;
        public static final int new1=0x7f030012;
        public static final int permission_item=0x7f030013;
        public static final int permissions_list=0x7f030014;
        public static final int photorow=0x7f030015;
        public static final int place_item=0x7f030016;
        public static final int places_list=0x7f030017;
        public static final int printout=0x7f030018;
        public static final int splash=0x7f030019;
        public static final int tabcontent=0x7f03001a;
        public static final int tabview=0x7f03001b;
        public static final int test=0x7f03001c;
        public static final int token_refresh=0x7f03001d;
        public static final int update_post_response=0x7f03001e;
        public static final int upload_photo_response=0x7f03001f;
        public static final int welcome=0x7f030020;
    }
    public static final class menu {
        public static final int main_menu=0x7f080000;
    }
    public static final class string {
        public static final int Graph_FQL_msg=0x7f060024;
        public static final int Graph_FQL_title=0x7f060023;
        public static final int aboutus=0x7f06005f;
        public static final int access_token=0x7f06000a;
        public static final int access_token_expires_label=0x7f060055;
        public static final int access_token_label=0x7f060054;
        public static final int album=0x7f060066;
        public static final int albumnofound=0x7f060065;
        public static final int api_response=0x7f060016;
        public static final int app_action=0x7f060002;
        public static final int app_desc=0x7f060001;
        public static final int app_name=0x7f060000;
        public static final int attention=0x7f060073;
        public static final int back_parent=0x7f060043;
        public static final int can_post_on_wall=0x7f060026;
        public static final int can_post_on_wall_title=0x7f060025;
        public static final int cancel=0x7f060032;
        public static final int check_in_at=0x7f060048;
        public static final int check_in_title=0x7f060041;
        public static final int checkin=0x7f060031;
        public static final int coldcolor=0x7f06005a;
        public static final int colorsketching=0x7f06006d;
        public static final int connectionfail=0x7f060071;
        public static final int connections=0x7f060030;
        public static final int current_location_button=0x7f06003c;
        public static final int delete=0x7f060007;
        public static final int delete_post=0x7f060019;
        public static final int enable_gps=0x7f06004d;
        public static final int enable_gps_title=0x7f06004c;
        public static final int entercaption=0x7f060072;
        public static final int error=0x7f060014;
        public static final int exception=0x7f060012;
        public static final int explorer_message=0x7f06003e;
        public static final int extended=0x7f060035;
        public static final int facebook_error=0x7f060015;
        public static final int facebookerror=0x7f060075;
        public static final int fetching_current_permissions=0x7f06003d;
        public static final int fetching_location=0x7f060047;
        public static final int fields=0x7f06002f;
        public static final int fields_and_connections=0x7f060044;
        public static final int fql_button=0x7f060020;
        public static final int fqlquery=0x7f06004b;
        public static final int friend=0x7f060034;
        public static final int fromcamera=0x7f060062;
        public static final int fromgallery=0x7f060061;
        public static final int gallery_button=0x7f060038;
        public static final int gallery_remote_msg=0x7f060037;
        public static final int gallery_remote_title=0x7f060036;
        public static final int get_default_or_new_location=0x7f06003b;
        public static final int get_fields=0x7f06002e;
        public static final int get_location=0x7f06003a;
        public static final int get_permissions=0x7f060009;
        public static final int gps_settings=0x7f06004e;
        public static final int graph_button=0x7f06001f;
        public static final int graph_domain=0x7f06000b;
        public static final int greycolor=0x7f06005b;
        public static final int greystrong=0x7f06005c;
        public static final int hide_photo=0x7f06001d;
        public static final int imageparsefailed=0x7f060078;
        public static final int label_output=0x7f06000d;
        public static final int lightcolor=0x7f06005e;
        public static final int lightsketch=0x7f060057;
        public static final int loading=0x7f060063;
        public static final int loadmorepic=0x7f060076;
        public static final int loginfacebook=0x7f060060;
        public static final int myphoto=0x7f060067;
        public static final int nearby_places=0x7f06003f;
        public static final int newsfeed=0x7f060068;
        public static final int no=0x7f06002b;
        public static final int no_login=0x7f060008;
        public static final int ok=0x7f060027;
        public static final int original=0x7f060056;
        public static final int permission_detail=0x7f060046;
        public static final int permission_source_tag=0x7f060022;
        public static final int permissions=0x7f060042;
        public static final int permissions_request=0x7f060045;
        public static final int photo_tip=0x7f06004a;
        public static final int photoallloaded=0x7f060077;
        public static final int please_wait=0x7f06001b;
        public static final int post=0x7f060006;
        public static final int post_on_wall=0x7f060029;
        public static final int post_on_wall_title=0x7f060028;
        public static final int post_tip=0x7f060049;
        public static final int preparepreview=0x7f06006c;
        public static final int printout=0x7f060074;
        public static final int refresh_button=0x7f060050;
        public static final int refresh_button_pending=0x7f060051;
        public static final int refresh_token_binding_error=0x7f060053;
        public static final int refresh_token_tip=0x7f060052;
        public static final int refresh_token_title=0x7f06004f;
        public static final int remote_button=0x7f060039;
        public static final int request=0x7f060004;
        public static final int request_message=0x7f060003;
        public static final int reset=0x7f06002d;
        public static final int save=0x7f06002c;
        public static final int savecontent=0x7f06006a;
        public static final int savetitle=0x7f060069;
        public static final int scrolltips=0x7f060064;
        public static final int show_metadata=0x7f06000e;
        public static final int show_picture=0x7f06000f;
        public static final int sketching=0x7f06006e;
        public static final int source_code=0x7f06001a;
        public static final int source_tag=0x7f060021;
        public static final int strongsketch=0x7f060058;
        public static final int submit=0x7f06000c;
        public static final int tag_photo=0x7f06001e;
        public static final int target_url=0x7f060011;
        public static final int times_square_button=0x7f060040;
        public static final int tip_label=0x7f060013;
        public static final int tryagain=0x7f06006b;
        public static final int upload=0x7f060005;
        public static final int uploadfail=0x7f060070;
        public static final int uploadphoto=0x7f06006f;
        public static final int user=0x7f060033;
        public static final int view_photo=0x7f06001c;
        public static final int view_post=0x7f060018;
        public static final int view_source=0x7f060017;
        public static final int view_url=0x7f060010;
        public static final int warmcolor=0x7f060059;
        public static final int warmstring=0x7f06005d;
        public static final int yes=0x7f06002a;
    }
    public static final class style {
        public static final int mydialogstyle=0x7f070000;
    }
    public static final class styleable {
        /** Attributes that can be used with a RoundProgressBar.
       <p>Includes the following attributes:</p>
       <table>
       <colgroup align="left" />
       <colgroup align="left" />
       <tr><th>Attribute</th><th>Description</th></tr>
       <tr><td><code>{@link #RoundProgressBar_fill com.ixnolor.facesketch:fill}</code></td><td>指定圆环是否填充
    <p>true/false</p></td></tr>
       <tr><td><code>{@link #RoundProgressBar_max com.ixnolor.facesketch:max}</code></td><td>圆环的最大进度值
    <p>must be a integer value,such as "<code>100</code>"</p></td></tr>
       <tr><td><code>{@link #RoundProgressBar_Inside_Interval com.ixnolor.facesketch:Inside_Interval}</code></td><td>圆环的最大进度值
    <p>must be a integer value,such as "<code>100</code>"</p></td></tr>
       <tr><td><code>{@link #RoundProgressBar_Paint_Color com.ixnolor.facesketch:Paint_Color}</code></td><td>圆环进度的画笔颜色
    <p>must have <code>#</code></p></td></tr>
       <tr><td><code>{@link #RoundProgressBar_Paint_Width com.ixnolor.facesketch:Paint_Width}</code></td><td>圆环进度的画笔宽度</td></tr>
       <tr><td><code>{@link #RoundProgressBar_Show_Bottom com.ixnolor.facesketch:Show_Bottom}</code></td><td>底层的进度
    <p>true/false</p></td></tr>
       </table>
       @see #RoundProgressBar_fill
       @see #RoundProgressBar_max
       @see #RoundProgressBar_Inside_Interval
       @see #RoundProgressBar_Paint_Color
       @see #RoundProgressBar_Paint_Width
       @see #RoundProgressBar_Show_Bottom
     */
        public static final int[] RoundProgressBar={
                0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
                0x7f010004, 0x7f010005
        };
        /**
          <p>This symbol is the offset where the {@link com.ixnolor.facesketch.R.attr#Inside_Interval}
          attribute's value can be found in the {@link #RoundProgressBar} array.
          
          <p>Must be a integer value,such as "<code>100</code>".
          
          
          @attr description
          @see #RoundProgressBar
         */
        public static final int RoundProgressBar_Inside_Interval=5;
        /**
          <p>This symbol is the offset where the {@link com.ixnolor.facesketch.R.attr#Paint_Color}
          attribute's value can be found in the {@link #RoundProgressBar} array.
          
          <p>Must have <code>#</code>.
          
          
          @attr description
          @see #RoundProgressBar
         */
        public static final int RoundProgressBar_Paint_Color=3;
        /**
          <p>This symbol is the offset where the {@link com.ixnolor.facesketch.R.attr#Paint_Width}
          attribute's value can be found in the {@link #RoundProgressBar} array.
          
          @attr description
          @see #RoundProgressBar
         */
        public static final int RoundProgressBar_Paint_Width=2;
        /**
          <p>This symbol is the offset where the {@link com.ixnolor.facesketch.R.attr#Show_Bottom}
          attribute's value can be found in the {@link #RoundProgressBar} array.
          
          <p>Must be true/false.
          
          
          @attr description
          @see #RoundProgressBar
         */
        public static final int RoundProgressBar_Show_Bottom=4;
        /**
          <p>This symbol is the offset where the {@link com.ixnolor.facesketch.R.attr#fill}
          attribute's value can be found in the {@link #RoundProgressBar} array.
          
          <p>Must be true/false.
          
          
          @attr description
          @see #RoundProgressBar
         */
        public static final int RoundProgressBar_fill=1;
        /**
          <p>This symbol is the offset where the {@link com.ixnolor.facesketch.R.attr#max}
          attribute's value can be found in the {@link #RoundProgressBar} array.
          
          <p>Must be a integer value,such as "<code>100</code>".
          
          
          @attr description
          @see #RoundProgressBar
         */
        public static final int RoundProgressBar_max=0;
    };
}
