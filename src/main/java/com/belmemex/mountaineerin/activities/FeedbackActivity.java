/*
 * Collects a phone number and feedback text and sends them through UserRequest. onClicked checks
 * the input, shows a progress circle and sends the request under FEEDBOOK_URL.
 * handleResponseMessage then dismisses the circle. On success it closes the screen with a
 * thank-you toast. On failure it shows the CodeTable error text and leaves the form filled in for
 * another try.
 */
package com.belmemex.mountaineerin.activities;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.activities.base.MountTitleActivity;
import com.belmemex.mountaineerin.request.CodeTable;
import com.belmemex.mountaineerin.request.UserRequest;
import com.alnelin.common.utils.Response;

/**
 * FeedbackActivity
 * <p/>
 * 意见反馈
 */
public class FeedbackActivity extends MountTitleActivity {

    /**
     * 意见反馈
     */
    private static final int FEEDBOOK_URL = 0x01;

    /**
     * userRequest
     */
    private UserRequest userRequest;

    /**
     * 手机号文本框
     */
    @Bind(R.id.feedback_hint_phone)
    EditText feedback_hint_phone;

    /**
     * 反馈内容文本框
     */
    @Bind(R.id.feedback_hint_feedback)
    EditText feedback_hint_feedback;

    @Override
    protected int getContentView() {
        return R.layout.activity_feedback;
    }

    /**
     * 初始化onCreate
     */
    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        setTitle(R.string.feed_back);
        init();
    }

    /**
     * 初始化
     */
    @Override
    protected void onViewInitialized() {
        // onClicked calls this object directly, so onViewInitialized must have run before the
        // submit button is used.
        userRequest = new UserRequest(getHandler());
    }

    private void init() {
        // These lookups assign the same two views that ButterKnife.bind already set in initViews.
        feedback_hint_phone = (EditText) findViewById(R.id.feedback_hint_phone);
        feedback_hint_feedback = (EditText) findViewById(R.id.feedback_hint_feedback);
    }

    /**
     * Handler 返回值
     */
    @Override
    protected void handleResponseMessage(Message msg, Response res) {
        super.handleResponseMessage(msg, res);
        switch (msg.what) {
            case FEEDBOOK_URL:
                // Dismissed on both outcomes, matching the showProgressCircle call in onClicked.
                dismissProgressCircle();
                if (res.isSuccessful) {
                    finish();
                    showToast(getString(R.string.feedback_successful_thank_for_your_feed));
                } else {
                    showToast(CodeTable.getInstance().getCodeDescription(res));
                }
                break;
        }
    }

    @Override
    public void restoreInstanceOnCreateBefore(@NonNull Bundle savedInstance) {

    }

    @Override
    public void restoreInstanceOnCreateAfter(@NonNull Bundle savedInstance) {

    }

    /**
     * 提交按钮
     */
    @OnClick(R.id.feedback_preservation)
    void onClicked() {
        // Both inputs are trimmed, so text made only of spaces counts as empty.
        String phone = feedback_hint_phone.getText().toString().trim();
        String feed = feedback_hint_feedback.getText().toString().trim();
        //电话号码
        if (phone.length() != 11) {
            // Only the length is checked: exactly 11 characters after trimming. "13800138000"
            // passes, while a 10-digit number or one with inner spaces is rejected.
            showToast(getString(R.string.input_phonenumber_error));
        } else if (feed.equals("")) {
            // Reached only when the phone length is valid; feedback that trims to an empty string
            // is rejected.
            showToast(getString(R.string.please_input_your_device));
        } else {
            // The circle stays up until the FEEDBOOK_URL response dismisses it.
            showProgressCircle();
            userRequest.FeedBook(phone, feed, FEEDBOOK_URL);
        }
    }
}
