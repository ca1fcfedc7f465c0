package com.xwray.passwordview;

public final class R {
    public static final class drawable {
        public static final int ic_eye = 2130837848;
        public static final int ic_eye_strike = 2130837849;
    }

    public static final class attr {
        public static final int useStrikeThrough = 2130772426;
    }

    public static final class styleable {
        public static final int[] PasswordView = new int[]{R.attr.useStrikeThrough};
        public static final int PasswordView_useStrikeThrough = 0;
    }
}
