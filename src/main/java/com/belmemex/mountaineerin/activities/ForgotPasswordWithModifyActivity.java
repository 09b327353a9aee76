/*
 * Last step of a password reset, followed by an automatic login. onModifyClick checks the new
 * password entered twice, then sends the phone number, the verification code from the intent
 * extras and the MD5 of the password through UserRequest. The reply comes back through the handler
 * to handleResponseMessage under MODIFY_PASSWORD_URL. On success, GoMainActivity logs in through
 * UserManager with the phone number and the new password. This screen is a login listener from
 * onViewInitialized until onDestroy, and its login callbacks either close it or open MainActivity.
 */
package com.belmemex.mountaineerin.activities;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.activities.base.HandlerActivity;
import com.belmemex.mountaineerin.beans.ThirdUser;
import com.belmemex.mountaineerin.beans.User;
import com.belmemex.mountaineerin.managements.UserManager;
import com.belmemex.mountaineerin.request.CodeTable;
import com.belmemex.mountaineerin.request.UserRequest;
import com.alnelin.common.utils.Md5Utils;
import com.alnelin.common.utils.Response;
import com.alnelin.common.utils.ViewUtils;

public class ForgotPasswordWithModifyActivity extends HandlerActivity implements UserManager.UserLoginStateChangedListener {
    // 设置密码接口
    private static final int MODIFY_PASSWORD_URL = 1;
    private UserRequest userRequest; // 网络请求类
    @Bind(R.id.et_newpassword)
    EditText newpassword;//新密码
    @Bind(R.id.et_sure_newpassword)
    EditText surepassword;//确定新密码
    @Bind(R.id.tv_activity_forgot_password_modify_confirm_password_tip)
    TextView tvConfirmPasswordTip;
    @Bind(R.id.tv_activity_forgot_password_modify_new_password_tip)
    TextView tvNewPasswordTip;
    /**
     * Read from the "phonecode" extra in onViewInitialized and sent unchanged with the modify
     * request.
     */
    String phonecode;//验证码

    @Override
    protected int getContentView() {
        return R.layout.activity_forgot_password_modify;
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        setTitle(getString(R.string.forgot_password));
        getIvBack().setVisibility(View.GONE);
        addLeftButton();
        ButterKnife.bind(this);
        // Waits for layout, because tvConfirmPasswordTip has no measured width before then. It
        // then gives tvNewPasswordTip that same width so the two tip labels line up.
        tvConfirmPasswordTip.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call so it runs once; otherwise each layout pass would set
                // new params and cause yet another layout.
                tvConfirmPasswordTip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tvConfirmPasswordTip.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_VERTICAL;
                lp.leftMargin = ViewUtils.dp2pxF(10);
                tvNewPasswordTip.setLayoutParams(lp);

            }
        });
    }

    /**
     * The back icon is hidden in initViews, so this text button in the title bar is the way back,
     * and it goes through onBackClicked.
     */
    private void addLeftButton() {
        int padding = ViewUtils.dp2pxF(10);

        TextView tv = new TextView(this);
        tv.setText(R.string.previous);
        tv.setTextColor(getColor(R.color.colorAccent, true));
        tv.setId(R.id.tv_activity_forgot_password_modify_previous);
        tv.setTextSize(15);
        tv.setPadding(padding, padding, padding, padding);
        FrameLayout.LayoutParams tvLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvLP.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        addViewToTitleContainer(tv, tvLP);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked(v);
            }
        });
    }

    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();
        // Created with the activity's handler so replies reach handleResponseMessage;
        // onModifyClick expects this field to be set.
        userRequest = new UserRequest(getHandler());
        phonecode = getIntent().getStringExtra("phonecode");
        permissionChecker(); // 申请权限
        // Paired with the removal in onDestroy, so this screen only gets login callbacks while it
        // exists.
        UserManager.getInstance().addUserLoginStateChangedListener(this);
    }

    @Override
    public void restoreInstanceOnCreateBefore(@NonNull Bundle savedInstance) {
    }

    @Override
    public void restoreInstanceOnCreateAfter(@NonNull Bundle savedInstance) {
    }

    @Override
    protected void handleResponseMessage(Message msg, Response response) {
        super.handleResponseMessage(msg, response);
        switch (msg.what) {
            case MODIFY_PASSWORD_URL:
                // A successful reset does not end the flow: it goes straight on to login, and the
                // progress circle stays up until a login callback dismisses it.
                if (response.isSuccessful) {
                    showProgressCircle(getString(R.string.password_set_successful_jump_home_page));
                    GoMainActivity();
                } else {
                    showToast(CodeTable.getInstance().getCodeDescription(response));
                }
                break;
            default:
                break;
        }
    }

    private void GoMainActivity() {
        // Reads the password field again instead of keeping the value sent earlier; a field edited
        // after the click would change what is used to log in.
        String password1 = newpassword.getText().toString().trim();
        String phonenumber = getIntent().getStringExtra("phonenumber");
        // The digits-only check keeps letters and signs away from Long.parseLong. A password
        // shorter than 3 characters is turned away, the same limit onModifyClick uses.
        if (TextUtils.isEmpty(phonenumber) || TextUtils.isEmpty(password1)
                || password1.length() < 3 || !TextUtils.isDigitsOnly(phonenumber)) {
            showToast(R.string.please_enter_corrected_username_and_password);
            return;
        }
        User user = new User(); // 生成用户对象
        user.setPhone(Long.parseLong(phonenumber));
        user.setPassword(password1);
        // The user carries both the plain and the MD5 password; UserManager chooses which one to
        // use.
        user.setMd5Password(Md5Utils.getMD5Str(password1));

        showProgressCircle(R.string.signing);
        // The result comes back asynchronously through onUserLoginSuccessful or
        // onUserLoginFailure.
        UserManager.getInstance().login(user); // 直接登录
    }

    @OnClick(R.id.textView3)
    void onModifyClick(View view) {
        String password1 = newpassword.getText().toString().trim();
        String password2 = surepassword.getText().toString().trim();
        String phonenumber = getIntent().getStringExtra("phonenumber");
        // Checks run in order: mismatch, then empty, then too short. For example "ab" typed twice
        // passes the first two checks and gets the length toast. Input is trimmed, so " abc "
        // counts as "abc".
        if (!password1.equals(password2)) {
            showToast(getString(R.string.enter_the_password_twice_inconsistent));
        } else if (password1.equals("")){
            showToast(getString(R.string.the_new_password_can_not_be_empty));
        } else if (password1.length() < 3){
            showToast(getString(R.string.password_length_equset_three));
         } else {
            // Only the MD5 hash of the new password is sent, never the plain text.
            userRequest.ModifyPassword(phonenumber, phonecode ,Md5Utils.getMD5Str(password1),MODIFY_PASSWORD_URL);
        }
    }
    @Override
    public void onUserLoginStart(User user) {
    }

    @Override
    public boolean onUserLoginFailure(User user, Response errorCode) {
        // Closes the circle opened in GoMainActivity and shows the text CodeTable gives for the
        // error.
        dismissProgressCircle();
        showToast(CodeTable.getInstance().getCodeDescription(errorCode));
        Log.e(TAG, "---------------------灯枯3----------------------");
        return false;
    }

    @Override
    public void onUserLoginSuccessful(User user) {
        dismissProgressCircle();
        // isHoldHere picks the exit: close this screen only, or announce the login and open
        // MainActivity.
        if (isHoldHere()) {
            Log.e(TAG, "---------------------灯枯2----------------------");
            finish();
        } else {
            showToast(getString(R.string.about_login_success));
            Log.e(TAG, "---------------------灯枯----------------------");
            launchActivity(MainActivity.class, null, false);
        }
    }

    @Override
    public void onUserLogoutFromLocal(String token) {
    }

    @Override
    public void onUserLogoutFailureFromLocal(String token, int errorCode) {
    }

    @Override
    public void onUserLogoutFromService(String token) {
    }

    @Override
    public void onUserLogoutFailureFromService(String token, int errorCode) {
    }

    @Override
    public void onThirdUserLoginSuccessful(ThirdUser user) {
    }

    @Override
    public void onThirdUserLoginFailure(ThirdUser thirdUser, int errorCode) {
    }

    @Override
    protected void onDestroy() {
        // The session outlives this screen, so the screen stops listening to it when it goes.
        UserManager.getInstance().removeUserLoginStateChangedListener(this);
        super.onDestroy();
    }
}
