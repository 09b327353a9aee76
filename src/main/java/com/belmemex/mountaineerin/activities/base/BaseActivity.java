/*
 * Base screen for the app's activities: it restyles the title bar with a tinted colour scheme,
 * attaches an edge-swipe-to-close helper that starts disabled, keeps at most one progress dialog,
 * and gates navigation on the login flag from UserManager. The swipe helper is created in
 * onCreate, so every swipe-back call other than findViewById needs onCreate to have run first.
 * Most launchActivityNeedLogin overloads fill in defaults (no stack clearing, holdHere true) and
 * funnel into the four-argument one. The for-result overloads funnel into the Bundle-taking one.
 * Each of these launches either the target or the login screen.
 */
package com.belmemex.mountaineerin.activities.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.activities.LoginActivity;
import com.belmemex.mountaineerin.managements.UserManager;
import com.alnelin.common.activities.CommonActivity;
import com.alnelin.common.activities.TitleActivity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.Utils;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityBase;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

public abstract class BaseActivity extends TitleActivity implements SwipeBackActivityBase {
    /**
     * Extra key read by isHoldHere from this activity's own launch intent; a missing extra counts
     * as false.
     */
    public static final String KEY_HOLD_HERE = "hold_here";
    /**
     * Null until onCreate assigns it; findViewById tolerates that, but getSwipeBackLayout and the
     * methods built on it do not.
     */
    private SwipeBackActivityHelper mHelper;
    /**
     * Holds the last dialog shown, so a new one can replace it and dismissProgressCircle can close
     * it.
     */
    private ProgressDialog mProgressDialog;


    /**
     * Built on the first getTint call and reused afterwards, so its colour resources are read only
     * once.
     */
    private CommonActivity.Tint mTint;

    @Override
    protected void addTitleHeader(ViewGroup titleContainer) {
        super.addTitleHeader(titleContainer);

        // One colour drives the status bar, the navigation bar and the header background, so they
        // read as one surface.
        int titleColor = getColor(R.color.left_title_color, true);

        applyTranslationStatusBarAndNavigationBar(true, true, titleColor, titleColor);
        titleContainer.setBackgroundColor(titleColor);
        getTvTitle().setTextColor(Color.BLACK);
        getIvBack().setImageResource(R.drawable.button_back);
        // Hidden in this tinted style; cancelTintEffect makes it visible again.
        viewDivider.setVisibility(View.GONE);
    }


    @Override
    public CommonActivity.Tint getTint() {
        if (mTint == null) {
            // Built on first use only; every later call returns this same instance.
            mTint = new CommonActivity.Tint(getColor(R.color.dark_white, true), getColor(R.color.backgroundcolor, true), true, false);
        }

        return mTint;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mHelper = new SwipeBackActivityHelper(this);
        // The helper is created after super.onCreate so it works on the activity as already set
        // up.
        mHelper.onActivityCreate();
        // Swipe-to-close starts off; a subclass turns it on with setSwipeBackEnable(true).
        mHelper.getSwipeBackLayout().setEnableGesture(false);
    }

    @Override
    protected TextView addRightBtn(String text, int id) {
        TextView tv = super.addRightBtn(text, id);
        // Right-hand title buttons use purple text here, unlike the accent colour used by the
        // Mount* base classes.
        tv.setTextColor(getResources().getColor(R.color.purple));
        return tv;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Relies on mHelper from onCreate, which always runs before onPostCreate.
        mHelper.onPostCreate();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Undoes the styling from addTitleHeader. It passes false flags and -1 colours to the bar
     * call, gives the header a white background with accent-coloured text, uses the green back
     * icon and shows the divider.
     */
    public void cancelTintEffect() {
        int titleColor = getColor(R.color.dark_white, true);
        int accentColor = getColor(R.color.colorAccent, true);

        applyTranslationStatusBarAndNavigationBar(false, false, -1, -1);
        getTitleContainer().setBackgroundColor(titleColor);
        getTvTitle().setTextColor(accentColor);
        getIvBack().setImageResource(R.drawable.icon_back_green);
        viewDivider.setVisibility(View.VISIBLE);
    }

    //-----------------------------------滑动关闭Activity 支持--------------------------------------//

    @Override
    public View findViewById(int id) {
        // Looks in the normal view tree first. It asks the swipe helper only on a miss, and only
        // once the helper exists.
        View v = super.findViewById(id);
        if (v == null && mHelper != null)
            return mHelper.findViewById(id);
        return v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        // The window is made translucent before the slide-out starts, so the screen below can show
        // while this one scrolls away.
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    @Override
    public void showProgressCircle() {
        // The no-argument, string-resource and content-only overloads all end in the two-argument
        // version, with a fixed default title and message.
        showProgressCircle("正在处理,请稍后");
    }

    @Override
    public void showProgressCircle(@StringRes int strRes) {
        showProgressCircle(getString(strRes));
    }

    @Override
    public void showProgressCircle(String content) {
        showProgressCircle("处理中", content);
    }

    @Override
    public void showProgressCircle(String title, String content) {
        // When a dialog is still on screen it is cancelled and dismissed first, so repeated calls
        // never stack dialogs.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
            mProgressDialog.dismiss();
        }

        mProgressDialog = ProgressDialog.show(this, title, content);
    }

    @Override
    public void dismissProgressCircle() {
        // Dismisses only when the dialog still has a window and a window manager; otherwise the
        // call does nothing. The field is not cleared afterwards.
        if (mProgressDialog != null && mProgressDialog.getWindow() != null && mProgressDialog.getWindow().getWindowManager() != null)
            mProgressDialog.dismiss();
    }

    /**
     * Calls TitleActivity's header setup directly, skipping the tinted override above. The
     * background is set to white before that call, so a subclass overriding addTitleHeader can get
     * a plain header.
     */
    protected void callSuperAddTitleHeader(ViewGroup titleContainer) {
        titleContainer.setBackgroundColor(Color.parseColor("#FFFFFF"));
        super.addTitleHeader(titleContainer);
    }

    @Override
    protected void onViewInitialized() {
        // ivBack can be null when no header was added, so the back-to-onBackPressed wiring is
        // skipped in that case.
        if (ivBack != null)
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
    }

    protected void bind() {
        // ButterKnife needs the content view already in place, so subclasses call this after
        // setting their layout.
        ButterKnife.bind(this);
    }


    //----------------------------------------------登录跳转模块---------------------------------------------------------//

    public void launchActivityNeedLoginForResult(Class<? extends Activity> compoundsClazz, int requestCode, Object... bundle) {
        launchActivityNeedLoginForResult(compoundsClazz, buildBundle(bundle), requestCode);
    }


    public void launchActivityNeedLoginForResult(Class<? extends Activity> compoundsClazz, int requestCode) {
        launchActivityNeedLoginForResult(compoundsClazz, null, requestCode);
    }

    /**
     * When logged in, the target starts for a result. Otherwise only the login screen opens
     * (launchBeforeClearStack true); the bundle and requestCode are not passed along, so no result
     * arrives for that request.
     */
    public void launchActivityNeedLoginForResult(Class<? extends Activity> compoundsClazz, Bundle bundle, int requestCode) {

        if (UserManager.getInstance().isLogin()) {
            launchActivityForResult(compoundsClazz, requestCode, bundle);
        } else {
            launchLoginActivity(true);
        }
    }


    /**
     * Defaults: no stack clearing, holdHere true.
     */
    public void launchActivityNeedLogin(Class<? extends Activity> compoundsClazz, Object... arguments) {
        launchActivityNeedLogin(compoundsClazz, buildBundle(arguments), false, true);
    }

    public void launchActivityNeedLogin(Class<? extends Activity> compoundsClazz, boolean launchBeforeClearStack, boolean holdHere, Object... arguments) {
        launchActivityNeedLogin(compoundsClazz, buildBundle(arguments), launchBeforeClearStack, holdHere);
    }

    public void launchActivityNeedLogin(Class<? extends Activity> compoundsClazz, boolean launchBeforeClearStack, boolean holdHere) {
        launchActivityNeedLogin(compoundsClazz, null, launchBeforeClearStack, holdHere);
    }

    public void launchActivityNeedLogin(Class<? extends Activity> compoundsClazz, Bundle bundle) {
        launchActivityNeedLogin(compoundsClazz, bundle, false, true);
    }

    public void launchActivityNeedLogin(Class<? extends Activity> compoundsClazz) {
        // Passes an empty Bundle rather than null, unlike the three-argument overload.
        launchActivityNeedLogin(compoundsClazz, new Bundle(), false, true);
    }

    /**
     * Logged out, this goes through the two-argument launchLoginActivity, which adds holdHere
     * true; logged in, it launches with no extras.
     */
    public void launchActivityNeedLogin(Class<? extends Activity> compoundsClazz, boolean launchBeforeClearStack) {
        if (UserManager.getInstance().isLogin()) {
            launchActivity(compoundsClazz, null, launchBeforeClearStack);
        } else {
            launchLoginActivity(null, launchBeforeClearStack);
        }
    }

    /**
     * Central overload. Logged in, the bundle goes to the target. Logged out, the same bundle and
     * flags go to the login launch instead, and the target is not started here.
     */
    public void launchActivityNeedLogin(Class<? extends Activity> compoundsClazz, Bundle bundle, boolean launchBeforeClearStack, boolean holdHere) {
        if (UserManager.getInstance().isLogin()) {
            launchActivity(compoundsClazz, bundle, launchBeforeClearStack);
        } else {
            launchLoginActivity(bundle, launchBeforeClearStack, holdHere);
        }
    }

    public void launchLoginActivity(Bundle bundle, boolean launchBeforeClearStack) {
        launchLoginActivity(bundle, launchBeforeClearStack, true);
    }

    @Override
    protected boolean isHoldHere() {
        // Reads the flag from the intent that started this activity, not from any intent this
        // activity sends.
        return getIntent().getBooleanExtra(KEY_HOLD_HERE, false);
    }

    @Override
    public void launchLoginActivity(boolean launchBeforeClearStack) {
        // Starts LoginActivity with no extras and no holdHere flag, unlike the bundle-taking
        // overloads.
        launchActivity(LoginActivity.class, null, launchBeforeClearStack);
    }

    public void launchLoginActivity(Bundle bundle) {
        launchLoginActivity(bundle, false, true);
    }

    @Override
    public void launchLoginActivity() {
        // Same defaults as the bundle overload: no stack clearing, holdHere true.
        launchLoginActivity(null, false, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
