/*
 * Registers a new account by phone number in a chain of asynchronous requests that all return
 * through handleResponseMessage, keyed by the int flags below. onClicked requests an SMS code and
 * starts a countdown on obtain. onRegisterClicked validates the form and asks the server to check
 * the code. A good check leads to GetPhoneCode, which either registers at once with no avatar or
 * uploads the avatar first and registers with its returned URL. A successful registration logs the
 * user in through UserManager, and this activity, registered as a login listener, finishes or
 * opens MainActivity when the login result arrives.
 */
package com.belmemex.mountaineerin.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.activities.base.SendVerifyCodeActivity;
import com.belmemex.mountaineerin.beans.PhoneCodeBean;
import com.belmemex.mountaineerin.beans.ThirdUser;
import com.belmemex.mountaineerin.beans.User;
import com.belmemex.mountaineerin.managements.UserManager;
import com.belmemex.mountaineerin.request.CodeTable;
import com.belmemex.mountaineerin.request.UserRequest;
import com.alnelin.common.requests.BaseRequests;
import com.alnelin.common.utils.Md5Utils;
import com.alnelin.common.utils.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过注册注册用户
 */
public class RegisterWithRegisterActivity extends SendVerifyCodeActivity implements UserManager.UserLoginStateChangedListener {

    /**
     * 获取验证码标记
     */
    private static final int GET_VERUFUCATION_CODE_URL = 1;
    /**
     * 60 * 1000 = 60000 ms, the countdown length given to CountDownDesc for the obtain button.
     */
    private static final long VERIFYCODE_TIME = 60 * 1000;
    /**
     * 上传注册信息标记
     */
    private static final int UPLOAD_REGISTER_INFORMATION_URL = 2;
    /**
     * 上传头像服务器地址url标记
     */
    private static final int UPLOAD_AVATAR_ADDRESS_URL = 3;
    /**
     * 判断验证码是否正确url标记
     */
    private static final int JUDGE_VERIFICATION_CODE_URL = 4;
    /**
     * Index of the uploaded avatar URL taken from the upload response list, which is the first
     * entry.
     */
    private static final int BUTTOM_MARK = 0;
    /**
     * Created in onClicked and handed to sendVerifyCode or sendVerifyCodeFailure when the code
     * request answers.
     */
    private SendVerifyCodeActivity.CountDownDesc desc;
    @Bind(R.id.tv_activity_register_with_register_phone_number)
    TextView tvPhoneNumber;
    @Bind(R.id.ll_activity_register_with_register_password)
    LinearLayout llPassword;
    @Bind(R.id.ll_activity_register_with_register_verify_code)
    LinearLayout llVerifyCode;
    @Bind(R.id.tv_activity_register_with_register_confirm_password)
    TextView tvConfirmPassword;

    @Bind(R.id.et_phonenumber)
    EditText et_phonenumber;

    @Bind(R.id.et_yz_code)
    EditText et_yz_code;

    @Bind(R.id.et_password)
    EditText et_password;

    @Bind(R.id.et_sure_password)
    EditText et_sure_password;

    @Bind(R.id.obtain)
    TextView obtain;

    /**
     * Created in onViewInitialized with this activity's handler; each request's flag comes back as
     * msg.what in handleResponseMessage.
     */
    private UserRequest userRequest;

    private String phonenumber;      //手机号
    private String yzcode;    //验证码
    private String password;    //密码
    private String surepassword;    //确认密码

    String address;//服务器地址
    String path;

    /**
     * Profile values from the launching intent, read in onViewInitialized and sent with the
     * registration request.
     */
    private String headurl;
    private String username;
    private String sex;
    private String age;
    /**
     * An int holding the long "brithday" extra; see onViewInitialized for the conversion.
     */
    private int brithday;
    private String height;
    private String weight;
    /**
     * Filled from the server's verify-code answer in GetPhoneCode and sent with the registration.
     */
    private String phoneCode;

    private static final String TAG = "";

    @Override
    protected int getContentView() {
        return R.layout.activity_register_with_register;
    }

    @Override
    protected void initViews() {
        //隐藏返回按钮
        getIvBack().setVisibility(View.GONE);
        //新增左右按钮
        addLeftButton(R.string.previous_setup, R.id.tv_activity_register_with_register_previous).setTextColor(getColor(R.color.white, true));
        addRightBtn(R.string.cancel, R.id.tv_activity_register_with_register_cancel).setTextColor(getColor(R.color.white, true));
        getTitleContainer().setBackgroundColor(getColor(R.color.colorAccent, true));
        getViewDivider().setVisibility(View.GONE);
        setTitle(null);
        // Runs after addLeftButton and addRightBtn, which receive the previous and cancel ids that
        // the binder requires.
        ButterKnife.bind(this);
        //当TextView的宽度改变时,改变LinearLayout的宽度
        tvConfirmPassword.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so it runs once; setting new layout params
                // below triggers another layout pass.
                tvConfirmPassword.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = tvConfirmPassword.getWidth();
                LinearLayout.LayoutParams originalLp = ((LinearLayout.LayoutParams) llPassword.getLayoutParams());
                // -2 is LayoutParams.WRAP_CONTENT, so the rows take the confirm-password label's
                // width and their own height.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, -2);
                // Only llPassword's left and right margins are kept; top and bottom margins fall
                // back to the defaults of the new params.
                if (originalLp != null) {
                    lp.leftMargin = originalLp.leftMargin;
                    lp.rightMargin = originalLp.rightMargin;
                }
                llPassword.setLayoutParams(lp);
                // Both rows share one params object, so llVerifyCode also takes llPassword's
                // margins in place of its own.
                llVerifyCode.setLayoutParams(lp);
            }
        });
    }

    @Override
    protected void onViewInitialized() {
        userRequest = new UserRequest(getHandler());
        Intent intent=getIntent();
        headurl=intent.getStringExtra("headurl");
        username=intent.getStringExtra("username");
        sex=intent.getStringExtra("sex");
        // getLongExtra defaults to -1 when the extra is missing. The long goes through a string
        // into Integer.parseInt, so 19900101 stays 19900101, while a value outside the int range
        // makes parseInt throw NumberFormatException.
        String longtodtring=String.valueOf(intent.getLongExtra("brithday",-1));
        brithday=Integer.parseInt(longtodtring);
        height=intent.getStringExtra("height");
        weight=intent.getStringExtra("weight");
        age=intent.getStringExtra("age");
        permissionChecker();
        // Needed to receive the login callbacks after registration; onDestroy removes it.
        UserManager.getInstance().addUserLoginStateChangedListener(this);
    }


    @Override
    protected void handleResponseMessage(Message msg, final Response response) {
        super.handleResponseMessage(msg, response);

        switch (msg.what) {

            // obtain was made unclickable in onClicked, so it is re-enabled here on both success
            // and failure.
            case GET_VERUFUCATION_CODE_URL:         //获取验证码

                dismissProgressCircle();
                obtain.setClickable(true);
                if (response.isSuccessful) {

                    sendVerifyCode(desc);
                    showToast(getString(R.string.getverify_code_successful));

                } else {
                    sendVerifyCodeFailure(desc);

                    showToast(CodeTable.getInstance().getCodeDescription(response));
                }
                break;

            // Final step of the chain: on success the new account is logged in with the typed
            // phone and password.
            case UPLOAD_REGISTER_INFORMATION_URL:       //上传注册信息

                if (response.isSuccessful) {

                    showProgressCircle(getString(R.string.register_successful_jump_home_page));
                    GoMainActivity();


                } else {
                    showToast(CodeTable.getInstance().getCodeDescription(response));
                }
                break;
            // Avatar upload finished; its first returned URL becomes the avatar path sent with the
            // registration.
            case UPLOAD_AVATAR_ADDRESS_URL:      //上传头像服务器地址url

                if (response.isSuccessful) {
                    // response.obj is cast to a list of URL strings.
                    List<String> urls = (List<String>) response.obj;
                    address = urls.get(BUTTOM_MARK).toString();
                    path=address;

                    // Same sex mapping as GetPhoneCode: the man string gives 1, the woman string
                    // gives 2, anything else gives 0. sex comes from the intent and must be
                    // non-null for equals.
                    int sexnum;
                    if (sex.equals(getString(R.string.man))){
                        sexnum=1;
                    }else if(sex.equals(getString(R.string.woman))){
                        sexnum=2;
                    }else{
                        sexnum=0;
                    }

                    // The password goes out as an MD5 string, and the phone number and password
                    // are the values saved by onRegisterClicked.
                    userRequest.RegisterUrl(phonenumber, Md5Utils.getMD5Str(password), username, sexnum, brithday, age,height,weight,phoneCode,path ,UPLOAD_REGISTER_INFORMATION_URL);

                } else {
                    showToast(CodeTable.getInstance().getCodeDescription(response));
                }
                break;

            case   JUDGE_VERIFICATION_CODE_URL:     //判断验证码是否正确
                if (response.isSuccessful) {

                    // A good code check carries a PhoneCodeBean whose phone code is sent with the
                    // registration.
                    GetPhoneCode((PhoneCodeBean) response.obj);


                }else {
                    showToast(CodeTable.getInstance().getCodeDescription(response));
                }


                break;

        }
    }


    /**
     * 前往首页
     */
    private void GoMainActivity() {

        // Reads the fields again instead of using the saved values, and rejects an empty name, an
        // empty or shorter-than-3 password, or a non-digit name; for example "13800000000" with
        // "abc" passes, while "ab" fails.
        String userName=et_phonenumber.getText().toString().trim();
        String password=et_password.getText().toString().trim();


        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password) || (password.length() < 3) || (!TextUtils.isDigitsOnly(userName))) {
            showToast(R.string.please_enter_corrected_username_and_password);
            return;
        }
        User user = new User();
        // The digits-only check lets parseLong accept the name, though a digit string beyond the
        // long range would still throw.
        user.setPhone(Long.parseLong(userName));
        user.setPassword(password);
        user.setMd5Password(Md5Utils.getMD5Str(password));
        showProgressCircle(R.string.signing);
        // The result comes back through onUserLoginSuccessful or onUserLoginFailure.
        UserManager.getInstance().login(user);
    }


    /**
     * 获取手机码,上传注册信息
     * @param phoneCodeBean
     */
    private void GetPhoneCode(PhoneCodeBean phoneCodeBean) {

        phoneCode=phoneCodeBean.getPhonecode();
        int sexnum;
        if (sex.equals(getString(R.string.man))){
            sexnum=1;
        }else if(sex.equals(getString(R.string.woman))){
            sexnum=2;
        }else{
            sexnum=0;
        }

        // An empty headurl means no avatar, so registration goes straight out with an empty path;
        // otherwise the avatar is uploaded first. headurl must be non-null here.
        if (headurl.equals("")){
            String path="";
            userRequest.RegisterUrl(phonenumber, Md5Utils.getMD5Str(password), username, sexnum, brithday, age,height,weight,phoneCode,path ,UPLOAD_REGISTER_INFORMATION_URL);

        }else {

            commitUseData();
        }
    }


    @Override
    public void restoreInstanceOnCreateBefore(@NonNull Bundle savedInstance) {

    }

    @Override
    public void restoreInstanceOnCreateAfter(@NonNull Bundle savedInstance) {

    }

    @OnClick({R.id.tv_activity_register_with_register_previous, R.id.tv_activity_register_with_register_cancel})
    public void onCancel(View view) {

        // Both title-bar buttons act as back.
        onBackClicked(view);
    }

    @OnClick(R.id.obtain)
    void onClicked() {

        String phone = et_phonenumber.getText().toString().trim();// 电话号码
        // Checks only that the trimmed text has 11 characters, not that they are digits.
        if(phone.length()!=11){
            showToast(getString(R.string.phonenumber_input_error));
        }else{
            showProgressCircle();
            // The request is sent before the countdown descriptor is built and obtain is disabled;
            // both are used when the response arrives.
            userRequest.GetSendVerifyCode(phone,BaseRequests.VerifyCodeType.register,GET_VERUFUCATION_CODE_URL);
            desc = new SendVerifyCodeActivity.CountDownDesc(R.id.obtain, VERIFYCODE_TIME, 0);
            obtain.setClickable(false);
        }
    }


    /**
     * 注册
     * @param view
     */
    public void onRegisterClicked(View view) {
        phonenumber = et_phonenumber.getText().toString().trim(); //手机号码
        yzcode = et_yz_code.getText().toString().trim();   //验证码
        password=et_password.getText().toString().trim();
        surepassword=et_sure_password.getText().toString().trim();;
        // Checks run in order: every field filled, the two passwords equal, then a password of at
        // least 3 characters.
        if (phonenumber.equals("") || yzcode.equals("") || password.equals("") || surepassword.equals("")) {

            showToast(getString(R.string.please_complete_the_account_information));
        } else {
           if (!password.equals(surepassword)){
               showToast(getString(R.string.enter_the_password_twice_inconsistent));
           }else if (password.length()<=2){
               showToast(getString(R.string.password_length_eques_three));
           }else {
               // The answer arrives as JUDGE_VERIFICATION_CODE_URL and continues in GetPhoneCode.
               userRequest.judgeVerifyCode(phonenumber, yzcode, BaseRequests.VerifyCodeType.register, JUDGE_VERIFICATION_CODE_URL);
           }


        }
    }

    /**
     * 上传头像和个人信息
     */
    private void commitUseData() {
        // A single-file list holding headurl; the answer arrives as UPLOAD_AVATAR_ADDRESS_URL.
        ArrayList<String> files = new ArrayList<>();
        files.add(headurl);
        userRequest.uploadMultiFiles(files, "defaultimg", UPLOAD_AVATAR_ADDRESS_URL);
    }


    @Override
    public void onUserLoginStart(User user) {

    }

    @Override
    public boolean onUserLoginFailure(User user, Response errorCode) {
        // Clears the "signing" progress shown in GoMainActivity and shows the error text for the
        // response.
        dismissProgressCircle();
        showToast(CodeTable.getInstance().getCodeDescription(errorCode));
        Log.e(TAG,"---------------------灯枯3----------------------");
        return false;
    }

    @Override
    public void onUserLoginSuccessful(User user) {
        dismissProgressCircle();
        // isHoldHere decides between finishing this screen and opening MainActivity.
        if (isHoldHere()) {
            Log.e(TAG,"---------------------灯枯2----------------------");
            finish();
        } else {
            showToast(getString(R.string.about_login_success));
            Log.e(TAG,"---------------------灯枯----------------------");
            launchActivity(MainActivity.class, null, false);
        }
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

    @Override
    protected void onDestroy() {
        // The session outlives this screen, so the screen stops listening to it when it goes.
        UserManager.getInstance().removeUserLoginStateChangedListener(this);
        super.onDestroy();
    }
}
