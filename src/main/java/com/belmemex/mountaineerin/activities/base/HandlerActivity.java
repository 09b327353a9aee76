/*
 * Activity base that routes Handler messages back to the activity and signs the user out when a
 * response says the session is no longer valid. getHandler lazily creates one handler that
 * forwards each message to handleMessage. Messages carrying a Response reach
 * handleResponseMessage. There, the not-logged-in code triggers UserManager.onExitSignState and a
 * login launch. The check runs only while mNeedJudgeLoginState is true; the flag defaults to true
 * and can be set from a launch extra or through setNeedLoginJudge.
 */
package com.belmemex.mountaineerin.activities.base;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;

import com.belmemex.mountaineerin.managements.UserManager;
import com.belmemex.mountaineerin.request.CodeTable;
import com.belmemex.mountaineerin.utils.JudgeLoginState;
import com.alnelin.common.utils.BaseWeakHandler;
import com.alnelin.common.utils.Response;

public abstract class HandlerActivity extends BaseActivity implements JudgeLoginState {

    /**
     * Boolean extra read in onInitExtras; when absent the login check stays on.
     */
    public static final String EXTRA_NEED_JUDGE_LOGIN_STATE = "key.need_judge.login.state";
    /**
     * Created on first getHandler call; later calls return the same handler.
     */
    private ActivityWeakHandler mHandler;
    /**
     * 是否需要登陆状态监控[判断用户是否失效 默认监控]
     */
    protected boolean mNeedJudgeLoginState = true;

    /**
     * Forwards to the activity returned by getOutClass, and drops the message when that returns
     * null.
     */
    static class ActivityWeakHandler extends BaseWeakHandler<HandlerActivity> {

        public ActivityWeakHandler(HandlerActivity outClass) {
            super(outClass);
        }

        @Override
        public void handleMessage(Message msg) {
            HandlerActivity outClass = getOutClass();
            if (outClass != null)
                outClass.handleMessage(msg);
        }
    }

    @Override
    protected BaseWeakHandler getHandler() {
        if (mHandler == null)
            mHandler = new ActivityWeakHandler(this);
        return mHandler;
    }

    @Override
    protected void onInitExtras(@NonNull Bundle bundle) {
        super.onInitExtras(bundle);
        // A missing key leaves the check on (true).
        mNeedJudgeLoginState = bundle.getBoolean(EXTRA_NEED_JUDGE_LOGIN_STATE, true);
    }


    @Override
    public void handleMessage(Message msg) {
        // Messages whose obj is not a Response are ignored here.
        if (msg.obj instanceof Response) {
            handleResponseMessage(msg, (Response) msg.obj);
        }
    }

    @Override
    protected void handleResponseMessage(Message msg, Response response) {
        // Needs both the flag and an exact match with the not-logged-in code. It clears sign-in
        // state first, then opens login with no bundle, no stack clearing and holdHere true.
        if (mNeedJudgeLoginState && (response.errorCode == CodeTable.getInstance().getNotLoginCode())) {
            UserManager userManager = UserManager.getInstance();
            userManager.onExitSignState();
            launchLoginActivity(null, false, true);
        }
    }

    @Override
    public boolean isNeedLoginJudge() {
        return mNeedJudgeLoginState;
    }

    @Override
    public void setNeedLoginJudge(boolean isNeedJudgeLoginState) {
        mNeedJudgeLoginState = isNeedJudgeLoginState;
    }

}
