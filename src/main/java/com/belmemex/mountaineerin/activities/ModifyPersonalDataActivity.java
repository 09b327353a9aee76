/*
 * Shows the signed-in user's profile for editing and saves it in two network steps. On start it
 * requests the profile, fills the fields and keeps the loaded values in the url* fields as a
 * snapshot. Row taps open dialogs that write straight into the text views, and a crop stores a new
 * photo. Saving or going back compares the current texts with the snapshot to decide whether
 * anything changed. A confirmed save first uploads the photo or skips it, the UPLOAD_PHOTO reply
 * sends the profile, and the MODIFY_USER_INFO reply updates the local User and closes the screen.
 */
package com.belmemex.mountaineerin.activities;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.activities.base.MountTitleActivity;
import com.belmemex.mountaineerin.beans.User;
import com.belmemex.mountaineerin.beans.UserInfoBean;
import com.belmemex.mountaineerin.dialogs.BodyHeightDialog;
import com.belmemex.mountaineerin.dialogs.BodyWeightDialog;
import com.belmemex.mountaineerin.dialogs.ChoiceDateDialog;
import com.belmemex.mountaineerin.dialogs.ChoiceSexDialog;
import com.belmemex.mountaineerin.managements.UserManager;
import com.belmemex.mountaineerin.request.CodeTable;
import com.belmemex.mountaineerin.request.InfomationRequest;
import com.belmemex.mountaineerin.request.UserRequest;
import com.belmemex.mountaineerin.utils.DateStringLong;
import com.belmemex.mountaineerin.utils.Utils;
import com.alnelin.common.utils.ALog;
import com.alnelin.common.utils.CommonUtils;
import com.alnelin.common.utils.Response;
import com.alnelin.common.widgets.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 修改个人资料
 */
public class ModifyPersonalDataActivity extends MountTitleActivity implements View.OnClickListener, UserManager.UserChangedListener {

    /**
     * Bundle keys under which the birthday's year, month and day are written and read back in the
     * instance-state hooks below.
     */
    public static final String EXTRA_BIRTHDAY_YEAR = "extra.birthday.year";
    public static final String EXTRA_BIRTHDAY_MONTH = "extra.birthday.month";
    public static final String EXTRA_BIRTHDAY_DAY = "extra.birthday.day";

    /**
     * Request code handed to showChoiceImageDialog when the head photo is tapped.
     */
    private final static int REQUEST_CODE_CHOICE_IMG = 0x0FFC;
    @Bind(R.id.img_actvity_personal_headphoto)
    RoundedImageView imgHeadphoto;


    @Bind(R.id.tv_activity_modify_personal_data_weight)
    TextView tvBodyWeight;
    @Bind(R.id.tv_activity_modify_personal_data_weight_unit)
    TextView tvBodyWeightUnit;

    @Bind(R.id.tv_activity_modify_personal_data_age)
    TextView tvAge;

    @Bind(R.id.tv_activity_modify_personal_data_height)
    TextView tvBodyHeight;
    @Bind(R.id.tv_activity_modify_personal_data_height_unit)
    TextView tvBodyHeightUnit;

    /**
     * Nickname and signature are typed in place as EditText. Every other shown value changes only
     * through a dialog.
     */
    @Bind(R.id.tv_activity_modify_username)
    EditText tvUsername;
    @Bind(R.id.tv_activity_modify_sex)
    TextView tvSex;
    @Bind(R.id.tv_activity_modify_birthday)
    TextView tvBirthday;

    @Bind(R.id.tv_activity_modify_signing)
    EditText tvSigning;


    private InfomationRequest infomationRequest;

    private UserRequest userRequest;
    /**
     * These codes are used as msg.what on each request, so handleResponseMessage can tell the
     * replies apart.
     */
    private static final int GET_USER_INFO = 1;//获取用户信息
    private static final int UPLOAD_PHOTO = 2;//上传图片
    private static final int MODIFY_USER_INFO = 3;//修改用户信息

    /**
     * 裁剪后的新头像
     */
    private Uri mImgUri;


    /**
     * Birthday parts are seeded from the loaded profile and updated by the date dialogs, and they
     * give those dialogs their starting date.
     */
    private int mYear, mMonth, mDay;//出生日期
    private long mMillisecond;//毫秒
    private int mBodyHeight;
    private int mBodyWeight;
    /**
     * The url* values hold the profile as loaded and are read only by the change checks in onClick
     * and onBackPressed. address is filled by a successful photo upload, and path copies it.
     */
    String picPathString, urlbrithday, urlage, urlheight, urlweight, urlusername, ageText, address, sex;
    String urlsigning, urlsex;
    String path;

    @Override
    protected int getContentView() {
        return R.layout.activity_modify_personal_data;
    }

    @Override
    protected void initViews() {

        setTitle(R.string.modify_data);
        // Binding must run before applyDigitFonts below, which reads the bound fields; before
        // binding they are null.
        ButterKnife.bind(this);
        // The right title button is created with id R.id.modify, then looked up and routed to
        // onClick, which starts the save.
        addRightBtn(getString(R.string.modify), R.id.modify);
        TextView rightBtn = (TextView) findViewById(R.id.modify);
        rightBtn.setOnClickListener(this);

        //设置数字字体
        Utils.applyDigitFonts(tvAge, tvBodyHeight, tvBodyHeightUnit, tvBodyWeight, tvBodyWeightUnit);
    }

    @Override
    protected void onViewInitialized() {
        // Both request helpers post their replies to the activity's handler. They are built before
        // listening for user changes and before GetUserInfo, because both this method and
        // onUserChanged call GetUserInfo, which needs infomationRequest.
        infomationRequest = new InfomationRequest(getHandler());
        userRequest = new UserRequest(getHandler());
        UserManager.getInstance().addUserChangedListener(this, false);
        GetUserInfo();  //成功绑定事件后再请求个人资料
    }

    private void GetUserInfo() {
        // The reply arrives as GET_USER_INFO in handleResponseMessage, which fills the fields.
        infomationRequest.GetUserInfo(GET_USER_INFO);
    }

    @Override
    protected void handleResponseMessage(Message msg, Response response) {
        super.handleResponseMessage(msg, response);
        switch (msg.what) {
            case GET_USER_INFO:
                if (response.isSuccessful) {     //获取用户信息
                    // On success obj is the profile bean. On failure a text from the code table is
                    // shown and the fields keep what they had.
                    SetUserData((UserInfoBean) response.obj);
                } else {
                    showToast(CodeTable.getInstance().getCodeDescription(response));
                }
                break;

            case UPLOAD_PHOTO: //返回上传头像
                // This is the photo upload reply, or the synthetic one from commitUseData. Either
                // way the profile is sent next, with every value read afresh from the text views.
                dismissProgressCircle();
                String nowweight = tvBodyWeight.getText().toString().trim();
                String nowheight = tvBodyHeight.getText().toString().trim();
                String nowage = tvAge.getText().toString().trim();
                String nowusername = tvUsername.getText().toString().trim();
                String nowsexs = tvSex.getText().toString().trim();
                int nowsex;
                long nowbirthday = 0;
                String nowbirthdays;
                String nowsigning;
                if (response.isSuccessful) {        //如果是上传头像成功 那么进行调用 修改信息接口   传入所有的参数以及返回的头像地址
                    Log.e(TAG, "上传头像成功" + response.obj.toString());
                    // On success obj is a list whose first element is the stored image address. It
                    // is kept in address so the MODIFY_USER_INFO branch can put it into the local
                    // User.
                    address = (((List) response.obj).get(0)).toString();
                    path = address;
                    // Text equal to 男 maps to sex code 1. Anything else, including an unset label,
                    // maps to 2.
                    if (nowsexs.equals("男")) {
                        nowsex = 1;
                    } else {
                        nowsex = 2;
                    }
                    nowbirthdays = tvBirthday.getText().toString().trim();//2015-05-08
                    try {
                        // The text is parsed in the default time zone as local midnight, and
                        // dividing by 1000 gives seconds. If the text does not parse, nowbirthday
                        // stays 0.
                        nowbirthday = (new SimpleDateFormat("yyyy-MM-dd").parse(nowbirthdays).getTime() / 1000);

                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                    // The seconds value is narrowed to int for the request.
                    int nowbirthdayint = (int) nowbirthday;
                    nowsigning = tvSigning.getText().toString().trim();

                    // Sends every value as screen text together with the uploaded address. The
                    // reply arrives as MODIFY_USER_INFO.
                    infomationRequest.ModifyUserInfo(nowusername, nowbirthdayint, nowage, nowsex, nowsigning, path, nowweight, nowheight, MODIFY_USER_INFO);
                } else {        //如果是上传头像失败 那么调用不带头像的修改信息接口
                    Log.e(TAG, "---------------------------头像上传失败---------");
                    if (nowsexs.equals("男")) {
                        nowsex = 1;
                    } else {
                        nowsex = 2;
                    }
                    nowbirthdays = tvBirthday.getText().toString().trim();//2015-05-08
                    try {
                        nowbirthday = (new SimpleDateFormat("yyyy-MM-dd").parse(nowbirthdays).getTime() / 1000);

                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                    int nowbirthdayint = (int) nowbirthday;
                    nowsigning = tvSigning.getText().toString().trim();
                    // Same values as the branch above, without a photo address.
                    infomationRequest.ModifyUserInfoNoPhoto(nowusername, nowbirthdayint, nowage, nowsex, nowsigning, nowweight, nowheight, MODIFY_USER_INFO);
                }


                break;
            case MODIFY_USER_INFO: //修改返回的判定
                long birthday = 0;
                int sex;
                String signing;
                String birthdays;
                if (response.isSuccessful) {
                    // The man string resource gives code 1, anything else 2.
                    if (tvSex.getText().toString().trim().equals(getString(R.string.man))) {
                        sex = 1;
                    } else {
                        sex = 2;
                    }
                    birthdays = tvBirthday.getText().toString().trim();
                    try {
                        // In seconds, as the server keeps it and the local User is read.
                        birthday = new SimpleDateFormat("yyyy-MM-dd").parse(birthdays).getTime() / 1000;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    signing = tvSigning.getText().toString().trim();

                    // The local User is updated from the screen's texts, not from the reply, so it
                    // matches what was just sent. A new User is made when none is stored.
                    User user = UserManager.getInstance().getUser();
                    if (user == null) user = new User();
                    // address is set only by a successful upload in the UPLOAD_PHOTO branch; without
                    // one the head image stays.
                    if (address != null) user.set_Headimg(address);
                    user.setNickname(tvUsername.getText().toString().trim());
                    // These parses need an integer age and float-parseable height and weight
                    // texts, or they throw.
                    user.setAge(Integer.parseInt(tvAge.getText().toString().trim()));
                    user.setWeight(Float.parseFloat(tvBodyWeight.getText().toString().trim()));
                    user.setHeight(Float.parseFloat(tvBodyHeight.getText().toString().trim()));
                    user.setBirthday(birthday);
                    user.setSex(sex);
                    user.setUserInformation(signing);
                    // The changed user goes to UserManager before the screen closes.
                    UserManager.getInstance().notifyUserChanged(user);

                    showToast(getString(R.string.info_modify_success));
                    finish();
                } else {
                    showToast(CodeTable.getInstance().getCodeDescription(response));
                }


                break;

        }
    }

    private void SetUserData(UserInfoBean obj) {

        // An empty head image address shows the bundled default picture.
        if (!obj.getHeadimg().equals("")) {
            ImageLoader.getInstance().displayImage(obj.getHeadimg(), imgHeadphoto);
        } else {
            imgHeadphoto.setImageResource(R.drawable.default_img);
        }

        //个人的其他资料
        tvUsername.setText(obj.getNickname()); //用户名

        // Height and weight are shown exactly as the server strings, so an unchanged field
        // compares equal to urlheight and urlweight.
        tvBodyHeight.setText(obj.getHeight());  //身高
        tvBodyWeight.setText(obj.getWeight());//体重


        sex = obj.getSex();
        // Server codes "1" and "2" pick the man and woman labels, and any other code shows the
        // not-set label. sex keeps the raw code for the change check.
        if (sex.equals("1")) {
            tvSex.setText(getString(R.string.man));
        } else if (sex.equals("2")) {
            tvSex.setText(getString(R.string.woman));
        } else {
            tvSex.setText(getString(R.string.not_seting));
        }


        SimpleDateFormat formatter = new SimpleDateFormat("yyyy", Locale.US);
        // The birthday is in seconds, and multiplying by 1000L gives milliseconds as a long. Age
        // is the difference of calendar years only, so month and day do not count: a birth year 30
        // before the current one gives 30 whatever the date.
        int birthYear = Integer.parseInt(formatter.format(obj.getBirthday() * 1000L));
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        ageText = String.valueOf(nowYear - birthYear);

        tvAge.setText(ageText);  //年龄

        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
        // This is the same yyyy-MM-dd form that the save and back checks rebuild from urlbrithday.
        tvBirthday.setText(formatter1.format(obj.getBirthday() * 1000L));//生日


        // An empty signature shows a placeholder text.
        if (obj.getInfomation().equals("")) {
            tvSigning.setText(getString(R.string.this_person_is_very_lazy_nothing_left));
        } else {
            tvSigning.setText(obj.getInfomation());
        }
        // The year, month and day parts seed the date dialogs.
        mYear = Integer.parseInt(DateStringLong.longToString(obj.getBirthday() * 1000L, "yyyy"));
        mMonth = Integer.parseInt(DateStringLong.longToString(obj.getBirthday() * 1000L, "MM"));
        mDay = Integer.parseInt(DateStringLong.longToString(obj.getBirthday() * 1000L, "dd"));


        urlweight = obj.getWeight();
        urlage = ageText;
        urlheight = obj.getHeight();
        urlusername = obj.getNickname();
        urlsex = sex;
        // Kept as the raw seconds string; the change checks turn it back into a date.
        urlbrithday = String.valueOf(obj.getBirthday());


        urlsigning = obj.getInfomation();
    }

    @Override
    public void restoreInstanceOnCreateBefore(@NonNull Bundle savedInstance) {
        // The year is applied only when present, with -1 marking absence. Month and day fall back
        // to 0 when their keys are missing.
        int year = savedInstance.getInt(EXTRA_BIRTHDAY_YEAR, -1);
        if (year != -1) {//设置出生日期
            mYear = year;
        }
        mMonth = savedInstance.getInt(EXTRA_BIRTHDAY_MONTH);
        mDay = savedInstance.getInt(EXTRA_BIRTHDAY_DAY);
    }

    @Override
    public void restoreInstanceOnCreateAfter(@NonNull Bundle savedInstance) {
        // Writes the current birthday parts under the same keys that restoreInstanceOnCreateBefore
        // reads.
        savedInstance.putInt(EXTRA_BIRTHDAY_YEAR, mYear);
        savedInstance.putInt(EXTRA_BIRTHDAY_MONTH, mMonth);
        savedInstance.putInt(EXTRA_BIRTHDAY_DAY, mDay);
    }

    @OnClick({R.id.img_actvity_personal_headphoto, R.id.ll_modify_weight, R.id.ll_modify_height, R.id.ll_modify_sex,R.id.ll_modify_age,R.id.ll_modify_all_age})
    void OnClicked(View view) {
        // These ids match the listeners the ViewBinder attaches.
        switch (view.getId()) {
            case R.id.img_actvity_personal_headphoto:          //裁剪头像
                // The cropped result comes back through onImageCropped.
                showChoiceImageDialog(REQUEST_CODE_CHOICE_IMG, true);
                break;
            case R.id.ll_modify_weight://修改体重
                final BodyWeightDialog dialogweight = new BodyWeightDialog();
                String weightStr = tvBodyWeight.getText().toString();//通过文本控件的内容获取体重
                // Only digit text is passed as the starting weight. A decimal such as 65.5 sets no
                // argument.
                if (TextUtils.isDigitsOnly(weightStr)) {//判断体重是否只含数字
                    Bundle bundle = new Bundle();
                    bundle.putInt("argument.weight", Integer.parseInt(weightStr));//设置默认的体重
                    dialogweight.setArguments(bundle);//保存设置的体重
                }
                // The chosen whole number is shown as is, so 70 becomes "70".
                dialogweight.setOnConfirmClickedListener(new BodyWeightDialog.OnConfirmClickedListener() {
                    @Override
                    public void onConfirm(int value) {
                        mBodyWeight = value;
                        tvBodyWeight.setText(String.valueOf(value));
                    }
                });

                dialogweight.show(getSupportFragmentManager(), dialogweight.getClass().getSimpleName());
                break;
              case R.id.ll_modify_age://修改年龄
                // Same flow as the birthday row: pick a date, store its parts and recompute the
                // age.
                ChoiceDateDialog cddd = new ChoiceDateDialog();

                //将当前的生日传给生日选择的Dialog
                Bundle bundless = new Bundle();
                bundless.putInt("argument.year", mYear);
                bundless.putInt("argument.month", mMonth);
                bundless.putInt("argument.day", mDay);
                cddd.setArguments(bundless);
                cddd.setOnChoiceChangedListener(new ChoiceDateDialog.OnChoiceStateChangedListener() {

                    @Override
                    public void onChoiceCancel() {

                    }

                    @Override
                    public void onDateChoiced(int year, int month, int day, long millisecond) {
                        //设置年龄
                        try {
                            // The parts are stored before the age is computed, so a failing getAge
                            // still leaves the new date for the next dialog.
                            ModifyPersonalDataActivity.this.mYear = year;
                            ModifyPersonalDataActivity.this.mMonth = month;
                            ModifyPersonalDataActivity.this.mDay = day;
                            ModifyPersonalDataActivity.this.mMillisecond = millisecond;
                            //获取到生日后，同时，计算年龄。
                            int age = CommonUtils.getAge(millisecond);//通过生日获取年龄
                            tvAge.setText(String.valueOf(age));
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(R.string.you_inputed_birthday_is_invalidate);/*输入的生日无效*/
                        }

                        //设置生日
                        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        // Set outside the try, so the birthday text updates even when the age
                        // could not be computed.
                        tvBirthday.setText(simpleDate.format(millisecond));
                    }
                });
                cddd.show(getSupportFragmentManager(), cddd.getClass().getSimpleName());
                break;
            case R.id.ll_modify_height://修改身高
                final BodyHeightDialog dialoghweight = new BodyHeightDialog();
                try {
                    // The text holds metres and the dialog takes whole centimetres. Adding 0.5
                    // rounds so float error does not drop one: 1.75 gives 175. If the text does
                    // not parse, no starting height is set.
                    double height = Double.parseDouble(tvBodyHeight.getText().toString());
                    Bundle bundle = new Bundle();
                    bundle.putInt("argument.height", (int) (height * 100 + 0.5));//通过身高设置默认的身高
                    dialoghweight.setArguments(bundle);

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                dialoghweight.setOnConfirmClickedListener(new BodyHeightDialog.OnConfirmClickedListener() {
                    @Override
                    public void onConfirm(int value) {
                        mBodyHeight = value;
                        // Converts centimetres back to metres with two decimals, so 175 gives
                        // 1.75.
                        tvBodyHeight.setText(String.format("%.2f", value / 100f));
                    }
                });
                dialoghweight.show(getSupportFragmentManager(), dialoghweight.getClass().getSimpleName());
                break;

            case R.id.ll_modify_sex://修改性别
                final ChoiceSexDialog csd = new ChoiceSexDialog();
                Bundle bundle = new Bundle();
                // The current label is passed as given. The chosen label is written back unchanged
                // and turned into a code only when saving.
                bundle.putString("argument.sex", tvSex.getText().toString());
                csd.setArguments(bundle);
                csd.setChoiceStateChangedListener(new ChoiceSexDialog.OnSexChoiceStateChangedListener() {
                    @Override
                    public void onChoiceCancel() {

                    }

                    @Override
                    public void onSexChoiced(String sex) {
                        tvSex.setText(sex);
                    }
                });
                csd.show(getSupportFragmentManager(), csd.getClass().getSimpleName());

                break;
            case R.id.ll_modify_all_age://修改生日
                final ChoiceDateDialog cdd = new ChoiceDateDialog();
                Bundle bundles = new Bundle();
                bundles.putInt("argument.year", mYear);
                bundles.putInt("argument.month", mMonth);
                bundles.putInt("argument.day", mDay);
                cdd.setArguments(bundles);
                cdd.setOnChoiceChangedListener(new ChoiceDateDialog.OnChoiceStateChangedListener() {

                    @Override
                    public void onChoiceCancel() {

                    }

                    @Override
                    public void onDateChoiced(int year, int month, int day, long millisecond) {
                        //设置年龄
                        try {
                            // As in the age row, the parts are stored first so a failing getAge
                            // keeps the new date.
                            ModifyPersonalDataActivity.this.mYear = year;
                            ModifyPersonalDataActivity.this.mMonth = month;
                            ModifyPersonalDataActivity.this.mDay = day;
                            ModifyPersonalDataActivity.this.mMillisecond = millisecond;
                            //获取到生日后，同时，计算年龄。
                            int age = CommonUtils.getAge(millisecond);
                            tvAge.setText(String.valueOf(age));
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(R.string.you_inputed_birthday_is_invalidate);/*输入的生日无效*/
                        }

                        //设置生日
                        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        tvBirthday.setText(simpleDate.format(millisecond));
                    }
                });
                cdd.show(getSupportFragmentManager(), cdd.getClass().getSimpleName());
                break;
        }
    }
    @Override
    public void onImageCropped(Uri imgUri, int requestCode) {
        super.onImageCropped(imgUri, requestCode);
        // A non-null mImgUri marks the photo as changed for the save and back checks.
        mImgUri = imgUri;
        ImageLoader.getInstance().displayImage(CommonUtils.parsePath(imgUri), imgHeadphoto);   //图片首先进入控件


        picPathString = String.valueOf(imgUri);
        String tasg = "file://";//需要去掉的内容
        if (picPathString.startsWith(tasg)) {//以什么开始startsWith
            picPathString = picPathString.substring(tasg.length());

        } else if (picPathString.endsWith(tasg)) {//以什么结束
            picPathString = picPathString.substring(0, picPathString.length() - tasg.length());
        } else {//去掉中间出现的内容
            int index = picPathString.indexOf(tasg);
            if (index != -1) {
                picPathString = picPathString.substring(0, index) + picPathString.substring(index + tasg.length());
            }
        }
        ALog.e(TAG, "打印一下头像图片地址-----------》" + picPathString);

    }


    @Override
    public void onClick(View v) { //设置 保存按钮的 点击事件 进行修改操作
        switch (v.getId()) {
            case R.id.modify:    //保存修改的相关事情开始
                String nowweight = tvBodyWeight.getText().toString().trim();//体重
                String nowheight = tvBodyHeight.getText().toString().trim();//身高
                String nowage = tvAge.getText().toString().trim();  //年龄
                String nowusername = tvUsername.getText().toString().trim();  //用户昵称
                String nowsex = tvSex.getText().toString().trim();//用户性别
                String nowbirthday = tvBirthday.getText().toString().trim();  //生日
                String nowsigning = tvSigning.getText().toString().trim();//个性签名
                String ifsex;  //判定用户性别
                // Maps the sex label to the server codes so it compares with urlsex: man gives
                // "1", women gives "2", anything else "0".
                if (nowsex.equals(getString(R.string.man))) {
                    ifsex = "1";
                } else if (nowsex.equals(getString(R.string.women))) {
                    ifsex = "2";
                } else {
                    ifsex = "0";
                }
                SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                // urlbrithday is in seconds. Converting it to milliseconds and formatting compares
                // dates only, so the time of day never counts as a change.
                // null while the profile has not been loaded
                String changetime = urlbrithday == null ? null : simpleDate.format(Long.parseLong(urlbrithday) * 1000);
              /*
              没有进行任何修改  或者修改恢复成原来的资料时  直接关闭
               */
                if (nowweight.equals(urlweight) && nowheight.equals(urlheight) && nowage.equals(urlage) && nowusername.equals(urlusername) && ifsex.equals(urlsex) && nowbirthday.equals(changetime) && nowsigning.equals(urlsigning) && mImgUri == null) {
                    finish();
                } else {
                    new AlertDialog.Builder(mActivity).setTitle(R.string.alert).setMessage(getString(R.string.are_you_sure_save_this_message))
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // commitUseData starts the chain that ends in
                                    // MODIFY_USER_INFO, and the progress circle is dismissed in
                                    // the UPLOAD_PHOTO branch.
                                    commitUseData();
                                    /*
                                    先上传头像，上传结果返回后再修改资料
                                     */
                                    showProgressCircle();
                                }
                            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining the save discards the edits and closes the screen.
                            finish();
                        }
                    }).show();


                }


                break;
        }
    }

    private void commitUseData() {
        // picPathString is set only by onImageCropped. Without a new photo nothing is uploaded:
        // the reply is an unsuccessful UPLOAD_PHOTO, whose branch sends the profile alone.
        if (picPathString == null) {
            getHandler().obtainMessage(UPLOAD_PHOTO, new Response()).sendToTarget();
            return;
        }
        // Sends one file, the stripped path from onImageCropped, under the name defaultimg. The
        // reply arrives as UPLOAD_PHOTO.
        ArrayList<String> list = new ArrayList<>();
        list.add(picPathString);
        userRequest.uploadMultiFiles(list, "defaultimg", UPLOAD_PHOTO);
    }

    @Override
    public void onUserChanged(User preUser, User currentUser) {
        // When the user changes while this screen is open, a signed-in user's profile is fetched
        // again; otherwise the login screen opens.
        if (UserManager.getInstance().isLogin()) {
            GetUserInfo();
        } else {
            launchLoginActivity();
        }
    }

    @Override
    public void onBackPressed() {
        // Same change check as the save button, including the same sex-code mapping and date
        // rebuild.
        String nowweight = tvBodyWeight.getText().toString().trim();
        String nowheight = tvBodyHeight.getText().toString().trim();
        String nowage = tvAge.getText().toString().trim();
        String nowusername = tvUsername.getText().toString().trim();
        String nowsex = tvSex.getText().toString().trim();
        String nowbirthday = tvBirthday.getText().toString().trim();
        String nowsigning = tvSigning.getText().toString().trim();
        String ifsex;
        if (nowsex.equals(getString(R.string.man))) {
            ifsex = "1";
        } else if (nowsex.equals(getString(R.string.women))) {
            ifsex = "2";
        } else {
            ifsex = "0";
        }
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // null while the profile has not been loaded
        String changetime = urlbrithday == null ? null : simpleDate.format(Long.parseLong(urlbrithday) * 1000);
        if (nowweight.equals(urlweight) && nowheight.equals(urlheight) && nowage.equals(urlage) && nowusername.equals(urlusername) && ifsex.equals(urlsex) && nowbirthday.equals(changetime) && nowsigning.equals(urlsigning) && mImgUri == null) {

            finish();
        } else {
            // Confirming leaves without saving, while cancel keeps the screen open with the edits.
            new AlertDialog.Builder(mActivity).setTitle(R.string.alert).setMessage(getString(R.string.your_infomation_is_modify_are_you_sure_back)).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setNegativeButton(R.string.cancel, null).show();
        }


    }

    @Override
    protected void onDestroy() {
        // The session outlives this screen, so the screen stops listening to it when it goes.
        UserManager.getInstance().removeUserChangedListener(this);
        super.onDestroy();
    }
}
