package com.jalnenia.dar.unity;

/**
 * Wrapper class for the resources needed for UnityPlayerActivity.
 */
public final class R {
    public static final class style {
        public static final int UnityThemeSelector = 2131427379;
    }
    public static final class string {
        public static final int app_name = 2131296379;
    }
    public static final class drawable {
        public static final int app_icon = 2130837606;
    }
}
