package com.solbevio.btlib;

public final class R {

    private R() {}

    public static final class style {
        public static final int AppBaseTheme = 0x7f110007;
        public static final int AppTheme = 0x7f110008;

        private style() {}
    }

    public static final class layout {
        public static final int activity_main = 0x7f0c0058;

        private layout() {}
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f07004b;
        public static final int activity_vertical_margin = 0x7f07004c;

        private dimen() {}
    }
}
