/*
 * Binds a phone number and password to the account in three steps. Tapping obtain requests an SMS
 * code and prepares a countdown for the obtain view. Tapping bind validates the inputs and asks
 * the server to check the entered code. When that check succeeds, GetPhoneCode sends the returned
 * phone code, the number and an MD5 digest of the password. Each request carries one of the tag
 * constants, and handleResponseMessage branches on it as msg.what. The desc countdown created at
 * click time is handed on when the code response arrives.
 */
package com.belmemex.mountaineerin.activities;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.activities.base.SendVerifyCodeActivity;
import com.belmemex.mountaineerin.beans.PhoneCodeBean;
import com.belmemex.mountaineerin.request.CodeTable;
import com.belmemex.mountaineerin.request.UserRequest;
import com.alnelin.common.requests.BaseRequests;
import com.alnelin.common.utils.Md5Utils;
import com.alnelin.common.utils.Response;

/**
 * 手机号绑定界面
 */
public class PhoneBindAccountActivity extends SendVerifyCodeActivity {
    /**
     * Tags passed with each UserRequest call and matched back in handleResponseMessage, so the
     * three values must stay distinct.
     */
    private static final int GET_VERIFY_CODE_URL = 1;
    private static final int SET_BIND_PHONE = 2;
    private static final int JUDGE_VERIFYCODE_URL = 3;
    private static final int BUTTOM_MARK = 0;
    /**
     * Countdown length in milliseconds: 1000 * 60 = 60000, one minute.
     */
    private static final long VERIFYCODE_TIME = 1000 * 60;
    @Bind(R.id.et_phonenumber)
    EditText et_phonenumber;
    @Bind(R.id.et_yz_code)
    EditText et_yz_code;
    @Bind(R.id.et_password)
    EditText et_password;
    @Bind(R.id.obtain)
    TextView obtain;
    private UserRequest userRequest;
    /**
     * Countdown built on each valid obtain click and given to sendVerifyCode or
     * sendVerifyCodeFailure when that request's response arrives.
     */
    private SendVerifyCodeActivity.CountDownDesc desc;
    private String phonenumber;
    private String yzcode;
    private String password;

    @Override
    protected int getContentView() {
        return R.layout.activity_phone_bind;
    }

    @Override
    protected void initViews() {
        // Fills the @Bind fields and click listeners; OnClicked and GetPhoneCode read those
        // fields, so this must run first.
        ButterKnife.bind(this);
        setTitle("手机号绑定");
    }

    @Override
    public void restoreInstanceOnCreateBefore(@NonNull Bundle savedInstance) {

    }

    @Override
    public void restoreInstanceOnCreateAfter(@NonNull Bundle savedInstance) {

    }

    @Override
    protected void onViewInitialized() {
        // Built on the activity's handler; responses are then told apart in handleResponseMessage
        // by the tag each call passed.
        userRequest = new UserRequest(getHandler());
    }

    @Override
    protected void handleResponseMessage(Message msg, Response response) {
        // The base class handles the response first, then the tag selects this screen's branch.
        super.handleResponseMessage(msg, response);
        switch (msg.what) {
            case GET_VERIFY_CODE_URL:
                // Hides the progress circle shown by the obtain click, whether the request
                // succeeded or not.
                dismissProgressCircle();
                if (response.isSuccessful) {
                    // Starts the countdown on the obtain view only once the server has accepted
                    // the send.
                    sendVerifyCode(desc);
                } else {
                    sendVerifyCodeFailure(desc);
                    showToast(CodeTable.getInstance().getCodeDescription(response));
                }
                break;
            case SET_BIND_PHONE:
                if (response.isSuccessful) {
                    showToast(getString(R.string.successful_bind));
                    finish();
                } else {
                    showToast(CodeTable.getInstance().getCodeDescription(response));
                }
                break;
            case JUDGE_VERIFYCODE_URL:
                if (response.isSuccessful) {
                    // Binding proceeds only after the code check succeeds; response.obj is
                    // expected to be a PhoneCodeBean.
                    GetPhoneCode((PhoneCodeBean) response.obj);
                } else {
                    showToast(CodeTable.getInstance().getCodeDescription(response));
                }
                break;
        }
    }

    /**
     * Re-reads the number and password when the check response arrives, so any edits made after
     * tapping bind are what get sent. An empty phone code ends here silently, with no request and
     * no toast. The password is sent only as its MD5 digest.
     */
    private void GetPhoneCode(PhoneCodeBean obj) {
        phonenumber = et_phonenumber.getText().toString().trim();
        password = et_password.getText().toString().trim();
        if (!obj.getPhonecode().equals("")) {
            String phonecode = obj.getPhonecode();
            userRequest.BindPhoneNumber(phonecode, phonenumber, Md5Utils.getMD5Str(password), SET_BIND_PHONE);
        }
    }

    @OnClick({R.id.obtain, R.id.bind_the_phonenumber})
    void OnClicked(View v) {
        switch (v.getId()) {
            case R.id.obtain:
                // Only the length is checked: any 11 characters pass after trimming, while a
                // 10-digit number gets the error toast.
                String phone_num = et_phonenumber.getText().toString().trim();
                if (phone_num.length() == 11) {
                    showProgressCircle();
                    userRequest.GetSendVerifyCode(phone_num, BaseRequests.VerifyCodeType.threebindphonenumber, GET_VERIFY_CODE_URL);
                    // Created after the request is sent; the response handler reads it, so it must
                    // be set before that response is processed.
                    desc = new SendVerifyCodeActivity.CountDownDesc(R.id.obtain, VERIFYCODE_TIME, BUTTOM_MARK);
                } else {
                    showToast(getString(R.string.in_put_phone_number_error));
                }
                break;
            case R.id.bind_the_phonenumber:
                phonenumber = et_phonenumber.getText().toString().trim();
                yzcode = et_yz_code.getText().toString().trim();
                password = et_password.getText().toString().trim();
                // All three fields must be non-empty after trimming; a field holding only spaces
                // trims to "" and gets the incomplete-information toast.
                if (!phonenumber.equals("") && !yzcode.equals("") && !password.equals("")) {
                    // Passwords shorter than three characters are rejected: "ab" fails, "abc"
                    // passes.
                    if (password.length() < 3) {
                        showToast(getString(R.string.password_length_equset_three));
                    } else {
                        // Only the code check is sent here; the actual bind request is issued from
                        // GetPhoneCode when this check succeeds.
                        userRequest.judgeVerifyCode(phonenumber, yzcode, BaseRequests.VerifyCodeType.threebindphonenumber, JUDGE_VERIFYCODE_URL);
                    }
                } else {
                    showToast(getString(R.string.please_perfect_account_information));
                }
                break;
        }
    }
}
