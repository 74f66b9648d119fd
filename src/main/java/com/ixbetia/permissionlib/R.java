package com.ixbetia.permissionlib;

public final class R {
    public static final class attr {
        public static final int font = 2130772259;
        public static final int fontProviderAuthority = 2130772252;
        public static final int fontProviderCerts = 2130772255;
        public static final int fontProviderFetchStrategy = 2130772256;
        public static final int fontProviderFetchTimeout = 2130772257;
        public static final int fontProviderPackage = 2130772253;
        public static final int fontProviderQuery = 2130772254;
        public static final int fontStyle = 2130772258;
        public static final int fontWeight = 2130772260;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131427328;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131558400;
        public static final int notification_icon_bg_color = 2131558619;
        public static final int notification_material_background_media_default_color = 2131558620;
        public static final int primary_text_default_material_dark = 2131558633;
        public static final int ripple_material_light = 2131558644;
        public static final int secondary_text_default_material_dark = 2131558648;
        public static final int secondary_text_default_material_light = 2131558649;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131230848;
        public static final int compat_button_inset_vertical_material = 2131230849;
        public static final int compat_button_padding_horizontal_material = 2131230850;
        public static final int compat_button_padding_vertical_material = 2131230851;
        public static final int compat_control_corner_material = 2131230852;
        public static final int notification_action_icon_size = 2131230905;
        public static final int notification_action_text_size = 2131230906;
        public static final int notification_big_circle_margin = 2131230907;
        public static final int notification_content_margin_start = 2131230747;
        public static final int notification_large_icon_height = 2131230908;
        public static final int notification_large_icon_width = 2131230909;
        public static final int notification_main_column_padding_top = 2131230748;
        public static final int notification_media_narrow_margin = 2131230749;
        public static final int notification_right_icon_size = 2131230910;
        public static final int notification_right_side_padding_top = 2131230745;
        public static final int notification_small_icon_background_padding = 2131230911;
        public static final int notification_small_icon_size_as_large = 2131230912;
        public static final int notification_subtext_size = 2131230913;
        public static final int notification_top_pad = 2131230914;
        public static final int notification_top_pad_large_text = 2131230915;
    }

    public static final class drawable {
        public static final int notification_action_background = 2130838513;
        public static final int notification_bg = 2130838514;
        public static final int notification_bg_low = 2130838515;
        public static final int notification_bg_low_normal = 2130838516;
        public static final int notification_bg_low_pressed = 2130838517;
        public static final int notification_bg_normal = 2130838518;
        public static final int notification_bg_normal_pressed = 2130838519;
        public static final int notification_icon_background = 2130838520;
        public static final int notification_template_icon_bg = 2130838875;
        public static final int notification_template_icon_low_bg = 2130838876;
        public static final int notification_tile_bg = 2130838521;
        public static final int notify_panel_notification_icon_bg = 2130838522;
    }

    public static final class id {
        public static final int action0 = 2131690752;
        public static final int action_container = 2131690749;
        public static final int action_divider = 2131690756;
        public static final int action_image = 2131690750;
        public static final int action_text = 2131690751;
        public static final int actions = 2131690763;
        public static final int async = 2131689586;
        public static final int blocking = 2131689587;
        public static final int cancel_action = 2131690753;
        public static final int chronometer = 2131689920;
        public static final int end_padder = 2131690766;
        public static final int forever = 2131689588;
        public static final int icon = 2131689681;
        public static final int icon_group = 2131690764;
        public static final int info = 2131690761;
        public static final int italic = 2131689589;
        public static final int line1 = 2131689479;
        public static final int line3 = 2131689480;
        public static final int media_actions = 2131690755;
        public static final int normal = 2131689539;
        public static final int notification_background = 2131690762;
        public static final int notification_main_column = 2131690758;
        public static final int notification_main_column_container = 2131690757;
        public static final int right_icon = 2131690765;
        public static final int right_side = 2131690759;
        public static final int status_bar_latest_event_content = 2131690754;
        public static final int tag_transition_group = 2131689489;
        public static final int text = 2131689490;
        public static final int text2 = 2131689491;
        public static final int time = 2131690760;
        public static final int title = 2131689494;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131492869;
        public static final int status_bar_notification_info_maxnum = 2131492874;
    }

    public static final class layout {
        public static final int notification_action = 2130903305;
        public static final int notification_action_tombstone = 2130903306;
        public static final int notification_media_action = 2130903307;
        public static final int notification_media_cancel_action = 2130903308;
        public static final int notification_template_big_media = 2130903309;
        public static final int notification_template_big_media_custom = 2130903310;
        public static final int notification_template_big_media_narrow = 2130903311;
        public static final int notification_template_big_media_narrow_custom = 2130903312;
        public static final int notification_template_custom_big = 2130903313;
        public static final int notification_template_icon_group = 2130903314;
        public static final int notification_template_lines_media = 2130903315;
        public static final int notification_template_media = 2130903316;
        public static final int notification_template_media_custom = 2130903317;
        public static final int notification_template_part_chronometer = 2130903318;
        public static final int notification_template_part_time = 2130903319;
    }

    public static final class string {
        public static final int app_name = 2131297425;
        public static final int s_allow_the_zepp_app_to_store_data = 2131297527;
        public static final int s_use_storage_with_zepp = 2131297535;
        public static final int status_bar_notification_info_overflow = 2131296316;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131361931;
        public static final int TextAppearance_Compat_Notification_Info = 2131361932;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131361933;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131362169;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131362170;
        public static final int TextAppearance_Compat_Notification_Media = 2131361934;
        public static final int TextAppearance_Compat_Notification_Time = 2131361935;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131361936;
        public static final int TextAppearance_Compat_Notification_Title = 2131361937;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131361938;
        public static final int Widget_Compat_NotificationActionContainer = 2131361939;
        public static final int Widget_Compat_NotificationActionText = 2131361940;
        public static final int calibration_theme_style = 2131362310;
    }

    public static final class styleable {
        public static final int[] FontFamily = new int[]{2130772252, 2130772253, 2130772254, 2130772255, 2130772256, 2130772257};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 4;
        public static final int FontFamilyFont_fontStyle = 3;
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 2130772258, 2130772259, 2130772260};
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
    }
}
