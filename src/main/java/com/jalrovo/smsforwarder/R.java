package com.jalrovo.smsforwarder;

public final class R {
    private R() {
    }

    public static final class color {
        public static int blue_400 = 2131034145;
        public static int blue_700 = 2131034146;
        public static int blue_900 = 2131034147;
        public static int white = 2131034883;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131165322;
        public static int ic_launcher_foreground = 2131165323;

        private drawable() {
        }
    }

    public static final class id {
        public static int buttonClearLogs = 2131230818;
        public static int buttonRefresh = 2131230820;
        public static int buttonViewLogs = 2131230821;
        public static int editTextUrl = 2131230894;
        public static int scrollViewLog = 2131231097;
        public static int switchEnabled = 2131231150;
        public static int textInputLayoutUrl = 2131231168;
        public static int textViewForwardingLabel = 2131231173;
        public static int textViewLog = 2131231174;
        public static int textViewTitle = 2131231175;
        public static int textViewUrlLabel = 2131231176;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_log = 2131427356;
        public static int activity_main = 2131427357;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;

        private mipmap() {
        }
    }

    public static final class string {
        public static int action_clear_logs = 2131689499;
        public static int action_refresh = 2131689500;
        public static int app_name = 2131689502;
        public static int button_view_logs = 2131689510;
        public static int hint_url = 2131689521;
        public static int label_endpoint = 2131689524;
        public static int label_forwarding = 2131689525;
        public static int log_empty = 2131689526;
        public static int notification_channel_desc = 2131689627;
        public static int notification_channel_name = 2131689628;
        public static int notification_content = 2131689629;
        public static int notification_title = 2131689630;
        public static int permission_rationale = 2131689636;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_SmsForwarder = 2131755633;

        private style() {
        }
    }
}
