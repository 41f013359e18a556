package com.bellara.cascade;

public final class R {
    public static final class color {
        public static final int province_line_border = 0x7f050004;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f06002c;
        public static final int activity_vertical_margin = 0x7f06002d;
    }
    public static final class drawable {
        public static final int ic_launcher = 0x7f020098;
        public static final int wheel_bg = 0x7f020190;
        public static final int wheel_val = 0x7f020191;
    }
    public static final class id {
        public static final int action_settings = 0x7f0a0308;
        public static final int btn_confirm = 0x7f0a02e6;
        public static final int id_city = 0x7f0a02e4;
        public static final int id_district = 0x7f0a02e5;
        public static final int id_province = 0x7f0a02e3;
    }
    public static final class layout {
        public static final int pop_select_city = 0x7f03008b;
    }
    public static final class menu {
        public static final int main = 0x7f0b0001;
    }
    public static final class string {
        public static final int action_settings = 0x7f070028;
        public static final int app_name = 0x7f070027;
        public static final int hello_world = 0x7f070029;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f090007;
        public static final int AppTheme = 0x7f090008;
    }
}
