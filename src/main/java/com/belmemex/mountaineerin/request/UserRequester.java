/*
 * Logs the user in and out and fetches the profile. The two login methods block a pool thread for
 * up to ten seconds while they wait for the push registration id. They then call process with a
 * ProcessResultExtension whose onRequestBefore puts the caller's user object on res.obj, and
 * onResult copies the server's reply onto that same object. logoutFromClient only removes the user
 * from the local user_db database and posts its own Response to the Handler. logoutFromService
 * only tells the server. getUserInformationSync builds and runs its own OkHttp call and returns
 * the Response rather than posting it.
 */
package com.belmemex.mountaineerin.request;

import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;

import com.belmemex.jpush.PushManager;
import com.belmemex.mountaineerin.beans.ThirdUser;
import com.belmemex.mountaineerin.beans.User;
import com.belmemex.mountaineerin.beans.UserInfoBean;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.alnelin.common.beans.LocationWrapper;
import com.alnelin.common.utils.ALog;
import com.alnelin.common.utils.Response;
import com.alnelin.jsonparser.model.JSONObject;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

public class UserRequester extends HandlerRequest {

    /**
     * The handler may be null; it is passed unchanged to HandlerRequest.
     */
    public UserRequester(@Nullable Handler handler) {
        super(handler);
    }

    /**
     * @param what            回调的what指令
     */
    public void login(final User user, LocationWrapper locationWrapper, final int what) {

        // A null location is replaced by a fresh wrapper, so the lng and lat getters can always be
        // called and send whatever a new LocationWrapper holds.
        if (locationWrapper == null) {
            locationWrapper = new LocationWrapper();
        }
        // The parameter is reassigned above, so a final copy is needed for the anonymous Runnable
        // to capture.
        final LocationWrapper finalLocationWrapper = locationWrapper;

        // The work runs on the pool because the registration id call below blocks.
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Waits at most 10 * 1000 ms, that is ten seconds, for the registration id before
                // the login request is sent.
                String jPushTag = PushManager.getInstance().getRegistrationIdSync(10 * 1000L);// 获取JPush tag
                process(new HandlerRequest.ProcessResultExtension() {
                    @Override
                    public void onResult(Response res, JSONObject result) throws Exception {
                        Log.e("BaseRequest", "login -> " + result);
                        if (res.isSuccessful) {
                            // res.obj is the same User passed to login, set in onRequestBefore, so
                            // these setters update the caller's object in place.
                            User user = (User) res.obj;
                            // Only the first data element is read. Phone and password are not
                            // copied, so they keep the values the caller logged in with.
                            User serviceUser = result.getJSONArray("data").getJSONObject(0).createObject(User.class);
                            user.setAge(serviceUser.getAge());
                            user.setSex(serviceUser.getSex());
                            user.setBirthday(serviceUser.getBirthday());
                            user.setHeadaddress(serviceUser.getHeadaddress());
                            user.setToken(serviceUser.getToken());
                            user.setNickname(serviceUser.getNickname());
                            user.setIsTrue(serviceUser.isTrue());
                            user.setUid(serviceUser.getUid());
                        }
                    }

                    @Override
                    public void onRequestBefore(Response res, OkHttpClient client) {
                        // Runs before the request and gives onResult the object to fill.
                        res.obj = user;
                    }

                }, "/usercontroller/userlogin.do", what, "username", Long.valueOf(user.getPhone()), "userpwd",
                        user.getMd5Password(), "lng", finalLocationWrapper.getLongitude(), "lat", finalLocationWrapper.getLatitude(), "jpushtag", jPushTag);
            }
        });

    }

    /**
     * 登出数据库
     */
    public void logoutFromClient(String token, final int what) {

        // The database is opened on the calling thread; the query and delete run on the pool
        // thread.
        final LiteOrm orm = LiteOrm.newSingleInstance(mContext, "user_db");
        final String finalToken = token;
        threadPool.execute(new Runnable() {

            @Override
            public void run() {
                // This path builds its own Response instead of going through process, and the
                // token on obj tells the handler which session was cleared.
                Response res = new Response();
                res.obj = finalToken;
                try {
                    // Looks up the user by token, then deletes by the phone of the first match, so
                    // every stored row with that phone is removed, even rows with another token.
                    ArrayList<User> list = orm.query(
                            new QueryBuilder<User>(User.class).where("token = ? ",
                                    new String[]{finalToken}));
                    if (list != null && !list.isEmpty()) {
                        orm.delete(User.class, new WhereBuilder(User.class).where("phone = ? ",
                                new Long[]{Long.valueOf(list.get(0).getPhone())}));
                        // Set only when a matching row was found. If nothing matches, isSuccessful
                        // and errorCode keep whatever a new Response holds.
                        res.isSuccessful = true;
                    }
                } catch (Exception e) {
                    ALog.e("BaseRequest", e);
                    res.isSuccessful = false;
                    // Any database error is reported with the code table's clear-user-data failure
                    // code.
                    res.errorCode = mBaseCodeTable.getClearUserDataFailureCode();
                } finally {
                    // Runs on success, on no match and on failure, so a handler that is present
                    // always gets exactly one message tagged with what.
                    if (mHandler != null) {
                        mHandler.obtainMessage(what, res).sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * 登出服务器数据 只通知服务器
     */

    public void logoutFromService(String token, int what) {
        final String finalToken = token;
        // Sends no form fields. The token travels only on res.obj, so the handler can tell which
        // session was logged out.
        process(new ProcessResultExtension() {
            @Override
            public void onResult(Response res, JSONObject result) throws Exception {
                ALog.e("BaseRequest", "\u9000\u51fa\u4e86\u767b\u5f55>>>>>>>>>>" + result);
            }

            @Override
            public void onRequestBefore(Response res, OkHttpClient client) {
                res.obj = finalToken;
            }
        }, "/usercontroller/loginout.action", what);
    }

    /**
     * 获取个人信息。
     *
     * @param token 当前用户的token。
     * @return 当前用户的个人信息
     */
    protected Response getUserInformationSync(String token) {
        // execute() below runs the call on the current thread, so this method must not be called
        // from the Android main thread.
        OkHttpClient okHttpClient = mContext.getOkHttpClient();

        Response response = new Response();
        try {
            FormEncodingBuilder builder = new FormEncodingBuilder();
            addTimestamp(builder);
            // A null token is sent as an empty value, so the token field is always sent.
            builder.add("token", (token == null) ? "" : token);

            Request request = new Request.Builder()
                    .post(builder.build()).url(mURLConst.concatAction("/usercontroller/userinfo.action")).build();
            com.squareup.okhttp.Response results = okHttpClient.newCall(request).execute();
            JSONObject jo = new JSONObject(results.body().string());
            if (isDebugMode()) {
                ALog.d("BaseRequest", "results == " + jo.toString());
            }
            // Success is decided by the code in the body, not by the HTTP status. Only then is the
            // first data element mapped to UserInfoBean on obj.
            if (jo.getInt("code") == mBaseCodeTable.getSuccessfulCode()) {
                response.isSuccessful = true;
                response.errorCode = jo.getInt("code");
                response.errorMsg = jo.getString("message");
                UserInfoBean info = jo.getJSONArray("data").getJSONObject(0).createObject(UserInfoBean.class);
                response.obj = info;

            } else {
                // The server's code and message are passed through unchanged for a rejected
                // request.
                response.errorCode = jo.getInt("code");
                response.errorMsg = jo.getString("message");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a network failure, a body that is not JSON or a missing
            // field, ends up as the unknown error code with that code's description.
            response.errorCode = mBaseCodeTable.getUnknownErrorCode();
            response.errorMsg = mBaseCodeTable.getCodeDescription(response.errorCode);
        }
        return response;
    }

    /**
     * 第三方登陆后网路请求
     */
    public void loginByThird(@Nullable LocationWrapper locationWrapper, ThirdUser user, final int what) {
        // As in login, a null location becomes an empty wrapper so the coordinate getters are safe
        // to call.
        if (locationWrapper == null) {
            locationWrapper = new LocationWrapper();
        }
        final LocationWrapper finalLocationWrapper = locationWrapper;
        final ThirdUser finalUser = user;
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Waits up to ten seconds for the push registration id, which is why this runs on
                // the pool.
                String jPushTag = PushManager.getInstance().getRegistrationIdSync(10 * 1000L);// 获取JPush tag
                process(new HandlerRequest.ProcessResultExtension() {
                    @Override
                    public void onResult(Response res, JSONObject result) throws Exception {

                        ALog.e("BaseRequest", "login -> " + result);
                        if (res.isSuccessful) {
                            // Only the token and isbinding fields of the first data element are
                            // used.
                            JSONObject obj = result.getJSONArray("data").getJSONObject(0);

                            String token = obj.getString("token");
                            boolean bindaccount = obj.getBoolean("isbinding");

                            // res.obj is the ThirdUser set in onRequestBefore, so the token and
                            // binding flag land on the caller's object.
                            ThirdUser u = (ThirdUser) res.obj;
                            u.setIsbinding(bindaccount);
                            u.setToken(token);

                        }
                    }

                    @Override
                    public void onRequestBefore(Response res, OkHttpClient client) {
                        // Must run before onResult, which casts res.obj to ThirdUser.
                        res.obj = finalUser;
                    }

                }, "/usercontroller/threelogin.do", what, "type", finalUser.getType(), "account", finalUser.getOpenId(), "jpushtag", jPushTag, "lng", finalLocationWrapper.getLongitude(), "lat", finalLocationWrapper.getLatitude());
            }
        });

    }
}
