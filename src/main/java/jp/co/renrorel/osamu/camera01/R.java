package jp.co.renrorel.osamu.camera01;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int e01_mini=0x7f020000;
        public static final int e02_mini=0x7f020001;
        public static final int e03_mini=0x7f020002;
        public static final int e04_mini=0x7f020003;
        public static final int e05_mini=0x7f020004;
        public static final int e06_mini=0x7f020005;
        public static final int e07_mini=0x7f020006;
        public static final int e08_mini=0x7f020007;
        public static final int e09_mini=0x7f020008;
        public static final int e10_mini=0x7f020009;
        public static final int help01=0x7f02000a;
        public static final int help02=0x7f02000b;
        public static final int help03=0x7f02000c;
        public static final int help04=0x7f02000d;
        public static final int help05=0x7f02000e;
        public static final int help06=0x7f02000f;
        public static final int howtoplay=0x7f020010;
        public static final int icon=0x7f020011;
        public static final int item_back_01=0x7f020012;
        public static final int item_back_02=0x7f020013;
        public static final int item_back_03=0x7f020014;
        public static final int item_back_custom=0x7f020015;
        public static final int titlebar=0x7f020016;
        public static final int top=0x7f020017;
    }
    public static final class id {
        public static final int AdView=0x7f060009;
        public static final int GalleryLayout=0x7f060000;
        public static final int HowToPlay=0x7f060002;
        public static final int ImageView2=0x7f060006;
        public static final int ImageView3=0x7f060007;
        public static final int ImageView4=0x7f060008;
        public static final int imageView1 = 0x7f060005;
        public static final int item1=0x7f06000a;
        public static final int item10=0x7f060013;
        public static final int item2=0x7f06000b;
        public static final int item3=0x7f06000c;
        public static final int item4=0x7f06000d;
        public static final int item5=0x7f06000e;
        public static final int item6=0x7f06000f;
        public static final int item7=0x7f060010;
        public static final int item8=0x7f060011;
        public static final int item9=0x7f060012;
		public static final int linearLayout1 = 0x7f060004;
		public static final int relativeLayout1 = 0x7f060014;
		public static final int sImageview = 0x7f060001;
		public static final int scrollView1 = 0x7f060003;
		public static final int top = 0x7f060015;
    }
    public static final class layout {
        public static final int argallery=0x7f030000;
		public static final int help = 0x7f030001;
		public static final int item = 0x7f030002;
		public static final int top = 0x7f030003;
    }
    public static final class raw {
        public static final int se033=0x7f040000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int camera_not_run=0x7f050003;
        public static final int deleteMsg=0x7f050007;
        public static final int deleteTitle=0x7f050006;
        public static final int http=0x7f050010;
        public static final int itemover=0x7f050008;
        public static final int menucamera=0x7f05000a;
        public static final int menuconnect=0x7f05000e;
        public static final int menugallery=0x7f05000b;
        public static final int menuitem=0x7f050009;
        public static final int menumanual=0x7f05000d;
        public static final int menuother=0x7f05000f;
		public static final int menusave = 0x7f05000c;
		public static final int no = 0x7f050005;
		public static final int saveerr = 0x7f050002;
		public static final int saveok = 0x7f050001;
		public static final int url = 0x7f050011;
		public static final int yes = 0x7f050004;
    }
}
