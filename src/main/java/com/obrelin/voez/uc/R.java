package com.obrelin.voez.uc;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int app_banner=0x7f020000;
        public static final int app_icon=0x7f020001;
        public static final int voez_active_cancel=0x7f020002;
        public static final int voez_active_confirm=0x7f020003;
        public static final int voez_active_do=0x7f020004;
        public static final int voez_active_enter=0x7f020005;
        public static final int voez_active_get=0x7f020006;
        public static final int voez_back=0x7f020007;
        public static final int voez_input=0x7f020008;
        public static final int voez_text_invalid=0x7f020009;
        public static final int voez_text_success=0x7f02000a;
        public static final int voez_text_used=0x7f02000b;
        public static final int voez_top=0x7f02000c;
    }
    public static final class id {
        public static final int action_settings=0x7f080009;
        public static final int btn_cancel=0x7f080005;
        public static final int btn_do=0x7f080004;
        public static final int doSwitchbtn=0x7f080001;
        public static final int loginbtn=0x7f080000;
        public static final int voez_btn_set=0x7f080008;
        public static final int voez_input=0x7f080003;
        public static final int voez_line_active=0x7f080002;
        public static final int voez_line_tips=0x7f080006;
        public static final int voez_tips=0x7f080007;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int voez_layout_code=0x7f030001;
    }
    public static final class menu {
        public static final int main=0x7f070000;
    }
    public static final class string {
        public static final int action_settings=0x7f050002;
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050001;
    }
    public static final class style {
        /** Base application theme, dependent on API level. This theme is replaced
            by AppBaseTheme from res/values-vXX/styles.xml on newer devices.
         */
        public static final int AppBaseTheme=0x7f060000;

        /** Application theme.
            All customizations that are NOT specific to a particular API-level can go here.
         */
        public static final int AppTheme=0x7f060001;

        /** 
        	这里设置本Activity的theme，不同的theme会使用不同的Activity容器,请根据需求选择其中一个或几个
        	明确该容器特性，按需使用：
        	Theme.Holo : 独立的游戏应用，拥有完整的游戏界面
        	Theme.Holo.NoActionBar.Fullscreen ：全屏，无系统栏、标题栏，游戏界面最佳
        	Theme.Holo.NoActionBar ： 无标题栏，含系统状态栏、虚拟键盘栏
        	Theme.Holo.Wallpaper.NoTitleBar.Fullscreen ：壁纸样式，NoTitleBar.Fullscreen ：无标题栏、全屏
        	
        	如果使用Theme.Holo.Wallpaper...这一类容器，游戏界面和屏幕方向可能和预想中会有较大出入，建议不要使用，
        	当然您早游戏类型特殊，认为这一类容器最适合，也可自行尝试尝试
         */
        public static final int UnityThemeSelector=0x7f060002;

    }
}
