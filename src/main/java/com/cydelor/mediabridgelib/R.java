package com.cydelor.mediabridgelib;

public final class R {

    private R(){}

    public static final class drawable {
        public static final int notify_panel_notification_icon_bg = 2131230981;
        public static final int notification_template_icon_low_bg = 2131230979;
        public static final int notification_tile_bg = 2131230980;
        public static final int notification_template_icon_bg = 2131230978;
        public static final int notification_icon_background = 2131230977;
        public static final int notification_action_background = 2131230970;
        public static final int notification_bg_normal = 2131230975;
        public static final int notification_bg_normal_pressed = 2131230976;
        public static final int notification_bg_low = 2131230972;
        public static final int notification_bg_low_normal = 2131230973;
        public static final int notification_bg_low_pressed = 2131230974;
        public static final int notification_bg = 2131230971;

        private drawable(){}
    }

    public static final class id {
        public static final int text = 2131296722;
        public static final int chronometer = 2131296382;
        public static final int right_icon = 2131296632;
        public static final int action_image = 2131296313;
        public static final int action_container = 2131296310;
        public static final int info = 2131296490;
        public static final int right_side = 2131296633;
        public static final int icon_group = 2131296484;
        public static final int action_divider = 2131296312;
        public static final int title = 2131296734;
        public static final int notification_background = 2131296599;
        public static final int tv_desc = 2131296760;
        public static final int blocking = 2131296340;
        public static final int actions = 2131296320;
        public static final int async = 2131296332;
        public static final int forever = 2131296468;
        public static final int iv_icon = 2131296530;
        public static final int italic = 2131296494;
        public static final int line1 = 2131296567;
        public static final int normal = 2131296598;
        public static final int tv_title = 2131296797;
        public static final int icon = 2131296483;
        public static final int time = 2131296732;
        public static final int line3 = 2131296568;
        public static final int notification_main_column = 2131296600;
        public static final int action_text = 2131296319;
        public static final int notification_main_column_container = 2131296601;
        public static final int text2 = 2131296723;

        private id(){}
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361807;

        private integer(){}
    }

    public static final class layout {
        public static final int notify_normal = 2131493034;
        public static final int notification_action = 2131493019;
        public static final int notification_template_icon_group = 2131493028;
        public static final int notification_action_tombstone = 2131493020;
        public static final int notification_template_part_chronometer = 2131493032;
        public static final int notification_template_custom_big = 2131493027;
        public static final int notification_template_part_time = 2131493033;

        private layout(){}
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131624093;
        public static final int app_name = 2131623963;

        private string(){}
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification_Time = 2131689808;
        public static final int Widget_Compat_NotificationActionText = 2131689998;
        public static final int Widget_Compat_NotificationActionContainer = 2131689997;
        public static final int TextAppearance_Compat_Notification = 2131689802;
        public static final int TextAppearance_Compat_Notification_Title = 2131689810;
        public static final int TextAppearance_Compat_Notification_Info = 2131689803;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689805;

        private style(){}
    }

    public static final class dimen {
        public static final int notification_media_narrow_margin = 2131165787;
        public static final int notification_right_side_padding_top = 2131165789;
        public static final int notification_large_icon_width = 2131165785;
        public static final int compat_button_padding_vertical_material = 2131165283;
        public static final int notification_right_icon_size = 2131165788;
        public static final int notification_action_text_size = 2131165781;
        public static final int compat_button_inset_vertical_material = 2131165281;
        public static final int notification_subtext_size = 2131165792;
        public static final int notification_small_icon_background_padding = 2131165790;
        public static final int notification_small_icon_size_as_large = 2131165791;
        public static final int notification_action_icon_size = 2131165780;
        public static final int notification_main_column_padding_top = 2131165786;
        public static final int compat_button_padding_horizontal_material = 2131165282;
        public static final int notification_big_circle_margin = 2131165782;
        public static final int compat_button_inset_horizontal_material = 2131165280;
        public static final int notification_top_pad_large_text = 2131165794;
        public static final int notification_top_pad = 2131165793;
        public static final int compat_control_corner_material = 2131165284;
        public static final int notification_content_margin_start = 2131165783;
        public static final int notification_large_icon_height = 2131165784;

        private dimen(){}
    }

    public static final class color {
        public static final int notification_icon_bg_color = 2131099922;
        public static final int ripple_material_light = 2131099933;
        public static final int secondary_text_default_material_light = 2131099935;
        public static final int notification_action_color_filter = 2131099921;

        private color(){}
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool(){}
    }

    public static final class anim {
        public static final int slide_out = 2130772017;
        public static final int slide_in_back = 2130772016;
        public static final int slide_in = 2130772015;
        public static final int slide_out_back = 2130772018;

        private anim(){}
    }

    public static final class attr {
        public static final int fontProviderAuthority = 2130968864;
        public static final int font = 2130968862;
        public static final int fontProviderPackage = 2130968868;
        public static final int fontWeight = 2130968872;
        public static final int fontProviderCerts = 2130968865;
        public static final int fontStyle = 2130968870;
        public static final int fontProviderQuery = 2130968869;
        public static final int fontProviderFetchStrategy = 2130968866;
        public static final int fontProviderFetchTimeout = 2130968867;

        private attr(){}
    }

    public static final class styleable {
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968862,
                2130968870, 2130968871, 2130968872, 2130969218};

        public static final int FontFamilyFont_android_font = 0;

        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;

        public static final int FontFamilyFont_android_fontVariationSettings = 4;

        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int[] FontFamily = {2130968864, 2130968865, 2130968866, 2130968867, 2130968868, 2130968869};
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 3;

        private styleable(){}
    }
}
