package com.alnelin.common.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

/**
 * The base of every screen: toasts, a progress dialog, the keyboard, launches (the login screen is
 * the activity the manifest's application meta-data {@value #META_LOGIN_ACTIVITY} names), and the
 * status and navigation bar colours of {@link #getTint()}.
 */
public class CommonActivity extends AppCompatActivity {

    public static final String META_LOGIN_ACTIVITY = "com.alnelin.common.LOGIN_ACTIVITY";
    public static final String KEY_HOLD_HERE = "hold_here";

    protected final String TAG = getClass().getSimpleName();
    protected CommonActivity mActivity = this;
    private ProgressDialog mProgressDialog;

    /**
     * The colours of the status bar and the navigation bar, each applied when its flag is set.
     */
    public static class Tint {
        public final int statusBarColor;
        public final int navigationBarColor;
        public final boolean tintStatusBar;
        public final boolean tintNavigationBar;

        public Tint(int statusBarColor, int navigationBarColor, boolean tintStatusBar, boolean tintNavigationBar) {
            this.statusBarColor = statusBarColor;
            this.navigationBarColor = navigationBarColor;
            this.tintStatusBar = tintStatusBar;
            this.tintNavigationBar = tintNavigationBar;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tint tint = getTint();
        if (tint != null) {
            applyTranslationStatusBarAndNavigationBar(tint.tintStatusBar, tint.tintNavigationBar,
                    tint.statusBarColor, tint.navigationBarColor);
        }
    }

    /**
     * @return the bar colours of this screen, or null to leave them as the theme has them
     */
    public Tint getTint() {
        return null;
    }

    /**
     * @param withTheme whether the colour is resolved with this screen's theme
     */
    public int getColor(@ColorRes int colorRes, boolean withTheme) {
        return withTheme ? ContextCompat.getColor(this, colorRes) : getResources().getColor(colorRes);
    }

    /**
     * Colours the status bar and the navigation bar; a bar whose flag is off gets the theme's
     * colour back.
     */
    public void applyTranslationStatusBarAndNavigationBar(boolean status, boolean navigation, int statusColor, int navigationColor) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (status) {
            window.setStatusBarColor(statusColor);
        }
        if (navigation) {
            window.setNavigationBarColor(navigationColor);
        }
        if (!status && !navigation) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    public void showToast(@StringRes int strRes) {
        showToast(getString(strRes));
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showProgressCircle() {
        showProgressCircle(null, null);
    }

    public void showProgressCircle(@StringRes int strRes) {
        showProgressCircle(getString(strRes));
    }

    public void showProgressCircle(String content) {
        showProgressCircle(null, content);
    }

    public void showProgressCircle(String title, String content) {
        dismissProgressCircle();
        mProgressDialog = ProgressDialog.show(this, title, content, true, false);
    }

    public void dismissProgressCircle() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    /**
     * @return the shown alert with the message and an OK button
     */
    public AlertDialog showAlertDialog(@StringRes int message) {
        return new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public void hiddenInputMethod(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void showInputMethod(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * @param keyValuePairs names and values; each value is put by its type (String, Integer, Long,
     *                      Boolean, Float, Double, a Parcelable or Serializable)
     */
    public Bundle buildBundle(Object... keyValuePairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i + 1 < keyValuePairs.length; i += 2) {
            String key = String.valueOf(keyValuePairs[i]);
            Object value = keyValuePairs[i + 1];
            if (value == null || value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                bundle.putFloat(key, (Float) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof android.os.Parcelable) {
                bundle.putParcelable(key, (android.os.Parcelable) value);
            } else if (value instanceof java.io.Serializable) {
                bundle.putSerializable(key, (java.io.Serializable) value);
            } else {
                throw new IllegalArgumentException("can't put " + value + " in a bundle");
            }
        }
        return bundle;
    }

    public void launchActivity(Class<? extends Activity> clazz) {
        launchActivity(clazz, null, false);
    }

    public void launchActivity(Class<? extends Activity> clazz, Object... keyValuePairs) {
        launchActivity(clazz, buildBundle(keyValuePairs), false);
    }

    /**
     * @param clearStack whether the screens of the task are closed first
     */
    public void launchActivity(Class<? extends Activity> clazz, Bundle extras, boolean clearStack) {
        Intent intent = new Intent(this, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (clearStack) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
    }

    public void launchActivityForResult(Class<? extends Activity> clazz, int requestCode, Bundle extras) {
        Intent intent = new Intent(this, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, requestCode);
    }

    public void launchLoginActivity() {
        launchLoginActivity(null, false, true);
    }

    public void launchLoginActivity(boolean clearStack) {
        launchLoginActivity(null, clearStack, false);
    }

    /**
     * Opens the login screen.
     *
     * @param holdHere whether the login screen comes back here when done (the extra
     *                 {@value #KEY_HOLD_HERE}) rather than opening the main screen
     */
    public void launchLoginActivity(Bundle extras, boolean clearStack, boolean holdHere) {
        Bundle bundle = extras == null ? new Bundle() : new Bundle(extras);
        bundle.putBoolean(KEY_HOLD_HERE, holdHere);
        launchActivity(getLoginActivityClass(), bundle, clearStack);
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> getLoginActivityClass() {
        try {
            Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            String name = metaData == null ? null : metaData.getString(META_LOGIN_ACTIVITY);
            if (name == null) {
                throw new IllegalStateException("the manifest names no login activity as " + META_LOGIN_ACTIVITY);
            }
            return (Class<? extends Activity>) Class.forName(name.startsWith(".") ? getPackageName() + name : name);
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException("can't find the login activity", e);
        }
    }

    /**
     * @return whether this screen was opened to come back to the one that opened it
     */
    protected boolean isHoldHere() {
        return getIntent().getBooleanExtra(KEY_HOLD_HERE, false);
    }

    /**
     * @return whether a "not logged in" answer sends this screen's user to the login screen
     */
    public boolean isNeedLoginJudge() {
        return true;
    }

    @Override
    protected void onDestroy() {
        dismissProgressCircle();
        super.onDestroy();
    }
}
