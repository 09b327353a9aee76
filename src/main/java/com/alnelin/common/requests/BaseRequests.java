package com.alnelin.common.requests;

import com.alnelin.common.CommonApplication;

/**
 * The base of the app's request classes: the application (for its HTTP client), the code table and
 * the server's addresses.
 */
public abstract class BaseRequests {

    /**
     * What a verify code is asked for; its value is sent as the form field "type".
     */
    public enum VerifyCodeType {
        register(1), forgotPassword(2), threebindphonenumber(3);

        private final int value;

        VerifyCodeType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    protected final String TAG = getClass().getSimpleName();

    protected final CommonApplication mContext;
    protected final BaseCodeTable mBaseCodeTable;
    protected final BaseURLConst mURLConst;
    /**
     * whether requests and answers are logged
     */
    protected boolean mDebug = true;

    public BaseRequests(CommonApplication context, BaseCodeTable baseCodeTable, BaseURLConst urlConst) {
        mContext = context;
        mBaseCodeTable = baseCodeTable;
        mURLConst = urlConst;
    }
}
