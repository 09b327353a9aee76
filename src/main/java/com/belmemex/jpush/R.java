package com.belmemex.jpush;

/**
 * JPushSDK
 */
@SuppressWarnings("unused")
public final class R {
    public static final class string {
        public static final int app_name = 2131165228;
    }
}
