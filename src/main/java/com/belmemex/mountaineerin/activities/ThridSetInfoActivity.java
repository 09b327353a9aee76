/*
 * Collects a third-party login user's profile (nickname, sex, birthday and age, height, weight and
 * an optional head picture), submits it, then signs the user in. initViews reads the ThirdUser
 * from the intent, and onViewInitialized creates the request object, reads the login type and open
 * id, and registers with UserManager. onNextClicked checks the fields. With a cropped picture it
 * uploads that first and the LOAD_HEAD_PHOTO reply sends the profile; without one it sends the
 * profile straight away. A successful THRID_SET_USER_INFO reply calls loginByThird, whose
 * callbacks open MainActivity or show an error, and the form survives recreation through
 * onSaveInstanceState and restoreInstanceOnCreateAfter.
 */
package com.belmemex.mountaineerin.activities;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.activities.base.MountTitleActivity;
import com.belmemex.mountaineerin.beans.ThirdUser;
import com.belmemex.mountaineerin.beans.User;
import com.belmemex.mountaineerin.dialogs.BodyHeightDialog;
import com.belmemex.mountaineerin.dialogs.BodyWeightDialog;
import com.belmemex.mountaineerin.dialogs.ChoiceDateDialog;
import com.belmemex.mountaineerin.dialogs.ChoiceSexDialog;
import com.belmemex.mountaineerin.managements.UserManager;
import com.belmemex.mountaineerin.request.CodeTable;
import com.belmemex.mountaineerin.request.UserRequest;
import com.belmemex.mountaineerin.utils.Utils;
import com.alnelin.common.utils.ALog;
import com.alnelin.common.utils.CommonUtils;
import com.alnelin.common.utils.Response;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 三方登录补全资料页面
 */
public class ThridSetInfoActivity extends MountTitleActivity implements UserManager.UserLoginStateChangedListener {

    /** 性别提取码 */
    public static final String EXTRA_SEX = "extra.nick.sex";

    /** 昵称提取码 */
    public static final String EXTRA_NICK_NAME = "extra.nick.name";

    /** 生日提取码 */
    public static final String EXTRA_BIRTHDAY_YEAR = "extra.birthday.year";
    /**
     * The birthday is saved both as year, month and day and as epoch milliseconds, so the date
     * dialog and the age label can both be rebuilt.
     */
    public static final String EXTRA_BIRTHDAY_MONTH = "extra.birthday.month";
    public static final String EXTRA_BIRTHDAY_DAY = "extra.birthday.day";
    public static final String EXTRA_BIRTHDAY_MILLSECOND = "extra.birthday.millsecond";

    /** 头像uri提取码 */
    public static final String EXTRA_IMG_URI = "extra.img.uri";
    /**
     * Key for picPathString, the plain file path taken from the cropped image URI.
     */
    public static final String EXTRA_PIC_PATH = "extra.pic.path";

    /** 身高提取码 */
    public static final String EXTRA_HEIGHT = "extra.height";

    /** 体重提取码 */
    public static final String EXTRA_WEIGHT = "extra.weight";


    /**
     * 用户
     * 第三方登录用户信息
     */
    private ThirdUser user;
    /**
     * Last chosen birthday. mYear starts at the current year minus DEFAULT_AGE, and month and day
     * stay at 0 until a date is chosen.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Birthday in epoch milliseconds, sent to the server as whole seconds; it stays 0 until a date
     * is chosen.
     */
    private long mMillisecond;


    /**
     * 身高(cm)
     */
    private int mBodyHeight;
    /**
     * 体重(kg)
     */
    private int mBodyWeight;

    /**
     * 头像 uri
     */
    private Uri mImgUri;

    /**
     * Request codes given to UserRequest; handleResponseMessage tells the replies apart by
     * msg.what.
     */
    private static final int THRID_SET_USER_INFO = 2;//第三方数据完善接口请求

    private static final int LOAD_HEAD_PHOTO = 3;//上传头像到服务器

    /**
     * 头像选择请求码
     */
    private static final int REQUEST_CODE_CHOICE_IMG = 0xFFC;


    /**
     * 默认年龄值
     */
    private static final int DEFAULT_AGE = 31;

    /**
     * 昵称
     */
    @Bind(R.id.edit_activity_register_nick_name)
    EditText editNickName;

    /**
     * 生日
     */
    @Bind(R.id.tv_activity_register_birthday)
    TextView tvbrithday;

    /**
     * 性别
     */
    @Bind(R.id.tv_activity_register_sex)
    TextView tvSex;

    /**
     * 我的头像
     */
    @Bind(R.id.iv_activity_register_head)
    ImageView ivHead;

    /**
     * 身高, 单位为 m
     */
    @Bind(R.id.tv_activity_register_body_height)
    TextView tvBodyHeight;

    /**
     * 体重, 单位为 kg
     */
    @Bind(R.id.tv_activity_register_body_weight)
    TextView tvBodyWeight;

    /**
     * 年龄
     */
    @Bind(R.id.tv_activity_register_age)
    TextView tvAge;
    /**
     * Created in onViewInitialized with the activity's handler; both the upload and the profile
     * submission go through it.
     */
    private UserRequest userRquest;
    String address;
    /**
     * File path of the cropped head image. A null value means no picture was chosen, and
     * onNextClicked then skips the upload.
     */
    String picPathString;
    /**
     * Server address of the uploaded picture, sent as the profile's head path.
     */
    String path;
    /**
     * Login type and open id from the launching intent; they go with every profile submission.
     */
    private String type;
    private String openId;
    private UserManager userManager;

    @Override
    protected int getContentView() {
        return R.layout.activity_thrid_set_info;
    }

    @Override
    protected void initViews() {
        setTitle(null);
        // The ThirdUser passed under the key user is later handed to loginByThird.
        user = this.getIntent().getParcelableExtra("user");
        // Default birth year for the date dialog: if the current year is Y, it is Y - 31.
        mYear = Calendar.getInstance().get(Calendar.YEAR) - DEFAULT_AGE;

        getTitleContainer().setBackgroundColor(getColor(R.color.colorAccent, true));
        getViewDivider().setVisibility(View.GONE);
        getIvBack().setVisibility(View.GONE);
        // The cancel binding needs a view with this id, so the button must be added before
        // ButterKnife.bind runs.
        addLeftButton(R.string.cancel, R.id.btn_register_with_information_cancel)
                .setTextColor(getColor(R.color.white, true));


        ButterKnife.bind(this);
    }

    @Override
    protected void onViewInitialized() {
        // 设置字体
        Utils.applyDigitFont(tvAge);
        Utils.applyDigitFont(tvBodyHeight);
        Utils.applyDigitFont(tvBodyWeight);
        // The request object, login type and open id are ready before any click can submit the
        // profile.
        userRquest = new UserRequest(getHandler());
        type = getIntent().getStringExtra("type");
        openId = getIntent().getStringExtra("openId");
        userManager = UserManager.getInstance();
        // This listener is removed again in onDestroy.
        userManager.addUserLoginStateChangedListener(this);
    }


    @Override
    protected void handleResponseMessage(Message msg, Response response) {
        super.handleResponseMessage(msg, response);
        switch (msg.what) {
            case THRID_SET_USER_INFO://第三方完善资料

                // Success only starts the third-party login. Navigation to the main page waits for
                // onThirdUserLoginSuccessful.
                if (response.isSuccessful) {
                    showToast(getString(R.string.data_set_successfully));
                    userManager.loginByThird(user);
                }else {
                    dismissProgressCircle();
                    showToast(CodeTable.getInstance().getCodeDescription(response));
                }
                break;

            case LOAD_HEAD_PHOTO://上传用户头像
                if(response.isSuccessful){//头像上传成功
                    // Only one file is uploaded in commitUseData, so the first address in the
                    // reply is the head picture.
                    List<String>pathList= (List<String>) response.obj;
                    address=pathList.get(0).toString();
                    path=address;
                    String nickname = editNickName.getText().toString().trim();
                    String sex = tvSex.getText().toString().trim();
                    // Milliseconds become seconds so the value fits in an int: 1000000000000 ms
                    // gives 1000000000.
                    int birthday = (int) (mMillisecond / 1000);
                    String height = tvBodyHeight.getText().toString().trim();
                    String weight = tvBodyWeight.getText().toString().trim();
                    String age = tvAge.getText().toString().trim();
                    // Sex code sent to the server: the label 男 gives 1, 女 gives 2, and any other
                    // text gives 0.
                    int sex1 = 0;
                    if(sex.equals("男")){
                        sex1=1;
                    }else if(sex.equals("女")){
                        sex1=2;
                    }
                    userRquest.ThridSetInfoDataUrl(type,openId,height,weight,age,nickname,birthday,path,sex1,THRID_SET_USER_INFO);

                }else {//头像上传失败
                    // A failed upload does not stop the profile; the same fields are read and sent
                    // the same way.
                    String nickname = editNickName.getText().toString().trim();
                    String sex = tvSex.getText().toString().trim();
                    int birthday = (int) (mMillisecond / 1000);
                    String height = tvBodyHeight.getText().toString().trim();
                    String weight = tvBodyWeight.getText().toString().trim();
                    String age = tvAge.getText().toString().trim();
                    int sex1 = 0;
                    if(sex.equals("男")){
                        sex1=1;
                    }else if(sex.equals("女")){
                        sex1=2;
                    }
                    userRquest.ThridSetInfoDataUrl(type,openId,height,weight,age,nickname,birthday,path,sex1,THRID_SET_USER_INFO);

                }
                break;
        }
    }


    @Override
    public void restoreInstanceOnCreateBefore(@NonNull Bundle savedInstance) {

    }

    @Override
    public void restoreInstanceOnCreateAfter(@NonNull Bundle savedInstance) {
        // -1 marks a missing key, which keeps the default year set in initViews.
        int year = savedInstance.getInt(EXTRA_BIRTHDAY_YEAR, -1);
        if(year != -1){
            mYear = year;
        }
        mMonth = savedInstance.getInt(EXTRA_BIRTHDAY_MONTH);
        mDay = savedInstance.getInt(EXTRA_BIRTHDAY_DAY);
        mMillisecond = savedInstance.getLong(EXTRA_BIRTHDAY_MILLSECOND);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mMillisecond);
        // The age is not saved but worked out again from the saved milliseconds.
        int age = CommonUtils.getAge(mMillisecond);
        tvAge.setText(String.valueOf(age));

        String nickName = savedInstance.getString(EXTRA_NICK_NAME, null);
        if(nickName != null){
            editNickName.setText(nickName);
        }

        String sex = savedInstance.getString(EXTRA_SEX, null);
        if(sex != null){
            tvSex.setText(sex);
        }

        // onSaveInstanceState always writes both keys, so -1 only applies when they are absent. An
        // unchosen value was saved as 0 and is not shown.
        int height = savedInstance.getInt(EXTRA_HEIGHT, -1);
        int weight = savedInstance.getInt(EXTRA_WEIGHT, -1);

        if(height > 0){
            mBodyHeight = height;
            // Height is kept in cm and shown in metres: 175 becomes 1.75.
            tvBodyHeight.setText(String.format("%.2f", height / 100f));
        }

        if(weight > 0){
            mBodyWeight = weight;
            tvBodyWeight.setText(String.valueOf(weight));
        }

        // The URI brings back the preview and the path brings back the upload file; both are null
        // if no picture was cropped.
        mImgUri = savedInstance.getParcelable(EXTRA_IMG_URI);
        picPathString = savedInstance.getString(EXTRA_PIC_PATH);

        if(mImgUri != null){
            ImageLoader.getInstance().displayImage(CommonUtils.parsePath(mImgUri), ivHead);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_BIRTHDAY_YEAR, mYear);
        outState.putInt(EXTRA_BIRTHDAY_MONTH, mMonth);
        outState.putInt(EXTRA_BIRTHDAY_DAY, mDay);
        outState.putLong(EXTRA_BIRTHDAY_MILLSECOND, mMillisecond);

        // Text labels are saved as shown, so an untouched sex label comes back with its initial
        // text.
        outState.putString(EXTRA_NICK_NAME, editNickName.getText().toString());
        outState.putString(EXTRA_SEX, tvSex.getText().toString());

        outState.putInt(EXTRA_HEIGHT, mBodyHeight);
        outState.putInt(EXTRA_WEIGHT, mBodyWeight);

        outState.putParcelable(EXTRA_IMG_URI, mImgUri);
        outState.putString(EXTRA_PIC_PATH, picPathString);
    }


    /**
     * Cancel does the same as the back button.
     */
    @OnClick(R.id.btn_register_with_information_cancel)
    void onCancelClicked(View view) {
        onBackClicked(view);
    }


    /**
     * 点击设置 身高
     *
     * @param view
     */
    public void onBodyHeightClicked(View view) {
        BodyHeightDialog dialog = new BodyHeightDialog();
        try {
            // The shown height seeds the dialog. If the text is empty or not a number, the parse
            // fails and the dialog opens without arguments.
            double height = Double.parseDouble(tvBodyHeight.getText().toString());
            Bundle bundle = new Bundle();
            // Adding 0.5 rounds to the nearest cm, so 1.75 gives 175 even when 1.75 * 100 comes
            // out just below 175 as a double.
            bundle.putInt("argument.height", (int) (height * 100 + 0.5));
            dialog.setArguments(bundle);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        dialog.setOnConfirmClickedListener(new BodyHeightDialog.OnConfirmClickedListener() {
            @Override
            public void onConfirm(int value) {
                // The number is stored in cm, and the label shows it in metres.
                mBodyHeight = value;
                tvBodyHeight.setText(String.format("%.2f", value / 100f));
            }
        });
        dialog.show(getSupportFragmentManager(), dialog.getClass().getSimpleName());
    }

    /**
     * 点击设置 体重
     *
     * @param view
     */
    public void onBodyWeightClicked(View view) {
        BodyWeightDialog dialog = new BodyWeightDialog();
        String weightStr = tvBodyWeight.getText().toString();
        // Only a non-empty, all-digit label is passed on, so before a weight is chosen the dialog
        // gets no start value.
        if (!TextUtils.isEmpty(weightStr) && TextUtils.isDigitsOnly(weightStr)) {
            Bundle bundle = new Bundle();
            bundle.putInt("argument.weight", Integer.parseInt(weightStr));
            dialog.setArguments(bundle);
        }
        dialog.setOnConfirmClickedListener(new BodyWeightDialog.OnConfirmClickedListener() {
            @Override
            public void onConfirm(int value) {
                mBodyWeight = value;
                tvBodyWeight.setText(String.valueOf(value));
            }
        });
        dialog.show(getSupportFragmentManager(), dialog.getClass().getSimpleName());
    }

    /**
     * 点击设置年龄
     *
     * @param view
     */
    public void onAgeClicked(View view) {
        // The dialog starts from the last chosen date, or from the default year with month and day
        // 0.
        ChoiceDateDialog cdd = new ChoiceDateDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("argument.year", mYear);
        bundle.putInt("argument.month", mMonth);
        bundle.putInt("argument.day", mDay);
        cdd.setArguments(bundle);
        cdd.setOnChoiceChangedListener(new ChoiceDateDialog.OnChoiceStateChangedListener() {
            @Override
            public void onChoiceCancel() {

            }

            @Override
            public void onDateChoiced(int year, int month, int day, long millisecond) {
                // If getAge throws, the date is still stored and shown below. The age label keeps
                // its old text and a toast reports an invalid birthday.
                try{
                    mYear = year;
                    mMonth = month;
                    mDay = day;
                    mMillisecond = millisecond;
                    int age = CommonUtils.getAge(millisecond);
                    tvAge.setText(String.valueOf(age));
                }catch (Exception e){
                    e.printStackTrace();
                    showToast(R.string.you_inputed_birthday_is_invalidate);
                }
                // The birthday label shows the date as four-digit year, two-digit month and
                // two-digit day.
                SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                tvbrithday.setText(timeStampFormat.format(millisecond));
            }
        });
        cdd.show(getSupportFragmentManager(), cdd.getClass().getSimpleName());
    }

    /**
     * 点击设置 性别
     */
    @OnClick(R.id.tv_activity_register_sex)
    public void onSexClicked(){
        ChoiceSexDialog csd = new ChoiceSexDialog();
        Bundle bundle = new Bundle();
        bundle.putString("argument.sex", tvSex.getText().toString());
        csd.setArguments(bundle);

        csd.setChoiceStateChangedListener(new ChoiceSexDialog.OnSexChoiceStateChangedListener() {

            @Override
            public void onChoiceCancel() {

            }

            @Override
            public void onSexChoiced(String sex) {
                // This text is later matched against 男 and 女 to build the sex code, and against
                // the unselected text in onNextClicked.
                tvSex.setText(sex);
            }
        });
        csd.show(getSupportFragmentManager(), csd.getClass().getSimpleName());
    }

    /**
     * 点击设置生日
     *
     * @param view
     */
    @OnClick(R.id.tv_activity_register_birthday)
    public void onBirthdayClicked(View view) {
        // 复用生日选择对话框
        onAgeClicked(view);
    }

    /**
     * 点击设置头像
     */
    @OnClick(R.id.iv_activity_register_head)
    public void onHeadClicked() {
        // The cropped picture comes back through onImageCropped.
        showChoiceImageDialog(REQUEST_CODE_CHOICE_IMG, true);
    }

    @Override
    public void onImageCropped(Uri imgUri, int requestCode) {
        super.onImageCropped(imgUri, requestCode);
        mImgUri = imgUri;
        // The URI is kept for the preview and for saved state, while picPathString gets a plain
        // path for the upload.
        ImageLoader.getInstance().displayImage(CommonUtils.parsePath(imgUri), ivHead);
        picPathString=String.valueOf(imgUri);
        String part="file://";
        if(picPathString.startsWith(part)){

            picPathString=picPathString.substring(part.length());

        }else if(picPathString.endsWith(part)){


            picPathString=picPathString.substring(0, picPathString.length()-part.length());

        }else {

            int index=picPathString.indexOf(part);

            if(index!=-1){

                picPathString=picPathString.substring(0, index)+picPathString.substring(index+part.length());
            }
        }
        ALog.e(TAG, "打印一下头像图片地址-----------》" + picPathString);
    }

    /**
     * 点击下一步
     * 跳转到 主页面
     * @param view
     */
    public void onNextClicked(View view){

        // The labels, not the numeric fields, are what gets checked and sent, so the server
        // receives height in metres as text.
        String nickname = editNickName.getText().toString().trim();
        String sex = tvSex.getText().toString().trim();
        String brithday = tvbrithday.getText().toString().trim();
        String height = tvBodyHeight.getText().toString().trim();
        String weight = tvBodyWeight.getText().toString().trim();
        String age = tvAge.getText().toString().trim();
        // With a cropped picture the upload runs first, and the profile is sent from the
        // LOAD_HEAD_PHOTO reply.
        if(picPathString!=null){
            // Every field must be filled; a sex or birthday label still reading 请选择 counts as
            // empty.
            if(!nickname.equals("")&&!sex.equals("请选择")&&!brithday.equals("请选择")&&!height.equals("")&&!weight.equals("")&&!age.equals("")){

                commitUseData();
            }else {
                showToast(getString(R.string.please_complete_the_account_information));//请将注册信息填写完整
            }
        }else {//picPathString 为空说明用户没有上传头像
            if(!nickname.equals("")&&!sex.equals("请选择")&&!brithday.equals("请选择")&&!height.equals("")&&!weight.equals("")&&!age.equals("")){
                int birthday = (int) (mMillisecond / 1000);

                int sex1 = 0;
                if(sex.equals("男")){
                    sex1=1;
                }else if(sex.equals("女")){
                    sex1=2;
                }
                // Without a picture, an empty head path is sent.
                String path="";
                // The progress circle is dismissed in the login success and failure callbacks, or
                // when the request fails.
                showProgressCircle();
                userRquest.ThridSetInfoDataUrl(type,openId,height,weight,age,nickname,birthday,path,sex1,THRID_SET_USER_INFO);
            }else {
                showToast(getString(R.string.please_complete_the_account_information));//请将注册信息填写完整
            }
        }
    }

    /**
     *头像上传到服务器
     */
    private void commitUseData(){
        ArrayList<String> filePaths=new ArrayList<>();
        filePaths.add(picPathString);
        // The reply arrives as LOAD_HEAD_PHOTO, and handleResponseMessage then submits the
        // profile.
        userRquest.uploadMultiFiles(filePaths, "defaultimg",LOAD_HEAD_PHOTO);

    }


    @Override
    public void onUserLoginStart(User user) {

    }

    @Override
    public boolean onUserLoginFailure(User user, Response errorCode) {
        // Hides the progress circle and shows the message for the error response.
        dismissProgressCircle();
        showToast(CodeTable.getInstance().getCodeDescription(errorCode));
        return false;
    }

    @Override
    public void onUserLoginSuccessful(User user) {
        // A plain login success also leads to the main page and closes this form.
        launchActivity(MainActivity.class, null, true);
        finish();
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
        // Ends the wait started before the submission and shows the text for the error code.
        dismissProgressCircle();
        showToast(CodeTable.getInstance().getCodeDescription(errorCode));
        ALog.e(TAG, "------------------三方调用失败-------------------");

    }

    @Override
    public void onThirdUserLoginSuccessful(ThirdUser user) {
        ALog.e(TAG, "------------------三方调用成功-------------------");
        dismissProgressCircle();
        // Signed in with the completed profile: on to the main page, as after a login.
        launchActivity(MainActivity.class, null, true);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The session outlives this screen, so the screen stops listening to it when it goes.
        UserManager.getInstance().removeUserLoginStateChangedListener(this);
        super.onDestroy();
    }
}
