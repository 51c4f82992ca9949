package com.zalvono.sylib.utilities;

public final class R {
    private R() {}

    public static final class string {
        public static final int str_ok=2131952355;
        public static final int str_cancel=2131952307;
        public static final int str_no_items=2131952352;
        public static final int str_close=2131952309;
        public static final int str_remove=2131952375;
        public static final int str_delete=2131952312;
        public static final int str_back=2131952305;
        public static final int str_open_setting=2131952357;
        public static final int util_str_vivo_turn_on_notification=2131952426;

        private string() {}
    }

    public static final class color {
        public static final int avatarColor8=2131099721;
        public static final int avatarColor5=2131099718;
        public static final int avatarColor2=2131099715;
        public static final int avatarColor15=2131099713;
        public static final int avatarColor6=2131099719;
        public static final int avatarColor12=2131099710;
        public static final int avatarColor1=2131099707;
        public static final int avatarColorUnable=2131099723;
        public static final int avatarColor11=2131099709;
        public static final int avatarColor14=2131099712;
        public static final int avatarColor9=2131099722;
        public static final int avatarColor4=2131099717;
        public static final int avatarColor7=2131099720;
        public static final int avatarColor3=2131099716;
        public static final int avatarColor13=2131099711;
        public static final int avatarColor16=2131099714;
        public static final int avatarColor10=2131099708;

        private color() {}
    }
}
