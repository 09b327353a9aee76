package com.alnelin.common.requests;

import com.alnelin.common.utils.Response;

/**
 * The answer codes of the app's server and of the local failures, with their texts.
 */
public abstract class BaseCodeTable {

    private static BaseCodeTable sInstance;

    /**
     * Sets the table the library uses.
     */
    public static void init(BaseCodeTable table) {
        sInstance = table;
    }

    /**
     * @return the table given to {@link #init(BaseCodeTable)}
     */
    public static BaseCodeTable getInstance() {
        return sInstance;
    }

    public abstract int getNoNetWorkErrorCode();

    public abstract int getUnknownErrorCode();

    public abstract int getResponseErrorCode(int responseCode);

    public abstract int getParseExceptionErrorCode(Exception e);

    public abstract int getNetWorkExceptionCode();

    public abstract int getSuccessfulCode();

    public abstract int getJPushTagExceptionCode();

    public abstract int getClearUserDataFailureCode();

    public abstract int getNotLoginCode();

    public abstract int getEmptyDataCode();

    public abstract String getCodeDescription(int code);

    public abstract String getCodeDescription(Response response);
}
