package com.alnelin.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Small helpers shared by the app's screens and beans.
 */
public class CommonUtils {

    private static final Map<String, Typeface> sFonts = new HashMap<>();

    /**
     * @return the name of the process this code runs in, or null if it is not found
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * @return false for fields a bean copy skips: static, final, transient and synthetic ones
     */
    public static boolean fieldIsValid(Field field) {
        int modifiers = field.getModifiers();
        return !(Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)
                || Modifier.isTransient(modifiers) || field.isSynthetic());
    }

    /**
     * @param birthdayMillis the birthday, epoch milliseconds
     * @return the full years from then to now
     */
    public static int getAge(long birthdayMillis) {
        Calendar birthday = Calendar.getInstance();
        birthday.setTimeInMillis(birthdayMillis);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < birthday.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return Math.max(age, 0);
    }

    /**
     * @return the image's address as the image loader reads it ("file://...", "content://...")
     */
    public static String parsePath(Uri uri) {
        return uri == null ? null : uri.toString();
    }

    /**
     * Sets the font of the assets file on the text view; each font is read once.
     */
    public static void applyFont(TextView tv, String assetName) {
        Typeface typeface;
        synchronized (sFonts) {
            typeface = sFonts.get(assetName);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(tv.getContext().getAssets(), assetName);
                sFonts.put(assetName, typeface);
            }
        }
        tv.setTypeface(typeface);
    }

    /**
     * Opens the app's page in an app market, to rate it.
     *
     * @return null, or the exception when no market can open it
     */
    public static Exception giveMeSugar(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
            return null;
        } catch (Exception e) {
            return e;
        }
    }
}
