/*
 * First step of password recovery: the user enters a phone number, requests an SMS code and
 * submits it for checking. OnClicked sends the code request under
 * FORGOTPASSWORD_GET_VERIFY_CODE_URL, builds a countdown and disables the get-code view. The
 * response re-enables the view and hands the countdown to sendVerifyCode or sendVerifyCodeFailure
 * in the base class. onNextClicked asks the server to judge the code; a successful answer opens
 * ForgotPasswordWithModifyActivity with the returned phone code and the phone number.
 */
package com.belmemex.mountaineerin.activities;

import android.content.Intent;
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
import com.alnelin.common.utils.Response;

/**
 * 找回密码第一页
 */
public class ForgotPasswordWithAuthActivity extends SendVerifyCodeActivity {
    /**
     * 找回密码通过手机短信
     */
    private static final int FORGOTPASSWORD_GET_VERIFY_CODE_URL = 0x01;
    /**
     * 判断验证码是否正确
     */
    private static final int JUDGE_VERIFY_CODE_URL = 0x02;
    /**
     * 接口请求
     */
    private UserRequest userRequest;
    /**
     * 手机号
     */
    @Bind(R.id.ed_phonenumber)
    EditText phonenumber;
    /**
     * 验证码
     */
    @Bind(R.id.et_verifycode)
    EditText verifycode;
    /**
     * 获取验证码
     */
    @Bind(R.id.tv_get_verifycode)
    TextView getverifycode;

    /**
     * 手机编号
     */
    String phonecode;
    /**
     * 倒计时
     */
    private CountDownDesc countDownDesc;


    /**
     * 创建View
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_forgot_password_auth;
    }

    /**
     * 初始化onCreate
     */
    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        setTitle(getString(R.string.forgot_password));
    }

    /**
     * 初始化
     */
    @Override
    protected void onViewInitialized() {
        userRequest = new UserRequest(getHandler());
    }

    /**
     * Handler 返回值
     */
    @Override
    protected void handleResponseMessage(Message msg, Response response) {
        super.handleResponseMessage(msg, response);
        switch (msg.what) {
            case FORGOTPASSWORD_GET_VERIFY_CODE_URL:
                // Re-enabled on both outcomes so the user can ask again; OnClicked disabled it
                // when the request was sent.
                getverifycode.setClickable(true);
                if (response.isSuccessful) {
                    showToast(getString(R.string.getverify_code_successful));
                    // countDownDesc is created in OnClicked just before the request goes out, so
                    // it belongs to the request this response answers.
                    sendVerifyCode(countDownDesc);
                } else {
                    showToast(CodeTable.getInstance().getCodeDescription(response));
                    sendVerifyCodeFailure(countDownDesc);
                }
                break;

            case JUDGE_VERIFY_CODE_URL:
                if (response.isSuccessful) {
                    // response.obj is cast to PhoneCodeBean, whose phone code is passed on to the
                    // next screen.
                    GetPhoneCode((PhoneCodeBean) response.obj);
                } else {
                    showToast(CodeTable.getInstance().getCodeDescription(response));
                }
                break;
        }
    }

    /**
     * 跳到下一个界面并传回phonecode
     */
    private void GetPhoneCode(PhoneCodeBean obj) {
        // String.valueOf turns whatever getPhonecode returns into the text the next screen
        // receives under "phonecode".
        phonecode = String.valueOf(obj.getPhonecode());
        // The phone is read from the field again when the response arrives, so it is the field's
        // content at that moment.
        String phone = phonenumber.getText().toString().trim();
        Intent intent = new Intent(mActivity, ForgotPasswordWithModifyActivity.class);
        intent.putExtra("phonecode", phonecode);
        intent.putExtra("phonenumber", phone);
        // This screen is not finished, so going back from the next screen returns here.
        startActivity(intent);
    }

    @Override
    public void restoreInstanceOnCreateBefore(@NonNull Bundle savedInstance) {

    }

    @Override
    public void restoreInstanceOnCreateAfter(@NonNull Bundle savedInstance) {

    }

    /**
     * 点击获取验证码获取验证码
     */
    @OnClick(R.id.tv_get_verifycode)
    void OnClicked() {
        String phone = phonenumber.getText().toString().trim();
        //验证手机号
        if (phone.length() != 11) {
            // A phone that is not 11 characters after trimming sends no request and starts no
            // countdown.
            showToast(getString(R.string.phone_number_input_error));
        } else {
            // After sending, a countdown of 60 * 1000L = 60000 milliseconds is built for the
            // get-code view, identified by its id.
            userRequest.GetSendVerifyCode(phone, BaseRequests.VerifyCodeType.forgotPassword, FORGOTPASSWORD_GET_VERIFY_CODE_URL);
            //获取验证码倒计时间
            countDownDesc = new CountDownDesc(R.id.tv_get_verifycode, 60 * 1000L, 1);
            // Blocks further taps until the response handler re-enables the view, so only one code
            // request is in flight at a time.
            getverifycode.setClickable(false);
        }
    }

    /**
     * @param view 判断获得的验证码是否正确，正确进入下一个界面,不正确提示不正确
     */
    @OnClick(R.id.tv_next)
    public void onNextClicked(View view) {
        String phone = phonenumber.getText().toString().trim();
        String verifyCode = verifycode.getText().toString().trim();
        // There is no local check here: the trimmed phone and code are sent as typed, even when
        // empty, and the server's answer decides whether the next screen opens.
        userRequest.judgeVerifyCode(phone, verifyCode, BaseRequests.VerifyCodeType.forgotPassword, JUDGE_VERIFY_CODE_URL);
    }
}
