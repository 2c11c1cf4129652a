package com.cynora.thinkchatsdk;

public final class R {

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131361801;
        public static final int activity_vertical_margin = 2131361802;
    }

    public static final class string {
        public static final int action_settings = 2131230733;
        public static final int app_name = 2131230731;
        public static final int been_remove_by_admin = 2131230752;
        public static final int error_host = 2131230742;
        public static final int file_download_failed = 2131230753;
        public static final int hello_world = 2131230732;
        public static final int load_error = 2131230750;
        public static final int network_error = 2131230740;
        public static final int please_input_file_path = 2131230746;
        public static final int please_input_host = 2131230736;
        public static final int please_input_listener = 2131230739;
        public static final int please_input_location_info = 2131230747;
        public static final int please_input_password = 2131230735;
        public static final int please_input_picture_path = 2131230745;
        public static final int please_input_port = 2131230737;
        public static final int please_input_resourcename = 2131230738;
        public static final int please_input_uid = 2131230734;
        public static final int please_input_voice_path = 2131230744;
        public static final int please_login = 2131230749;
        public static final int send_message_failed = 2131230748;
        public static final int tc_group_operate_failed = 2131230751;
        public static final int timeout = 2131230743;
        public static final int unknown_addr = 2131230741;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296259;
        public static final int AppTheme = 2131296260;
    }
}
