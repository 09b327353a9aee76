/*
 * Lists which outside accounts (QQ, SINA and phone) are bound to the user, and binds or unbinds
 * them. The server state is fetched through InfomationRequest when the view is set up and on every
 * onResume, and replies return to handleResponseMessage keyed by the request-id constants. A tap
 * reads the row's current label: a bound QQ or SINA row asks for confirmation and sends an unbind
 * request, an unbound one starts umeng OAuth with this activity as listener, and an unbound phone
 * row opens PhoneBindAccountActivity. After OAuth, the user info is fetched, the matching account
 * is chosen, and its type code is stored before the bind request goes out; that stored type later
 * picks which label the reply updates.
 */
package com.belmemex.mountaineerin.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.activities.base.MountTitleActivity;
import com.belmemex.mountaineerin.beans.BindBean;
import com.belmemex.mountaineerin.beans.Sex;
import com.belmemex.mountaineerin.beans.ThirdUser;
import com.belmemex.mountaineerin.managements.UserManager;
import com.belmemex.mountaineerin.request.CodeTable;
import com.belmemex.mountaineerin.request.InfomationRequest;
import com.alnelin.common.utils.ALog;
import com.alnelin.common.utils.Response;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SnsAccount;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeUser;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMQQSsoHandler;

/**
 * 绑定帐号列表Activity
 */
public class AccountBindListActivity extends MountTitleActivity implements SocializeListeners.UMAuthListener{
    @Bind(R.id.tv_activity_account_bind_list_qq)
    TextView tv_qq;//QQ
    @Bind(R.id.tv_activity_account_bind_list_web)
    TextView tv_web;//微博
    @Bind(R.id.tv_activity_account_bind_list_phone)
    TextView tv_phone;//手机
    //请求消息标识
    private static final int GET_BIND_ACCOUNT_ALL = 1;
    /**
     * These ids, with GET_BIND_ACCOUNT_ALL, come back as msg.what in handleResponseMessage; each
     * must be distinct for the switch to route replies.
     */
    private static final int BIND_ACCOUNT_URL = 2;
    private static final int UN_BIND_ACCOUNT_QQ = 3;
    private static final int UN_BIND_ACCOUNT_WEB = 4;
    private InfomationRequest infomationRequest;
    private UMSocialService mUMController;
    private UserManager userManager;
    /**
     * Platform user id taken from the OAuth result bundle: "uid" for SINA, "openid" otherwise.
     */
    private String openId;
    /**
     * Account type code: "0" for QQ, "2" for WEIXIN, "1" for anything else. It is set in the
     * user-info callback just before the bind request and read again when that request's reply
     * arrives.
     */
    private String type;

    @Override
    protected int getContentView() {
        return R.layout.activity_account_bind_list;
    }

    @Override
    protected void onViewInitialized() {
        // Requests report back through this activity's handler, which is how their replies reach
        // handleResponseMessage.
        infomationRequest = new InfomationRequest(getHandler());
        userManager = UserManager.getInstance();
        userManager.getUser();

        mUMController = UMServiceFactory.getUMSocialService("com.umeng.login");
        // Registers a QQ single-sign-on handler with the social SDK and limits the shared config
        // to QQ before any doOauthVerify call.
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(AccountBindListActivity.this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();
        SocializeConfig sc = SocializeConfig.getSocializeConfig();
        sc.setPlatforms(SHARE_MEDIA.QQ);
        mUMController.setConfig(sc);
        // First fetch of the bind state; onResume repeats it, so it also runs again whenever the
        // screen returns to the foreground.
        JudgeAccountBind();
    }

    private void JudgeAccountBind() {
        infomationRequest.JugdeAccountBindUrl(GET_BIND_ACCOUNT_ALL);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        setTitle(R.string.binding_account);
    }

    @Override
    protected void handleResponseMessage(Message msg, Response response) {
        // The base handling runs first; every failed reply below shows the CodeTable description
        // of the response as a toast.
        super.handleResponseMessage(msg, response);
        switch (msg.what){
            case GET_BIND_ACCOUNT_ALL://初始化数据
                if (response.isSuccessful){
                    SetData((BindBean)response.obj);
                }else {
                    showToast(CodeTable.getInstance().getCodeDescription(response));
                }
                break;
            case BIND_ACCOUNT_URL:
                // Closes the "signing" progress that was opened when OAuth completed.
                dismissProgressCircle();
                if(response.isSuccessful){
                    // "0" updates the QQ label and any other code updates the web label, so this
                    // relies on the OAuth callback having set type before the request was sent.
                    if (type.equals("0")){
                        tv_qq.setText(getString(R.string.isbind));
                    }else {
                        tv_web.setText(getString(R.string.isbind));
                    }
                    showToast(getString(R.string.successful_bind));
                }else {
                    showToast(CodeTable.getInstance().getCodeDescription(response));
                }
                break;
            case UN_BIND_ACCOUNT_QQ://解除绑定
                // Only a successful unbind flips the label back to unbound; a failure leaves the
                // row as it was.
                if(response.isSuccessful){
                    showToast(getString(R.string.cancel_bind_successful));
                    tv_qq.setText(getString(R.string.unbind));
                }else {
                    showToast(CodeTable.getInstance().getCodeDescription(response));
                }
                break;
            case UN_BIND_ACCOUNT_WEB:
                if(response.isSuccessful){
                    showToast(getString(R.string.cancel_bind_successful));
                    tv_web.setText(getString(R.string.unbind));
                }else {
                    showToast(CodeTable.getInstance().getCodeDescription(response));
                }
                break;
        }
    }

    /**
     * Fills all three labels from the server flags. Nothing changes if tv_phone is null, for
     * example when views are no longer bound. A bound phone shows isbind_on_change, while QQ and
     * web show isbind.
     */
    private void SetData(BindBean obj) {//初始化数据
        if (tv_phone!=null){
            if ((obj.isphone())){
                tv_phone.setText(getString(R.string.isbind_on_change));
            }else {
                tv_phone.setText(getString(R.string.unbind));
            }

            if (obj.isqq()){
                tv_qq.setText(getString(R.string.isbind));
            }else {
                tv_qq.setText(getString(R.string.unbind));
            }
            if (obj.iswb()){
                tv_web.setText(getString(R.string.isbind));
            }else {
                tv_web.setText(getString(R.string.unbind));
            }
        }
    }

    @Override
    public void restoreInstanceOnCreateBefore(@NonNull Bundle savedInstance) {

    }

    @Override
    public void restoreInstanceOnCreateAfter(@NonNull Bundle savedInstance) {

    }

    @OnClick({R.id.tv_activity_account_bind_list_qq, R.id.tv_activity_account_bind_list_web,R.id.tv_activity_account_bind_list_phone})
    void OnClicked(View view){
        switch (view.getId()){
            case R.id.tv_activity_account_bind_list_qq :
                if (tv_qq.getText().equals(getString(R.string.isbind))){
                    new AlertDialog.Builder(mActivity).setTitle(getString(R.string.prompt)).
                            setMessage(getString(R.string.are_you_sure_dismiss_bind_the_account)).
                            setPositiveButton(getString(R.string.confirm),new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Unbind codes follow the bind type codes: 0 for QQ here and 1
                                    // for the web row below.
                                    int type = 0;
                                    infomationRequest.DismissBindAccount(type,UN_BIND_ACCOUNT_QQ);
                                }
                            }).setNegativeButton(getString(R.string.cancel),null).show();
                }else {
                    Log.e(TAG,"绑定QQ--------------------------------------");
                    showProgressCircle(R.string.weakup_qq_please_wait_moment);
                    // The result arrives in onComplete, onError or onCancel below, and each of
                    // those closes this progress circle.
                    mUMController.doOauthVerify(AccountBindListActivity.this, SHARE_MEDIA.QQ, this);
                }
                break;
            case R.id.tv_activity_account_bind_list_web :
                if (tv_web.getText().equals(getString(R.string.isbind))){
                    new AlertDialog.Builder(mActivity).setTitle(getString(R.string.prompt)).
                            setMessage(getString(R.string.are_you_sure_dismiss_bind_the_account)).
                            setPositiveButton(getString(R.string.confirm),new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    int type = 1;
                                    infomationRequest.DismissBindAccount(type,UN_BIND_ACCOUNT_WEB);
                                }
                            }).setNegativeButton(getString(R.string.cancel),null).show();
                }else {
                    Log.e(TAG, "绑定微博--------------------------------------");
                    showProgressCircle(R.string.weakup_sina_please_wait_moment);
                    mUMController.doOauthVerify(AccountBindListActivity.this, SHARE_MEDIA.SINA, this);
                }
                break;
            case R.id.tv_activity_account_bind_list_phone:
                // Only an unbound phone opens the bind screen; a bound one shows isbind_on_change,
                // so a tap on it does nothing.
                if (tv_phone.getText().toString().equals(getString(R.string.unbind))) {
                    Intent intent = new Intent(mActivity, PhoneBindAccountActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on resume lets the list pick up a phone bound in PhoneBindAccountActivity.
        JudgeAccountBind();
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onComplete(final Bundle bundle, final SHARE_MEDIA share_media) {
            // Replaces the "waking the platform" progress with a "signing" one while the user info
            // is fetched.
            dismissProgressCircle();
            showProgressCircle(R.string.signing);
            mUMController.getUserInfo(this, new SocializeListeners.FetchUserListener() {
                @Override
                public void onStart() {
                    ALog.e(TAG,"Third start。。。。。。。。。。");
                }

                @Override
                public void onComplete(int status, SocializeUser socializeUser) {
                    // A missing user or account list ends the callback before any bind request is
                    // sent.
                    if (socializeUser == null || socializeUser.mAccounts == null) {
                        return;
                    }
                    // openid is the default, and the switch replaces it with uid for SINA.
                    openId = bundle.getString("openid");
                    switch (share_media) {
                        case SINA:
                            openId = bundle.getString("uid");
                            break;
                        case QQ:
                            openId = bundle.getString("openid");
                            break;
                        default:
                            break;
                    }
                    ALog.d(TAG, "onComplete " + socializeUser);
                    int count = socializeUser.mAccounts.size();
                    SnsAccount mLoginAccount = null;
                    // The last matching account wins. WEIXIN is matched by the platform name
                    // "wxsession", and every other platform by its SHARE_MEDIA name.
                    for (int position = 0; position < count; position++) {
                        final SnsAccount acct = socializeUser.mAccounts.get(position);
                        if(share_media.toString().equals(SHARE_MEDIA.WEIXIN.toString())){//如果是微信
                            if("wxsession".equals(acct.getPlatform())){
                                mLoginAccount = acct;
                            }
                        }else{
                            if(share_media.toString().equals(acct.getPlatform())){
                                mLoginAccount = acct;

                            }
                        }
                    }
                    if (mLoginAccount == null) {
                        // the platform reported no account of the chosen kind
                        dismissProgressCircle();
                        showToast(R.string.can_not_call_platform);
                        return;
                    }
                    String platform = mLoginAccount.getPlatform();
                    type = null;
                    // The type comes from the chosen account's platform, not from share_media; for
                    // example, a SINA account falls to the else branch and gets "1".
                    if (SHARE_MEDIA.QQ.toString().equals(platform)){
                        type = "0";
                    }else if(SHARE_MEDIA.WEIXIN.toString().equals(platform)){
                        type = "2";
                    }else {
                        type = "1";
                    }
                    // Sex.all is kept when the reported gender is neither FEMALE nor MALE.
                    Sex gender = Sex.all;
                    switch (mLoginAccount.getGender()) {
                        case FEMALE:
                            gender = Sex.woman;
                            break;
                        case MALE:
                            gender = Sex.man;
                            break;
                    }
                    //账号头像
                    String header = mLoginAccount.getAccountIconUrl();
                    String nickName = mLoginAccount.getUserName();
                    new ThirdUser(nickName,header,String.valueOf(gender.getValue()),openId,type);
                    // The reply comes back as BIND_ACCOUNT_URL, where the type set above decides
                    // which label changes.
                    infomationRequest.BindAcoountURL(type,openId,BIND_ACCOUNT_URL);
                }
            });
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA share_media) {
        ALog.e(TAG, e);
        // A failed authorisation closes the progress and shows the cannot-call-platform toast; no
        // request is sent.
        dismissProgressCircle();
        showToast(R.string.can_not_call_platform);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        // A cancelled authorisation only closes the progress, and the labels stay as they were.
        dismissProgressCircle();
    }
}
