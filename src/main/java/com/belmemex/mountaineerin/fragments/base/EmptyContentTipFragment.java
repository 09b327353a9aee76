/*
 * Maps a content status code onto one of the abstract handlers a subclass implements to show
 * empty, loading, loaded or failed views. The five onContentStatusChanged overloads differ in the
 * failure detail they forward: none, an int code, or a message, and two of them also take a retry
 * click listener. Each overload calls at most one handler and does nothing for a status it has no
 * case for. The listener overloads pick the listener-taking handler only when the listener is
 * non-null.
 */
package com.belmemex.mountaineerin.fragments.base;

import android.view.View;

/**
 * 空内容提示的Fragment 依赖于视图完成
 */
public abstract class EmptyContentTipFragment extends HandlerFragment {


    /* 内容状态 */

    /**
     * 空内容
     */
    public static final int EMPTY_CONTENT = 1;
    /**
     * 正在加载
     */
    public static final int LOADING_CONTENT = 2;
    /**
     * 加载成功
     */
    public static final int LOADING_SUCCESSFUL = 3;
    /**
     * 加载失败
     */
    public static final int LOADING_FAILURE = 4;


    /**
     * 当内容状态改变
     *
     * @param status 内容状态
     */
    public void onContentStatusChanged(int status) {
        // Takes no failure detail, so LOADING_FAILURE has no case here and, like any unknown
        // status, falls to default and does nothing; a failure must be reported through an
        // overload with a code or message.
        switch (status) {
            case EMPTY_CONTENT: {
                handleEmptyContent();
                break;
            }
            case LOADING_CONTENT: {
                handleLoadingContent();
                break;
            }
            case LOADING_SUCCESSFUL: {
                handleLoadSuccessful();
                break;
            }
            default: {
            }
        }
    }

    /**
     * 当内容状态改变
     *
     * @param status       内容状态
     * @param failCode     已知错误Code
     * @param retryListener 重试监听器
     */
    public void onContentStatusChanged(int status, int failCode, View.OnClickListener retryListener) {
        // failCode is forwarded only for LOADING_FAILURE; for every other status it is ignored.
        switch (status) {
            case EMPTY_CONTENT: {
                // A null listener selects the handler without retry, so passing null behaves like
                // the overload that takes no listener for this status.
                if (retryListener == null) {
                    handleEmptyContent();
                } else {
                    handleEmptyContent(retryListener);
                }
                break;
            }
            case LOADING_CONTENT: {
                handleLoadingContent();
                break;
            }
            case LOADING_SUCCESSFUL: {
                handleLoadSuccessful();
                break;
            }
            // Example: (LOADING_FAILURE, 7, listener) calls handleLoadFailure(7, listener); the
            // same call with a null listener calls handleLoadFailure(7).
            case LOADING_FAILURE: {
                if (retryListener == null) {
                    handleLoadFailure(failCode);
                } else {
                    handleLoadFailure(failCode, retryListener);
                }
                break;
            }
            default: {
            }
        }
    }

    /**
     * 当内容状态改变
     *
     * @param status 内容状态
     * @param failMessage 错误提示
     * @param retryListener 重试监听
     */
    public void onContentStatusChanged(int status, String failMessage, View.OnClickListener retryListener) {
        // Mirrors the int-code overload but forwards a message string, which is passed through
        // unchecked and used only for LOADING_FAILURE.
        switch (status) {
            case EMPTY_CONTENT: {
                if (retryListener == null) {
                    handleEmptyContent();
                } else {
                    handleEmptyContent(retryListener);
                }
                break;
            }
            case LOADING_CONTENT: {
                handleLoadingContent();
                break;
            }
            case LOADING_SUCCESSFUL: {
                handleLoadSuccessful();
                break;
            }
            // A null retryListener routes to handleLoadFailure(failMessage), any other to the
            // two-argument handler.
            case LOADING_FAILURE: {
                if (retryListener == null) {
                    handleLoadFailure(failMessage);
                } else {
                    handleLoadFailure(failMessage, retryListener);
                }
                break;
            }
            default: {
            }
        }
    }

    /**
     * 当内容状态改变
     *
     * @param status       内容状态
     * @param errorCode     已知错误Code
     */
    public void onContentStatusChanged(int status, int errorCode) {
        // Behaves like the three-argument int overload given a null listener: no retry handler is
        // ever chosen.
        switch (status) {
            case EMPTY_CONTENT: {
                handleEmptyContent();
                break;
            }
            case LOADING_CONTENT: {
                handleLoadingContent();
                break;
            }
            case LOADING_SUCCESSFUL: {
                handleLoadSuccessful();
                break;
            }
            case LOADING_FAILURE: {
                handleLoadFailure(errorCode);
                break;
            }
            default: {
            }
        }
    }

    /**
     * 当内容状态改变
     *
     * @param status       内容状态
     * @param errorMsg     已知错误提示
     */
    public void onContentStatusChanged(int status, String errorMsg) {
        // String counterpart of the previous overload, likewise without retry handlers.
        switch (status) {
            case EMPTY_CONTENT: {
                handleEmptyContent();
                break;
            }
            case LOADING_CONTENT: {
                handleLoadingContent();
                break;
            }
            case LOADING_SUCCESSFUL: {
                handleLoadSuccessful();
                break;
            }
            case LOADING_FAILURE: {
                handleLoadFailure(errorMsg);
                break;
            }
            default: {
            }
        }
    }

    /**
     * 处理空内容
     *
     * @param retryListener 重试监听
     */
    public abstract void handleEmptyContent(View.OnClickListener retryListener);

    /**
     * 处理空内容
     */
    public abstract void handleEmptyContent();

    /**
     * 处理加载中
     */
    public abstract void handleLoadingContent();

    /**
     * 处理加载成功
     */
    public abstract void handleLoadSuccessful();

    /**
     * 处理加载错误
     *
     * @param failCode     错误代码
     * @param retryListener 重试监听
     */
    public abstract void handleLoadFailure(int failCode, View.OnClickListener retryListener);

    /**
     * 处理加载失败
     *
     * @param failCode     错误代码
     */
    public abstract void handleLoadFailure(int failCode);

    /**
     * 处理加载失败
     *
     * @param failMessage 错误提示
     * @param retryListener 重试监听
     */
    public abstract void handleLoadFailure(String failMessage, View.OnClickListener retryListener);

    /**
     * 处理加载失败
     *
     * @param failMessage 错误提示
     */
    public abstract void handleLoadFailure(String failMessage);

}
