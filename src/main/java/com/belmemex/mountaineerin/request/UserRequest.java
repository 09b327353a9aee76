/*
 * Sends the user-account requests of the app to the server: registration, requesting and checking
 * verification codes, password reset and change, login check, feedback, third-party profile upload
 * and phone binding. Each public method hands the inherited process method a ProcessResult
 * callback, an endpoint path, the caller's what code and the form fields as alternating name and
 * value pairs. Most callbacks only log the reply. judgeVerifyCode and Get_LoginActivity_Banner
 * also turn the first element of the reply's data array into a bean on res.obj.
 */
package com.belmemex.mountaineerin.request;

import android.os.Handler;
import android.support.annotation.Nullable;

import com.belmemex.mountaineerin.beans.LoginBannerBean;
import com.belmemex.mountaineerin.beans.PhoneCodeBean;
import com.alnelin.common.requests.BaseRequests;
import com.alnelin.common.utils.ALog;
import com.alnelin.common.utils.Response;
import com.alnelin.jsonparser.log.Log;
import com.alnelin.jsonparser.model.JSONObject;

public class UserRequest extends HandlerRequest {

    /**
     * The handler may be null; it is passed unchanged to HandlerRequest.
     */
    public UserRequest(@Nullable Handler handler) {
        super(handler);
    }


    /**
     * 注册，上传个人信息
     */
    public void RegisterUrl(final String phonenumber, final String password, final String username, final int sexnum, final int birthday, final String age,
                            final String herght, final String weight, final String phonecode, final String headurl, int what) {

        // Sends sex and birthday as ints and the other profile values as strings, with headurl
        // under "headimg" and username under "nickname". On success the callback only logs the
        // reply and leaves res.obj alone.
        process(
                new ProcessResult() {
                    @Override
                    public void onResult(Response res, JSONObject result) throws Exception {
                        if (res.isSuccessful) {
                            Log.e("BaseRequest", "\u8fd9\u91cc\u662f\u6ce8\u518c\u7684\u63a5\u53e3------------>" + result);

                        }
                    }
                }, "/usercontroller/regsiter.do", what,
                "headimg", headurl, "phone", phonenumber,
                "password", password, "nickname", username, "sex", sexnum,
                "birthday", birthday, "age", age, "height", herght, "weight", weight, "phonecode", phonecode);

    }


    /*
    *
    * 获取验证码
    * phone手机号，type获取验证码类型
    *
    * */
    public void GetSendVerifyCode(final String phone, final BaseRequests.VerifyCodeType type, int what) {
        // Uses the same endpoint as judgeVerifyCode; the fixed tag "hq" asks the server to send a
        // code, and type.getValue() sends the enum's value rather than its name.
        process(
                new ProcessResult() {
                    @Override
                    public void onResult(Response res, JSONObject result) throws Exception {

                        if (res.isSuccessful) {
                            Log.e("BaseRequest", "\u83b7\u53d6phpnecode-----------------" + result);
                        }

                    }
                }, "/usercontroller/getphonecode.do", what, "phone", phone, "type", type.getValue(), "tag", "hq");
    }

    /**
     * 判断验证码是否正确
     * tag:yz:验证验证码  hq：获取验证码
     * code：验证码
     */
    public void judgeVerifyCode(final String phonenumber, final String yzcode, final BaseRequests.VerifyCodeType type, int what) {

        // Same endpoint as GetSendVerifyCode, but with the tag "yz" and the entered code, so the
        // server checks the code instead of sending one.
        process(
                new ProcessResult() {
                    @Override
                    public void onResult(Response res, JSONObject result) throws Exception {
                        if (res.isSuccessful) {
                            // Only index 0 of the data array is read and mapped to PhoneCodeBean
                            // for the caller.
                            res.obj = result.getJSONArray("data").getJSONObject(0).createObject(PhoneCodeBean.class);
                            Log.e("BaseRequest", "\u5224\u65ad\u9a8c\u8bc1\u7801\u662f\u5426\u6b63\u786e----------------\u300b" + result);
                        }
                    }
                }, "/usercontroller/getphonecode.do", what, "phone", phonenumber, "code", yzcode, "tag", "yz", "type", type.getValue());
    }

    /**
     * 忘记密码的时候，验证完验证码重置密码
     */
    public void ModifyPassword(final String phonenumber, final String phonecode, final String password1, int what) {

        // Four-argument overload for a forgotten password: the verification code goes with the
        // phone number instead of the old password. The three-argument ModifyPassword below
        // changes the password of the user who is logged in.
        process(
                new ProcessResult() {
                    @Override
                    public void onResult(Response res, JSONObject result) throws Exception {
                        if (res.isSuccessful) {
                            Log.e("BaseRequest", "\u6253\u5370\u5fd8\u8bb0\u5bc6\u7801\u8bbe\u7f6e\u6210\u529f-------------------------" + result);
                        }
                    }
                }, "/usercontroller/forgetpwd.do", what, "phone", phonenumber, "phonecode", phonecode, "newpwd", password1);


    }


    /**
     * 获取登录界面的Banner
     */
    public void Get_LoginActivity_Banner(int what) {


        // Takes no form fields. On success the first data element becomes a LoginBannerBean on
        // res.obj.
        process(
                new ProcessResult() {
                    @Override
                    public void onResult(Response res, JSONObject result) throws Exception {

                        if (res.isSuccessful) {
                            res.obj = result.getJSONArray("data").getJSONObject(0).createObject(LoginBannerBean.class);
                            Log.e("BaseRequest", "\u8fd9\u91cc\u662f\u767b\u5f55\u754c\u9762banner\u8fd4\u56de\u7684\u503c----------------" + result);
                        }

                    }
                }, "1234565789", what);


    }


    /**
     * 判断是否登陆
     */
    public void loginCheck(int what) {

        // The callback is empty, so nothing from the reply is parsed here; any result is only what
        // process itself puts on res.
        process(
                new ProcessResult() {
                    @Override
                    public void onResult(Response res, JSONObject result) throws Exception {

                    }
                }, "/usercontroller/islogin.action", what);

    }

    /**
     * 修改密码
     */
    public void ModifyPassword(final String old, final String newpwd, int what) {

        // Unlike the other callbacks, this one logs every reply, successful or not. String.valueOf
        // turns a null argument into the text "null" before it is sent.
        process(
                new ProcessResult() {
                    @Override
                    public void onResult(Response res, JSONObject result) throws Exception {
                        ALog.e("BaseRequest", "\u4fee\u6539\u5bc6\u7801--------------->" + result);
                    }
                }, "/usercontroller/updatepwd.action", what, "oldpwd", String.valueOf(old), "newpwd", String.valueOf(newpwd));

    }

    /**
     * 意见反馈
     */
    public void FeedBook(final String phone, final String feed, int what) {

        // Posts to the system controller rather than the user controller; the feedback text is
        // sent under the name "desc".
        process(
                new ProcessResult() {
                    @Override
                    public void onResult(Response res, JSONObject result) throws Exception {
                        if (res.isSuccessful) {
                            ALog.e("BaseRequest", "\u610f\u89c1\u53cd\u9988----------------------\u300b" + result);
                        }
                    }
                }, "/systemcontroller/addfeedback.action", what, "phone", phone, "desc", feed);


    }

    /**
     * 第三方绑定后上传个人信息
     */
    public void ThridSetInfoDataUrl(final String type, final String openid, final String height, final String weight, final String age, final String nickName,
                                    final int birthday, final String headimg, final int sexnum, int what) {

        // The third-party openid is sent under "account", the same field name loginByThird uses.
        // Birthday and sex go as ints, the other profile values as strings.
        process(
                new ProcessResult() {
                    @Override
                    public void onResult(Response res, JSONObject result) throws Exception {
                        if (res.isSuccessful) {
                            Log.e("BaseRequest", "\u4e0a\u4f20\u4e2a\u4eba\u8d44\u6599\u6210\u529f--------------------->" + result);
                        }
                    }
                }, "/usercontroller/threebinding.do", what,
                "type", type, "account", openid,
                "height", height, "weight", weight,
                "age", age, "nickname", nickName, "birthday", birthday,
                "headimg", headimg, "sex", sexnum);


    }

    /**
     * 将手机号与第三方与一一对应
     */
    public void BindPhoneNumber(final String phonecode, final String phonenumber, final String password, int what) {

        // Unlike the other calls, the number is sent under "phonenumber" rather than "phone",
        // along with the code and a password for the account.
        process(
                new ProcessResult() {

                    @Override
                    public void onResult(Response res, JSONObject result) throws Exception {
                        if (res.isSuccessful) {
                            Log.e("BaseRequest", "\u6253\u5370\u4e00\u4e0b  \u7ed1\u5b9a\u624b\u673a\u53f7\u7801\u662f\u5426\u6210\u529f----------------\u300b" + result);
                        }

                    }
                }, "/usercontroller/bindingphone.action", what, "phonecode", phonecode, "phonenumber", phonenumber, "password", password);


    }


}
