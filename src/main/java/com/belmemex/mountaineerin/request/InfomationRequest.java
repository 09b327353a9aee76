/*
 * Wraps a set of server actions for the user center, messages, history, account binding and diet
 * and exercise advice, each as one call to the inherited process method. Every method passes
 * process an anonymous callback, an action path, the caller's what value and then alternating
 * parameter names and values. On a successful response the callback either only logs the JSON or
 * converts the "data" array into beans stored in res.obj: all elements for paged lists, or just
 * the first element for single-record calls. Paged calls use ProcessResultExtension so that
 * onRequestBefore can also put the page index into res.addtional.
 */
package com.belmemex.mountaineerin.request;

import android.os.Handler;
import android.support.annotation.Nullable;

import com.belmemex.mountaineerin.beans.BindBean;
import com.belmemex.mountaineerin.beans.DietrecommendBean;
import com.belmemex.mountaineerin.beans.ExrciseRocmmendPlusBean;
import com.belmemex.mountaineerin.beans.HistoryBean;
import com.belmemex.mountaineerin.beans.MessageBean;
import com.belmemex.mountaineerin.beans.RedBean;
import com.belmemex.mountaineerin.beans.SportHistory;
import com.belmemex.mountaineerin.beans.UserInfoBean;
import com.alnelin.common.utils.Response;
import com.alnelin.jsonparser.log.Log;
import com.alnelin.jsonparser.model.JSONObject;
import com.squareup.okhttp.OkHttpClient;

/**
 * Declares no fields of its own; every method below builds its whole request from its own
 * arguments.
 */
public class InfomationRequest extends HandlerRequest {

    /**
     * The handler may be null, as the annotation allows; it is handed unchanged to the
     * HandlerRequest constructor.
     */
    public InfomationRequest(@Nullable Handler handler) {
        super(handler);
    }

    /**
     * 点击清空系统消息界面的按钮
     */
    public void InfomationClearMessage(final int what) {

        // Sends no parameters besides what; the callback leaves res.obj untouched and only logs
        // the result when the call succeeded.
        process(new ProcessResult() {
            @Override
            public void onResult(Response res, JSONObject result) throws Exception {
                if (res.isSuccessful){
                    Log.e("BaseRequest","清空消息---------------》"+result);
                }
            }

        },"/messageController/updateSystemMessage.action",what);
    }

    /**
     * 获取饮食建议的列表
     */
    public void GetDietRecommendListURL(final boolean initiative, final int currentIndex,String ischeck, int what) {

        // ProcessResultExtension is used here instead of ProcessResult so that the onRequestBefore
        // hook can run before the call.
        process(new ProcessResultExtension() {
            @Override
            public void onResult(Response res, JSONObject result) throws Exception {
                if (res.isSuccessful){
                    // Every element of the data array becomes one DietrecommendBean, and the
                    // resulting objects are the result; nothing is stored in res.obj when the call
                    // fails.
                    res.obj = result.getJSONArray("data").createObjects(DietrecommendBean.class);
                }
            }
            @Override
            public void onRequestBefore(Response res, OkHttpClient client) {
                // Copies the requested page into res.addtional before the call is made, which lets
                // the receiver of the result match it to its page, e.g. currentIndex 2 comes back
                // with addtional 2.
                res.addtional = currentIndex;
            }
        }, "/messageController/selectFoodMessage.action", what,
                "page",currentIndex,
                "ischeck",ischeck);
    }

    /**
     * 获取运动建议列表
     * @param initiative
     * @param currentIndex
     * @param what
     */
    public void GetExerciseRecommendListURL(final boolean initiative, final int currentIndex,String ischeck, int what) {

        // Same pattern as the diet list but against the sport action, building
        // ExrciseRocmmendPlusBean objects and sending the same page and ischeck fields.
        process(new ProcessResultExtension() {
            @Override
            public void onResult(Response res, JSONObject result) throws Exception {
                if (res.isSuccessful){
                    res.obj = result.getJSONArray("data").createObjects(ExrciseRocmmendPlusBean.class);
                    // Logged only on success, after res.obj has been set.
                    Log.e("BaseRequest","运动建议界面的接口类-----------------------"+result);
                }
            }
            @Override
            public void onRequestBefore(Response res, OkHttpClient client) {
                res.addtional = currentIndex;
            }
        }, "/messageController/selectSportMessage.action", what,"page",currentIndex,"ischeck",ischeck);
    }

    /**
     * 历史记录的列表
     * @param initiative
     * @param currentIndex
     * @param what
     */
    public void HistoryListUrl(final boolean initiative,final int currentIndex,int what){
        // History is paged by page only; no ischeck field is sent.
        process(new ProcessResultExtension() {
            @Override
            public void onResult(Response res, JSONObject result) throws Exception {
                if(res.isSuccessful){
                    res.obj = result.getJSONArray("data").createObjects(SportHistory.class);
                }
                // This log sits outside the success check, so the raw result is logged for failed
                // calls too.
                Log.e("BaseRequest","这里是历史记录的列表----------------------"+result);
            }
            @Override
            public void onRequestBefore(Response res, OkHttpClient client) {
                res.addtional = currentIndex;
            }
        },"/userCenterController/selectMountMessage.action",what,"page",currentIndex);
    }

    /**
     * 获取用户个人中心的信息
     */
    public void GetUserInfo(int what) {
        // Takes only the first element of the data array and converts it into a single
        // UserInfoBean.
        process(new ProcessResult() {
            @Override
            public void onResult(Response res, JSONObject result) throws Exception {
                // The if has no braces, so it guards only the assignment; the log line after it
                // runs on failure as well.
                if (res.isSuccessful)
                res.obj= result.getJSONArray("data").getJSONObject(0).createObject(UserInfoBean.class);
                Log.e("BaseRequest","获取用户信息---------------》"+result);
            }
        },"/usercontroller/userinfo.action", what);
    }

    /**
     * 获取我的界面的数据并做展示
     */
    public void GetMeFragmentData(int what){
        // Calls the same action with the same parsing and logging as GetUserInfo, so both deliver
        // an identical result shape.
        process(new ProcessResult() {
            @Override
            public void onResult(Response res, JSONObject result) throws Exception {
                if (res.isSuccessful)
                    res.obj= result.getJSONArray("data").getJSONObject(0).createObject(UserInfoBean.class);
                Log.e("BaseRequest","获取用户信息---------------》"+result);
            }
        },"/usercontroller/userinfo.action", what);
    }

    /**
     * 修改用户信息
     */

    public void ModifyUserInfo(String nowusername ,int nowbirthdayint,String nowage, int nowsex , String nowsigning , String path,String nowweight,String nowheight,int what){

        // Sends every edited profile field plus the head image path as name/value pairs in the
        // order given; no result object is built.
        process(new ProcessResult(){
            @Override
            public void onResult(Response res, JSONObject result) throws Exception {
                if (res.isSuccessful){
                    Log.e("BaseRequest","修改个人中心------------------>"+result);
                }
            }
        },"/usercontroller/updateuserinfo.action",what,"nickname",nowusername,"birthday",nowbirthdayint,"age",nowage,"sex",nowsex,
                "information",nowsigning,"headimg",path,"width",nowweight,"height",nowheight);
    }

    /**
     * 修改用户信息没有头像
     */

    public void ModifyUserInfoNoPhoto(String nowusername ,int nowbirthdayint,String nowage, int nowsex , String nowsigning,String nowweight,String nowheight,int what){

        // Same action as ModifyUserInfo, but without the headimg pair, so only the listed fields
        // are sent.
        process(new ProcessResult(){
            @Override
            public void onResult(Response res, JSONObject result) throws Exception {
                if (res.isSuccessful){
                    Log.e("BaseRequest","修改个人中心没有头像------------------>"+result);
                }
            }
        },"/usercontroller/updateuserinfo.action", what,"nickname",nowusername,"birthday",nowbirthdayint,"age"
                ,nowage,"sex",nowsex,"information",nowsigning,"width",nowweight,"height",nowheight);
    }

    /**
     * 获取历史记录的用户总次数，总公里数，
     */

    public void HistoryTotal(int what){
        // The totals come back as the first element of data and are converted into one
        // HistoryBean.
        process(new ProcessResult() {
            @Override
            public void onResult(Response res, JSONObject result) throws Exception {
                if (res.isSuccessful){
                    res.obj = result.getJSONArray("data").getJSONObject(0).createObject(HistoryBean.class);
                }
            }
        },"/userCenterController/selectCount.action",what);
    }

    /**
     * 查询账户的绑定状态
     */
    public void JugdeAccountBindUrl(int what){
        // Binding state is read from the first data element as a BindBean and is logged only on
        // success.
        process(new ProcessResult() {
            @Override
            public void onResult(Response res, JSONObject result) throws Exception {
                if (res.isSuccessful){
                    res.obj=result.getJSONArray("data").getJSONObject(0).createObject(BindBean.class);
                    Log.e("BaseRequest","账户绑定页面--------------------》"+result);
                }
            }
        },"/usercontroller/isbinding.action",what);
    }


    /**
     * Sends type as the only parameter besides what; the callback only logs a successful result.
     */
    public void DismissBindAccount(int type,int what ){
        process(new ProcessResult() {
            @Override
            public void onResult(Response res, JSONObject result) throws Exception {
                if (res.isSuccessful){
                    Log.e("BaseRequest","取消绑定------>"+result);
                }
            }
        },"/usercontroller/canclebinding.action",what,"type",type);
    }

    /**
     * 历史记录清空
     */
    public void HistoryClearUploadData(int what){
        // Sends no parameters, and the callback stores nothing in res.obj.
        process(new ProcessResult() {
            @Override
            public void onResult(Response res, JSONObject result) throws Exception {
                if (res.isSuccessful){
                    Log.e("BaseRequest","清空历史消息------》"+result);
                }
            }
        },"/userCenterController/updateHistoryAll.action",what);
    }

    /**
     * 关联账号网络请求
     *绑定账户成功后，返回相应的状态码。
     */
    public void BindAcoountURL(String type,String openId,int what){
        // The openId value is sent under the field name account, together with type.
        process(new ProcessResult() {
            @Override
            public void onResult(Response res, JSONObject result) throws Exception {
                if (res.isSuccessful){
                    Log.e("BaseRequest","打印一下  我要绑定了----三方--》"+result);
                }
            }
        },"/usercontroller/accountbinding.action",what,"type",type,"account",openId);
    }
    /**
     * PersonalInfomationActivity-----------获取消息界面展示的数据。
     */

    public void GetInfomationMessage(final boolean initiative, final int currentIndex,int what) {

        // Paged like the advice lists, but only the page field is sent, and each data element
        // becomes a MessageBean.
        process(new ProcessResultExtension() {
            @Override
            public void onResult(Response res, JSONObject result) throws Exception {
                if (res.isSuccessful){
                    res.obj = result.getJSONArray("data").createObjects(MessageBean.class);
                    Log.e("BaseRequest","获取个人中心界面的消息--------------"+result);
                }
            }
            @Override
            public void onRequestBefore(Response res, OkHttpClient client) {
                res.addtional = currentIndex;
            }
        }, "/messageController/selectSystemMessage.action", what,
                "page",currentIndex);
    }

    /**
     * 确保用户进入到运动界面后，运动界面的列表上的小点点是需要消去的
     */
    public void EmptySprotAdvice(int what){
        // Parameterless update call with the same shape as EmptyEatAdvice below; only success is
        // logged.
        process(new ProcessResult() {
            @Override
            public void onResult(Response res, JSONObject result) throws Exception {
                if (res.isSuccessful){
                    Log.e("BaseRequest","清空运动建议------------------>"+result);
                }
            }
        },"/messageController/updateSportAdvice.action",what);

    }

    /**
     * 确保用户进入到饮食界面后，饮食界面的列表上的小点点是需要消去的
     */
    public void EmptyEatAdvice(int what){
        // Parameterless update against the food action; res.obj is left unset.
        process(new ProcessResult() {
            @Override
            public void onResult(Response res, JSONObject result) throws Exception {
                if (res.isSuccessful){
                    Log.e("BaseRequest","清空膳食建议------------------>"+result);
                }
            }
        },"/messageController/updateFoodAdvice.action",what);
    }

    /**
     * 判断是否有未读的饮食建议
     */
    public void JudeDietRecommendUnread(int what){
        // Unread state for diet advice is taken from the first data element as a RedBean.
        process(new ProcessResult() {
            @Override
            public void onResult(Response res, JSONObject result) throws Exception {
                if (res.isSuccessful){
                    res.obj = result.getJSONArray("data").getJSONObject(0).createObject(RedBean.class);
                    Log.e("BaseRequest","判断膳食建议是否有未读------------>"+result);
                }
            }
        },"/messageController/selectFoodAdvice.action",what);
    }

    /**
     * 判断是否有未读的运动建议
     */
    public void JudeExerciseRecommendUnread(int what){
        // Same as JudeDietRecommendUnread, but against the sport action.
        process(new ProcessResult() {
            @Override
            public void onResult(Response res, JSONObject result) throws Exception {
                if (res.isSuccessful){
                    res.obj = result.getJSONArray("data").getJSONObject(0).createObject(RedBean.class);
                    Log.e("BaseRequest","判断运动建议是否有未读------------>"+result);
                }
            }
        },"/messageController/selectSportAdvice.action",what);
    }


    /**
     * Uses the same RedBean conversion for the overall message marker, read from the first data
     * element.
     */
    public void GetSystemInfoRedpoint(int what){
        process(new ProcessResult() {
            @Override
            public void onResult(Response res, JSONObject result) throws Exception {
                if (res.isSuccessful){
                    res.obj = result.getJSONArray("data").getJSONObject(0).createObject(RedBean.class);
                    Log.e("BaseRequest","获取个人中心页面的消息的红点点------------------>"+result);
                }
            }
        },"/messageController/selectAllMessage.action",what);
    }

}
