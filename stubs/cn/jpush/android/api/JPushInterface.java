/*
 * Plain stand-in for the JPush push client (cn.jpush.android), a push service that is not rebuilt
 * here. Push messages reach the app as the broadcast its receiver declares: ACTION_MESSAGE_RECEIVED
 * with EXTRA_MESSAGE and EXTRA_EXTRA, sent by a run or a test.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Start, stop and the registration id of this install.
 */
public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

    private static final String PREFERENCES = "jpush.stand.in";

    public static void setDebugMode(boolean debug) {
    }

    /**
     * Gives this install a registration id, once.
     */
    public static void init(Context context) {
        SharedPreferences sp = preferences(context);
        if (!sp.contains("registration_id")) {
            sp.edit().putString("registration_id", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    /**
     * @return the install's id, or "" before {@link #init(Context)} or while push is stopped
     */
    public static String getRegistrationID(Context context) {
        return isPushStopped(context) ? "" : preferences(context).getString("registration_id", "");
    }

    public static void stopPush(Context context) {
        preferences(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        preferences(context).edit().putBoolean("stopped", false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return preferences(context).getBoolean("stopped", false);
    }

    /**
     * @return whether push is connected: while not stopped
     */
    public static boolean getConnectionState(Context context) {
        return !isPushStopped(context);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
