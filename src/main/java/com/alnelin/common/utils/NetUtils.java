/*
 * Reports connectivity through the application-wide ConnectivityManager, so it takes no context
 * but needs CommonApplication's instance to exist.
 */
package com.alnelin.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alnelin.common.CommonApplication;

/**
 * Network state.
 */
public class NetUtils {

    /**
     * @return whether the application has a connected network
     */
    public static boolean hasNetWork() {
        ConnectivityManager cm = (ConnectivityManager) CommonApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
