/*
 * Routes Handler messages to the fragment and reacts to not-logged-in responses. getHandler lazily
 * creates one FragmentWeakHandler for this fragment; it forwards each message to handleMessage,
 * which passes only Response payloads on to handleResponseMessage. When errorCode equals
 * CodeTable's not-login code and autoToLogin is true, the user manager exits the signed-in state
 * and an attached activity opens the login screen.
 */
package com.belmemex.mountaineerin.fragments.base;

import android.os.Message;

import com.belmemex.mountaineerin.managements.UserManager;
import com.belmemex.mountaineerin.request.CodeTable;
import com.alnelin.common.utils.BaseWeakHandler;
import com.alnelin.common.utils.Response;

/**
 * HandlerFragment
 */
public abstract class HandlerFragment extends BaseFragment {

    /**
     * Handler
     */
    protected FragmentWeakHandler mHandler;

    /**
     * 当需要登录时,是否自动跳转至登陆界面
     */
    protected boolean autoToLogin = true;

    /**
     * @return 返回当需要登录时是否自动跳转至登陆界面
     */
    public boolean isAutoToLogin() {
        return autoToLogin;
    }

    /**
     * 设置当需要登录时,是否自动跳转至登陆界面
     *
     * @param autoToLogin 是否自动跳转
     */
    public void setAutoToLogin(boolean autoToLogin) {
        this.autoToLogin = autoToLogin;
    }

    /**
     * @return 获取FragmentWeakHandler
     */
    protected BaseWeakHandler getHandler() {
        // Created on first use and reused afterwards, so every message sent through getHandler
        // reaches the same handler instance.
        if (mHandler == null) {
            mHandler = new FragmentWeakHandler(this);
        }
        return mHandler;
    }


    /**
     * 处理消息
     *
     * @param msg 消息
     */
    public void handleMessage(Message msg) {
        if (msg.obj instanceof Response) {
            handleResponseMessage(msg, (Response) msg.obj);
        }
    }

    /**
     * 处理Msg
     *
     * @param msg  消息
     * @param resp 请求回复
     */
    protected void handleResponseMessage(Message msg, Response resp) {
        // The login check runs when no activity is attached, or when the attached activity asks
        // for it through isNeedLoginJudge.
        if ((mActivity != null && mActivity.isNeedLoginJudge()) || mActivity == null) {
            if (resp.errorCode == CodeTable.getInstance().getNotLoginCode()) {
                if (autoToLogin) {
                    UserManager userManager = UserManager.getInstance();
                    userManager.onExitSignState();
                    // Without an activity the sign state is still exited, but no login screen is
                    // launched.
                    if (mActivity != null) {
                        mActivity.launchLoginActivity(null, false, true);
                    }
                }
            }
        }
    }

    /**
     * 弱引用Handler
     */
    static class FragmentWeakHandler extends BaseWeakHandler<HandlerFragment> {

        public FragmentWeakHandler(HandlerFragment outClass) {
            super(outClass);
        }

        @Override
        public void handleMessage(Message msg) {
            HandlerFragment outClass = getOutClass();
            // getOutClass can return null, in which case the message is dropped.
            if (outClass != null) {
                outClass.handleMessage(msg);
            }
        }
    }
}
