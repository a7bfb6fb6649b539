package com.google.android.gms.ads.impl;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int admob_close_button_black_circle_white_cross = 2131165263;
        public static final int admob_close_button_white_circle_black_cross = 2131165264;
        public static final int admob_close_button_white_cross = 2131165265;
        public static final int offline_dialog_background = 2131165318;
        public static final int offline_dialog_default_icon_42dp = 2131165319;

        private drawable() {}
    }

    public static final class id {
        public static final int offline_dialog_advertiser_name = 2131230890;
        public static final int offline_dialog_image = 2131230891;
        public static final int offline_dialog_text = 2131230892;

        private id() {}
    }

    public static final class layout {
        public static final int offline_ads_dialog = 2131427370;

        private layout() {}
    }

    public static final class string {
        public static final int native_body = 2131623994;
        public static final int native_headline = 2131623995;
        public static final int native_media_view = 2131623996;
        public static final int notifications_permission_confirm = 2131623997;
        public static final int notifications_permission_decline = 2131623998;
        public static final int notifications_permission_title = 2131623999;
        public static final int offline_dialog_image_description = 2131624000;
        public static final int offline_dialog_text = 2131624001;
        public static final int offline_notification_title = 2131624002;
        public static final int offline_notification_title_with_advertiser = 2131624003;
        public static final int offline_opt_in_confirm = 2131624004;
        public static final int offline_opt_in_decline = 2131624005;
        public static final int offline_opt_in_message = 2131624006;
        public static final int offline_opt_in_title = 2131624007;
        public static final int s1 = 2131624008;
        public static final int s2 = 2131624009;
        public static final int s3 = 2131624010;
        public static final int s4 = 2131624011;
        public static final int s5 = 2131624012;
        public static final int s6 = 2131624013;
        public static final int s7 = 2131624014;
        public static final int watermark_label_prefix = 2131624019;

        private string() {}
    }
}
