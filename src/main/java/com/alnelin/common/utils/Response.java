/*
 * Plain result holder with public, mutable fields: a success flag, a payload, an error message, an
 * error code and an exception, plus one extra int. It is either built empty and filled field by
 * field, or filled all at once through the six-argument constructor.
 */
package com.alnelin.common.utils;

/**
 * 返回的响应数据
 */
public class Response {
    /**
     * 是否成功，默认失败
     */
    public boolean isSuccessful;
    /**
     * 如果 {@link #isSuccessful == true} 则为返回的数据对象
     */
    public Object obj;

    /**
     * 错误信息,如果发生错误的话
     */
    public String errorMsg;

    /**
     * 错误码,如果发生错误的话
     */
    public int errorCode;

    /**
     * 附加参数
     */
    public int addtional;

    /**
     * 异常,如果有的话
     */
    public Exception exception;


    /**
     * Leaves isSuccessful false, the two ints at 0 and every reference null.
     */
    public Response() {
    }


    public Response(boolean isSuccessful, Object obj, String errorMsg, int errorCode, int addtional, Exception exception) {
        this.isSuccessful = isSuccessful;
        this.obj = obj;
        this.errorMsg = errorMsg;
        this.errorCode = errorCode;
        this.addtional = addtional;
        this.exception = exception;
    }

    @Override
    public String toString() {
        // Null fields print as "null"; obj and exception appear through their own toString.
        return "Response{" +
                "isSuccessful=" + isSuccessful +
                ", obj=" + obj +
                ", errorMsg='" + errorMsg + '\'' +
                ", errorCode=" + errorCode +
                ", addtional=" + addtional +
                ", exception=" + exception +
                '}';
    }
}
