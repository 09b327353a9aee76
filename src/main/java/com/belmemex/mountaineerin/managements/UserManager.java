/*
 * Holds the current user, its token through TokenManager, and a LiteOrm database that caches
 * users, for the whole process. init must run first on the main thread, and it restores the stored
 * user whose token matches the saved token. login, loginByThird and logout pass requests to
 * UserRequester, whose replies come back as Messages to WeakHandler, which routes them by their
 * what code to the private success and failure handlers. Those handlers update mUser through
 * notifyUserChanged, which stores the user and informs UserChangedListeners, and then notify the
 * UserLoginStateChangedListeners. A client logout goes on to send a server logout request and
 * clears the token record.
 */
package com.belmemex.mountaineerin.managements;

import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.belmemex.mountaineerin.beans.ThirdUser;
import com.belmemex.mountaineerin.beans.User;
import com.belmemex.mountaineerin.request.UserRequester;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.alnelin.common.managements.LocationManager;
import com.alnelin.common.utils.BaseWeakHandler;
import com.alnelin.common.utils.Response;
import com.alnelin.common.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class UserManager {


    /**
     * Static lists that keep each registered listener until it is removed.
     */
    private final static List<UserChangedListener> mUserChangedListener = new ArrayList<>();
    private final static List<UserLoginStateChangedListener> mUserLoginStateChangedListener = new ArrayList<>();

    public static final String USER_DB_NAME = "user_db";

    /**
     * The what codes tag UserRequester replies, and WeakHandler.handleMessage switches on them to
     * choose a handler.
     */
    private static final int HANDLER_WHAT_LOGIN = 3;
    public static final int HANDLER_WHAT_LOGOUT_FROM_SERVICE = 4;
    private static final int HANDLER_WHAT_LOGOUT_FROM_CLIENT = 5;
    private static final int HANDLER_WHAT_LOGIN_BY_THIRD = 291;
    private User mUser;
    private Context mContext;
    private static UserManager mInstance;
    private WeakHandler mHandler;
    private UserRequester mUserRequester;
    private TokenManager mTokenManager;
    private LiteOrm mLiteOrm;

    private UserManager() {
    }

    /**
     * Creates the single instance lazily on the first call and returns the same object after that.
     */
    public static UserManager getInstance() {
        if (mInstance == null) {
            synchronized (UserManager.class) {
                mInstance = new UserManager();
            }
        }

        return mInstance;
    }

    /**
     * 该方法必须在主线程中调用
     *
     * @param context
     */
    public void init(Context context) {
        ViewUtils.mainThreadChecker();
        // mContext doubles as the initialised flag, so a second init call does nothing, and
        // initCheck throws until it is set.
        if (mContext == null) {
            mContext = context.getApplicationContext();
            mTokenManager = TokenManager.getInstance();
            mTokenManager.init(mContext);
            initUserInfo();
        }
    }

    /**
     * 该方法必须在主线程中调用
     */
    public void initUserInfo() {
        ViewUtils.mainThreadChecker();
        initCheck();
        // Reopens the cascade database named by USER_DB_NAME each time initUserInfo runs.
        mLiteOrm = LiteOrm.newCascadeInstance(mContext, USER_DB_NAME);
        String token = mTokenManager.getTokenValue();

        // With no saved token, mUser is left as it is and nothing is queried.
        if (!TextUtils.isEmpty(token)) {
            ArrayList<User> us = mLiteOrm.query(QueryBuilder.create(User.class)
                    .where("token = ?", token));

            // If several stored rows share the token, only the first is restored.
            if (us != null && !us.isEmpty()) {
                User user = us.get(0);
                notifyUserChanged(user);
            }
        }
    }

    /**
     * 该方法请不要使用
     *
     * @param newUser
     * @param response
     */
    public void notifyLoginStateChanged(@NonNull User newUser, Response response) {
        // The user's state picks the handler: a state of 4 is ignored, and any state not listed is
        // treated as a login failure.
        switch (newUser.getState()) {
            case User.STATE_LOGIN:
                onUserLoginSuccessful(newUser);
                break;
            case User.STATE_LOGOUT_FROM_CLIENT:
                onUserFromClientLogoutSuccessful(newUser.getToken());
                break;
            case User.STATE_LOGOUT_FROM_SERVICE:
                onUserFromServiceLogoutSuccessful(newUser.getToken());
                break;
            case 4:
                break;
            default:
                onUserLoginFailure(newUser, response);
                break;
        }

    }

    /**
     * 通知用户信息改变了,该方法请不要使用
     *
     * @param newUser
     */
    public void notifyUserChanged(User newUser) {
        ViewUtils.mainThreadChecker();
        initCheck();

        // The previous user is cloned before mUser is overwritten, so listeners get an old
        // snapshot that is separate from the new value.
        User preUser = null;
        if (mUser != null) {
            preUser = mUser.clone();
        }

        // mUser holds a clone, but listeners below receive the caller's own newUser object.
        mUser = newUser.clone();
        // The size is read once, so a listener added during a callback is not called in this
        // round.
        int len = mUserChangedListener.size();
        for (int i = 0; i < len; i++) {
            UserChangedListener listener = mUserChangedListener.get(i);
            if (listener != null) {
                listener.onUserChanged(preUser, newUser);
            }
        }

        // Storing the snapshot lets initUserInfo find it by token on the next start.
        if (mLiteOrm != null) {
            if (mUser != null) {
                mLiteOrm.save(mUser);
            } else {
                mLiteOrm.delete(User.class, new WhereBuilder(User.class).where("token = ? ", getToken()));
            }
        }
    }


    /**
     * 判定一个userId是不是自己
     *
     * @param userId user Id
     * @return true 如果传入的userId是自己的
     */
    public boolean isSelf(String userId) {
        // Returns false when not logged in or when userId is null or empty; otherwise it compares
        // userId with the cached user's uid.
        return isLogin() && !TextUtils.isEmpty(userId) && userId.equals(getUser().getUid());
    }

    /**
     * 获取用户信息
     *
     * @return user info
     */
    public synchronized User getUser() {
        initCheck();
        return mUser;
    }

    /**
     * 判断是否已经登录了
     *
     * @return true 当前用户已经登录 false 当前用户未登录
     */
    @JavascriptInterface
    public synchronized boolean isLogin() {
        initCheck();
        // All three must hold. After a client logout mUser is kept with state
        // STATE_LOGOUT_FROM_CLIENT, so this returns false even though mUser is not null.
        return getToken() != null &&
                mUser != null &&
                mUser.getState() == User.STATE_LOGIN;
    }

    @JavascriptInterface
    public synchronized String getToken() {
        initCheck();
        return mTokenManager.getTokenValue();
    }

    /**
     * Both are built lazily on the first request, and the requester posts its replies to this
     * handler, which ties them back to this manager.
     */
    private void initHandlerAndRequesterIfNeed() {
        if (mHandler == null) {
            mHandler = new WeakHandler(this);
        }
        if (mUserRequester == null) {
            mUserRequester = new UserRequester(mHandler);
        }
    }

    public void login(User user) {
        ViewUtils.mainThreadChecker();
        initCheck();
        initHandlerAndRequesterIfNeed();
        // The reply comes back tagged HANDLER_WHAT_LOGIN together with the current location that
        // was sent with the request.
        mUserRequester.login(user, LocationManager.getInstance().getCurrentLocation(), HANDLER_WHAT_LOGIN);
    }

    public void loginByThird(ThirdUser thirdUser) {
        ViewUtils.mainThreadChecker();
        initCheck();
        initHandlerAndRequesterIfNeed();
        mUserRequester.loginByThird(LocationManager.getInstance().getCurrentLocation(), thirdUser, HANDLER_WHAT_LOGIN_BY_THIRD);
    }

    /**
     * 退出当前账户
     */
    public void logout() {
        ViewUtils.mainThreadChecker();
        initCheck();
        initHandlerAndRequesterIfNeed();

        // The reply comes back tagged HANDLER_WHAT_LOGOUT_FROM_CLIENT, and on success processing
        // continues in onUserFromClientLogoutSuccessful.
        mUserRequester.logoutFromClient(getToken(), UserManager.HANDLER_WHAT_LOGOUT_FROM_CLIENT);
    }

    /**
     * 添加(登录登出状态改变事件)监听事件
     *
     * @param listener
     */
    public void addUserLoginStateChangedListener(UserLoginStateChangedListener listener) {
        ViewUtils.checkThread();
        initCheck();
        if (listener != null) {
            mUserLoginStateChangedListener.add(listener);
        }
    }

    /**
     * 取消(登录登出状态)监听事件
     *
     * @param listener
     */
    public void removeUserLoginStateChangedListener(UserLoginStateChangedListener listener) {
        ViewUtils.checkThread();
        initCheck();
        if (listener != null) {
            mUserLoginStateChangedListener.remove(listener);
        }
    }

    /**
     * 添加用户信息改变时间监听器
     *
     * @param listener      linstener
     * @param immediateNoti 是否立即通知现在的信息
     */
    public void addUserChangedListener(UserChangedListener listener, boolean immediateNoti) {
        ViewUtils.checkThread();
        initCheck();
        // Duplicates are not filtered, so a listener added twice is called twice for each change.
        mUserChangedListener.add(listener);
        if (immediateNoti) {
            // The immediate call passes null as the previous user, and mUser is itself null if no
            // user has been restored or logged in.
            listener.onUserChanged(null, mUser);
        }
    }


    private void onThirdUserLoginSuccessful(ThirdUser user) {
        // a copy, so a listener may remove itself while it is called
        List<UserLoginStateChangedListener> listeners = new ArrayList<>(mUserLoginStateChangedListener);
        int len = listeners.size();
        for (int i = 0; i < len; i++) {
            UserLoginStateChangedListener listener = listeners.get(i);
            if (listener != null) {
                listener.onThirdUserLoginSuccessful(user);
            }
        }
    }

    private void onThirdUserLoginFailure(ThirdUser thirdUser, int errorCode) {
        // a copy, so a listener may remove itself while it is called
        List<UserLoginStateChangedListener> listeners = new ArrayList<>(mUserLoginStateChangedListener);
        int len = listeners.size();
        for (int i = 0; i < len; i++) {
            UserLoginStateChangedListener listener = listeners.get(i);
            if (listener != null) {
                listener.onThirdUserLoginFailure(thirdUser, errorCode);
            }
        }
    }

    /**
     * 添加用户信息改变事件监听器
     *
     * @param listener linstener
     */
    public void addUserChangedListener(UserChangedListener listener) {
        ViewUtils.checkThread();
        initCheck();
        // This overload always asks for immediate notification of the current user.
        addUserChangedListener(listener, true);
    }


    /**
     * 移除用户信息改变事件监听器
     *
     * @param listener listener
     */
    public void removeUserChangedListener(UserChangedListener listener) {
        ViewUtils.checkThread();
        initCheck();
        // Removes only the first occurrence of a listener that was added more than once.
        mUserChangedListener.remove(listener);
    }

    /**
     * 更新token
     */
    public void updateTokenLastTime() {
        initCheck();
        mTokenManager.updateTokenLastTime();
    }


    private void initCheck() {
        if (mContext == null) {
            // Thrown by almost every public method until init has stored a context.
            throw new RuntimeException("do you forgot call init() ?");
        }
    }

    private void onUserLoginSuccessful(User user) {
        // The token is saved first, so the getToken calls inside notifyUserChanged and the later
        // isLogin checks see the new token.
        mTokenManager.setTokenValue(user.getToken());

        // The state is forced to STATE_LOGIN before saving, which is what makes isLogin true once
        // notifyUserChanged has stored the user.
        user.setState(User.STATE_LOGIN);
        mLiteOrm.save(user);

        notifyUserChanged(user.clone());

        // a copy, so a listener may remove itself while it is called
        List<UserLoginStateChangedListener> listeners = new ArrayList<>(mUserLoginStateChangedListener);
        int len = listeners.size();
        for (int i = 0; i < len; i++) {
            UserLoginStateChangedListener listener = listeners.get(i);
            if (listener != null) {
                listener.onUserLoginSuccessful(user);
            }
        }
    }

    private void onUserLoginFailure(User user, Response response) {

        // a copy, so a listener may remove itself while it is called
        List<UserLoginStateChangedListener> listeners = new ArrayList<>(mUserLoginStateChangedListener);
        int len = listeners.size();
        for (int i = 0; i < len; i++) {
            UserLoginStateChangedListener listener = listeners.get(i);
            if (listener != null) {
                // The first listener that returns true starts a new login with the same user and
                // ends the loop, so later listeners never hear about this failure.
                boolean retry = listener.onUserLoginFailure(user, response);
                if (retry) {
                    login(user);
                    break;
                }
            }
        }
    }

    private void onUserFromServiceLogoutFailure(String token, int errorCode) {
        // a copy, so a listener may remove itself while it is called
        List<UserLoginStateChangedListener> listeners = new ArrayList<>(mUserLoginStateChangedListener);
        int len = listeners.size();
        for (int i = 0; i < len; i++) {
            UserLoginStateChangedListener listener = listeners.get(i);
            if (listener != null) {
                listener.onUserLogoutFailureFromService(token, errorCode);
            }
        }
    }

    /**
     * Reads the token before clearing it, so the service-logout handler still finds it equal to
     * getToken() and marks the cached user as logged out.
     */
    public void onExitSignState() {
        String token = mTokenManager.getTokenValue();
        onUserFromServiceLogoutSuccessful(token);
        mTokenManager.clearTokenRecord();
    }

    private void onUserFromServiceLogoutSuccessful(String token) {
        // Acts only if the reply's token is the current one. For example, if a user logs in again
        // before an old logout reply arrives, the tokens differ and mUser stays as it is, but
        // listeners are still told.
        if (mUser != null && token != null && token.equals(getToken())) {
            User user = mUser.clone();
            user.setState(User.STATE_LOGOUT_FROM_SERVICE);
            notifyUserChanged(user);
            // The logged-out snapshot has already been stored by notifyUserChanged, and nulling
            // mUser afterwards makes getUser return null and isLogin return false.
            mUser = null;
        }
        // a copy, so a listener may remove itself while it is called
        List<UserLoginStateChangedListener> listeners = new ArrayList<>(mUserLoginStateChangedListener);
        int len = listeners.size();
        for (int i = 0; i < len; i++) {
            UserLoginStateChangedListener listener = listeners.get(i);
            if (listener != null) {
                listener.onUserLogoutFromService(token);
            }
        }
    }

    private void onUserFromClientLogoutSuccessful(String token) {
        // Unlike a service logout, mUser is kept here with state STATE_LOGOUT_FROM_CLIENT instead
        // of being set to null.
        if (mUser != null && token != null && token.equals(getToken())) {
            User user = mUser.clone();
            user.setState(User.STATE_LOGOUT_FROM_CLIENT);
            notifyUserChanged(user);
        }
        // a copy, so a listener may remove itself while it is called
        List<UserLoginStateChangedListener> listeners = new ArrayList<>(mUserLoginStateChangedListener);
        int len = listeners.size();
        for (int i = 0; i < len; i++) {
            UserLoginStateChangedListener listener = listeners.get(i);
            if (listener != null) {
                listener.onUserLogoutFromLocal(token);
            }
        }

        // After the local logout the same token is sent for a server logout; its reply is tagged
        // HANDLER_WHAT_LOGOUT_FROM_SERVICE.
        initHandlerAndRequesterIfNeed();
        mUserRequester.logoutFromService(token, HANDLER_WHAT_LOGOUT_FROM_SERVICE);

        // The token record is cleared as soon as the server request has been sent, without waiting
        // for its reply.
        mTokenManager.clearTokenRecord();
    }

    private void onUserFromClientLogoutFailure(String token, int errorCode) {
        // a copy, so a listener may remove itself while it is called
        List<UserLoginStateChangedListener> listeners = new ArrayList<>(mUserLoginStateChangedListener);
        int len = listeners.size();
        for (int i = 0; i < len; i++) {
            UserLoginStateChangedListener listener = listeners.get(i);
            if (listener != null) {
                listener.onUserLogoutFailureFromLocal(token, errorCode);
            }
        }
    }

    public interface UserChangedListener {
        void onUserChanged(User preUser, User newUser);
    }

    public interface UserLoginStateChangedListener {

        /**
         * 用户登录完成
         *
         * @param user
         */
        void onUserLoginSuccessful(User user);

        /**
         * 用户登录失败
         *
         * @param user
         * @param response
         * @return true 如果需要重试
         */
        boolean onUserLoginFailure(User user, Response response);

        /**
         * 用来登录开始
         *
         * @param user
         */
        void onUserLoginStart(User user);

        /**
         * 用户客户端退出成功
         *
         * @param token
         */
        void onUserLogoutFromLocal(String token);

        /**
         * 用户退出失败
         *
         * @param token
         */
        void onUserLogoutFailureFromLocal(String token, int errorCode);

        /**
         * 用户服务器退出成功
         *
         * @param token
         */
        void onUserLogoutFromService(String token);

        /**
         * 用户退出失败
         *
         * @param token
         */
        void onUserLogoutFailureFromService(String token, int errorCode);

        /**
         * 第三方用户登录失败
         *
         * @param thirdUser user info
         */
        void onThirdUserLoginFailure(ThirdUser thirdUser, int errorCode);

        /**
         * 第三方用户信息成功!
         *
         * @param user user info
         */
        void onThirdUserLoginSuccessful(ThirdUser user);
    }

    /**
     * No-op adapter, so listeners override only the callbacks they need; because
     * onUserLoginFailure returns false, it never asks for a retry.
     */
    public static class SimpleUserLoginStateChangedListener implements UserLoginStateChangedListener {

        @Override
        public void onUserLoginSuccessful(User user) {

        }

        @Override
        public boolean onUserLoginFailure(User user, Response response) {
            return false;
        }

        @Override
        public void onUserLoginStart(User user) {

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
        public void onThirdUserLoginFailure(ThirdUser thirdUser, int errorCode) {

        }

        @Override
        public void onThirdUserLoginSuccessful(ThirdUser user) {

        }
    }

    public static class WeakHandler extends BaseWeakHandler<UserManager> {

        public WeakHandler(UserManager outClass) {
            super(outClass);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Messages whose obj is not a Response are ignored, and so are what codes that no case
            // matches.
            if (msg.obj instanceof Response) {
                Response res = (Response) msg.obj;
                switch (msg.what) {
                    case HANDLER_WHAT_LOGIN:
                        /*登录事件*/
                        if (res.isSuccessful) {
                            getOutClass().onUserLoginSuccessful((User) res.obj);
                        } else {
                            getOutClass().onUserLoginFailure((User) res.obj, res);
                        }
                        break;
                    case HANDLER_WHAT_LOGIN_BY_THIRD:
                        /*第三方登录事件*/
                        if (res.isSuccessful) {
                            // A successful third-party login builds a minimal User that carries
                            // only the token and the login state.
                            ThirdUser thirdUser = (ThirdUser) res.obj;
                            User user = new User();
                            user.setToken(thirdUser.getToken());
                            user.setState(User.STATE_LOGIN);

                            // The token is saved before notifyUserChanged, so the stored user and
                            // getToken agree when listeners run.
                            TokenManager.getInstance().setTokenValue(user.getToken());
                            getOutClass().notifyUserChanged(user);
                            // Only the third-party callbacks fire here; onUserLoginSuccessful is
                            // not called for third-party logins.
                            getOutClass().onThirdUserLoginSuccessful(thirdUser);

                        } else {
                            getOutClass().onThirdUserLoginFailure((ThirdUser) res.obj, res.errorCode);
                        }
                        break;
                    case HANDLER_WHAT_LOGOUT_FROM_SERVICE:
                        /*服务器退出事件*/
                        if (res.isSuccessful) {
                            // For both logout codes, res.obj is cast to the token String the
                            // request was made with.
                            getOutClass().onUserFromServiceLogoutSuccessful((String) res.obj);
                        } else {
                            getOutClass().onUserFromServiceLogoutFailure((String) res.obj, res.errorCode);
                        }
                        break;
                    case HANDLER_WHAT_LOGOUT_FROM_CLIENT:
                        /*客户端退出事件*/
                        if (res.isSuccessful) {
                            getOutClass().onUserFromClientLogoutSuccessful((String) res.obj);
                        } else {
                            getOutClass().onUserFromClientLogoutFailure((String) res.obj, res.errorCode);
                        }
                        break;
                }
            }
        }
    }
}
