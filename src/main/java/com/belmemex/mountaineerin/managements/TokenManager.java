package com.belmemex.mountaineerin.managements;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in session's token and when it was last used, kept in the app's preferences and read
 * afresh in every process.
 */
public class TokenManager {

    private static final String PREFERENCES = "token.preferences";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_LAST_TIME = "last_time";
    private static final TokenManager sInstance = new TokenManager();

    private Context mContext;

    public static TokenManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * @return the token, or null when signed out
     */
    public String getTokenValue() {
        return preferences().getString(KEY_TOKEN, null);
    }

    public void setTokenValue(String token) {
        preferences().edit().putString(KEY_TOKEN, token).putLong(KEY_LAST_TIME, System.currentTimeMillis()).commit();
    }

    public void updateTokenLastTime() {
        preferences().edit().putLong(KEY_LAST_TIME, System.currentTimeMillis()).commit();
    }

    public void clearTokenRecord() {
        preferences().edit().clear().commit();
    }

    @SuppressWarnings("deprecation")
    private SharedPreferences preferences() {
        return mContext.getSharedPreferences(PREFERENCES, Context.MODE_MULTI_PROCESS);
    }
}
