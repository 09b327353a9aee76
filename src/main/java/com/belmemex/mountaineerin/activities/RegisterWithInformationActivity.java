/*
 * A registration screen that collects nickname, sex, birthday and age, height, weight and an
 * avatar, then passes them to the next registration step. Each field opens a dialog whose callback
 * updates both a member and the text shown. onSaveInstanceState stores these values, and
 * restoreInstanceOnCreateAfter writes them back into members and views. onNextClicked checks the
 * shown texts are filled and starts RegisterWithRegisterActivity with them as extras. initViews
 * must add the cancel button before calling ButterKnife.bind.
 */
package com.belmemex.mountaineerin.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.belmemex.mountaineerin.activities.RegisterWithRegisterActivity;
import com.belmemex.mountaineerin.activities.base.MountTitleActivity;
import com.belmemex.mountaineerin.dialogs.BodyHeightDialog;
import com.belmemex.mountaineerin.dialogs.BodyWeightDialog;
import com.belmemex.mountaineerin.dialogs.ChoiceDateDialog;
import com.belmemex.mountaineerin.dialogs.ChoiceSexDialog;
import com.belmemex.mountaineerin.utils.Utils;
import com.alnelin.common.utils.ALog;
import com.alnelin.common.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 注册的时候填写相关的信息
 */
public class RegisterWithInformationActivity extends MountTitleActivity{

    /**
     * The default birth year shown in the date dialog is this many years before the current
     * calendar year. It is kept only when no year was saved.
     */
    private static final int DEFAULT_AGE = 31;

    /**
     * 年
     */
    public static final String EXTRA_BIRTHDAY_YEAR = "extra.birthday.year";
    /**
     * 月
     */
    public static final String EXTRA_BIRTHDAY_MONTH = "extra.birthday.month";
    /**
     * 日
     */
    public static final String EXTRA_BIRTHDAY_DAY = "extra.birthday.day";
    /**
     * 转换后的毫秒值
     */
    public static final String EXTRA_BIRTHDAY_MILLSECOND = "extra.birthday.millsecond";

    /**
     * 用于恢复昵称的数据
     */
    public static final String EXTRA_NICK_NAME = "extra.nick.name";

    /**
     * 用于恢复性别的数据
     */
    public static final String EXTRA_SEX = "extra.nick.sex";

    /**
     * 用于恢复身高的数据
     */
    public static final String EXTRA_HEIGHT = "extra.height";

    /**
     * 用于恢复体重的数据
     */
    public static final String EXTRA_WEIGHT = "extra.weight";

    /**
     * 用于恢复头像的数据
     */
    public static final String EXTRA_IMG_URI = "extra.img.uri";
    /**
     * Stores picPathString, the avatar location with its file scheme stripped.
     */
    public static final String EXTRA_PIC_PATH = "extra.pic.path";

    /**
     * 对应的请求码
     * 选择用户头像请求码
     */
    private static final int REQUEST_CODE_CHOICE_IMG = 0xFFC;

    @Bind(R.id.tv_activity_register_body_height)
    TextView tvBodyHeight;

    @Bind(R.id.tv_activity_register_body_weight)
    TextView tvBodyWeight;

    @Bind(R.id.tv_activity_register_age)
    TextView tvAge;

    @Bind(R.id.tv_activity_register_sex)
    TextView tvSex;

    @Bind(R.id.iv_activity_register_head)
    ImageView ivHead;

    @Bind(R.id.edit_activity_register_nick_name)
    EditText editNickName;

    @Bind(R.id.tv_activity_register_birthday)
    TextView tvbrithday;

    /**
     * This is the height times one hundred, as an int. The text shows it divided by 100 with two
     * decimals. 0 means no height has been chosen yet.
     */
    private int mBodyHeight;
    private int mBodyWeight;
    /**
     * These seed the date dialog. mMonth and mDay start at 0 until a date is chosen or restored.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * 头像使用的Uri
     */
    private Uri mImgUri;

    /**
     * The chosen birthday in epoch milliseconds, 0 until chosen. onNextClicked sends it divided by
     * 1000.
     */
    private long mMillisecond;
    /**
     * Stays null until an image is cropped; onNextClicked uses that null to choose an empty head
     * url.
     */
    String picPathString;

    @Override
    protected int getContentView() {
        return R.layout.activity_register_information;
    }

    @Override
    protected void onViewInitialized() {
        Utils.applyDigitFont(tvAge);
        Utils.applyDigitFont(tvBodyHeight);
        Utils.applyDigitFont(tvBodyWeight);
    }

    @Override
    protected void initViews() {
        setTitle(null);
        mYear = Calendar.getInstance().get(Calendar.YEAR) - DEFAULT_AGE;
        getTitleContainer().setBackgroundColor(getColor(R.color.colorAccent, true));
        getViewDivider().setVisibility(View.GONE);
        getIvBack().setVisibility(View.GONE);
        // The cancel button is created with the id the generated binder looks up. ButterKnife.bind
        // must come after it, or that required lookup fails.
        addLeftButton(R.string.cancel,R.id.btn_register_with_information_cancel).setTextColor(getColor(R.color.white,true));
        ButterKnife.bind(this);
    }

    @Override
    public void restoreInstanceOnCreateBefore(@NonNull Bundle savedInstance) {
    }

    @Override
    public void restoreInstanceOnCreateAfter(@NonNull Bundle savedInstance) {
        // The -1 default tells "not saved" apart from a real year, keeping the initViews default.
        int year = savedInstance.getInt(EXTRA_BIRTHDAY_YEAR, -1);
        if (year != -1) {
            mYear = year;
        }
        mMonth = savedInstance.getInt(EXTRA_BIRTHDAY_MONTH);
        mDay = savedInstance.getInt(EXTRA_BIRTHDAY_DAY);
        mMillisecond = savedInstance.getLong(EXTRA_BIRTHDAY_MILLSECOND);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mMillisecond);

        int age;
        // Age is always recomputed from the saved milliseconds, even when they are 0 because no
        // birthday was chosen.
        tvAge.setText(String.valueOf(age = CommonUtils.getAge(mMillisecond)));

        String nickName = savedInstance.getString(EXTRA_NICK_NAME, null);
        if (nickName != null) {
            editNickName.setText(nickName);
        }

        String sex = savedInstance.getString(EXTRA_SEX, null);
        if (sex != null) {
            // The saved text is whatever tvSex showed, so a placeholder is restored as well as a
            // chosen value.
            tvSex.setText(sex);
        }

        int height, weight;
        // -1 means absent, and a never-chosen value was saved as 0: neither is shown.
        height = savedInstance.getInt(EXTRA_HEIGHT, -1);
        weight = savedInstance.getInt(EXTRA_WEIGHT, -1);
        if (height > 0) {
            mBodyHeight = height;
            // For example, a saved 175 is shown as "1.75".
            tvBodyHeight.setText(String.format("%.2f", ((float) height / 100f)));
        }
        if (weight > 0) {
            mBodyWeight = weight;
            tvBodyWeight.setText(String.valueOf(weight));
        }
        mImgUri = savedInstance.getParcelable(EXTRA_IMG_URI);
        // picPathString is restored as saved rather than derived again from mImgUri.
        picPathString = savedInstance.getString(EXTRA_PIC_PATH);
        if (mImgUri != null) {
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
        // Nickname and sex are saved from the view text; height and weight are saved from the
        // members, so unchosen values save as 0.
        outState.putString(EXTRA_NICK_NAME, editNickName.getText().toString());
        outState.putString(EXTRA_SEX, tvSex.getText().toString());
        outState.putInt(EXTRA_HEIGHT, mBodyHeight);
        outState.putInt(EXTRA_WEIGHT, mBodyWeight);
        outState.putParcelable(EXTRA_IMG_URI, mImgUri);
        outState.putString(EXTRA_PIC_PATH, picPathString);
    }

    @OnClick(R.id.btn_register_with_information_cancel)
    void onCancelClicked(View view){
        onBackClicked(view);
    }

    public void onBodyHeightClicked(View v) {
        BodyHeightDialog dialog = new BodyHeightDialog();
        try {
            double height = Double.parseDouble(tvBodyHeight.getText().toString());
            Bundle arg = new Bundle();
            // This turns the shown text back into the int form. "1.75" gives about 175.0, plus 0.5
            // gives 175.5, and the cast gives 175. The 0.5 keeps a float result like 174.9999 from
            // truncating to 174.
            arg.putInt("argument.height", (int) (height * 100 + 0.5));
            dialog.setArguments(arg);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        dialog.setOnConfirmClickedListener(new BodyHeightDialog.OnConfirmClickedListener() {
            @Override
            public void onConfirm(int height) {
                mBodyHeight = height;
                tvBodyHeight.setText(String.format("%.2f", ((float) height / 100f)));
            }
        });
        dialog.show(getSupportFragmentManager(), dialog.getClass().getSimpleName());
    }

    public void onBodyWeightClicked(View v) {
        BodyWeightDialog dialog = new BodyWeightDialog();
        String weightStr = tvBodyWeight.getText().toString();
        // TextUtils.isDigitsOnly returns true for an empty string, so the isEmpty check is what
        // stops parseInt("") from throwing.
        if (!TextUtils.isEmpty(weightStr) && TextUtils.isDigitsOnly(weightStr)) {
            Bundle arg = new Bundle();
            int weight = Integer.parseInt(weightStr);
            arg.putInt("argument.weight", weight);
            dialog.setArguments(arg);
        }

        dialog.setOnConfirmClickedListener(new BodyWeightDialog.OnConfirmClickedListener() {
            @Override
            public void onConfirm(int weight) {
                mBodyWeight = weight;
                tvBodyWeight.setText(String.valueOf(weight));
            }
        });
        dialog.show(getSupportFragmentManager(), dialog.getClass().getSimpleName());
    }

    public void onAgeClicked(View v) {
        ChoiceDateDialog cdd = new ChoiceDateDialog();
        Bundle arg = new Bundle();
        // The dialog opens on the last chosen date, or on the default year with month and day 0.
        arg.putInt("argument.year", mYear);
        arg.putInt("argument.month", mMonth);
        arg.putInt("argument.day", mDay);
        cdd.setArguments(arg);
        cdd.setOnChoiceChangedListener(new ChoiceDateDialog.OnChoiceStateChangedListener() {
            @Override
            public void onChoiceCancel() {

            }

            @Override
            public void onDateChoiced(int year, int month, int day, long millSecond) {

                // The members are assigned before getAge runs. If getAge throws, they still hold
                // the new date, a toast is shown, and the birthday text below is still set.
                try {
                    mYear = year;
                    mMonth = month;
                    mDay = day;
                    mMillisecond = millSecond;
                    tvAge.setText(String.valueOf(CommonUtils.getAge(millSecond)));
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.you_inputed_birthday_is_invalidate);
                }
                // Locale.US keeps the digits ASCII. format accepts the long because DateFormat
                // treats a Number as epoch milliseconds.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                tvbrithday.setText(sdf.format(millSecond));


            }
        });
        cdd.show(getSupportFragmentManager(), cdd.getClass().getSimpleName());
    }

    @OnClick(R.id.tv_activity_register_sex)
    public void onSexClicked() {
        ChoiceSexDialog csd = new ChoiceSexDialog();
        Bundle arg = new Bundle();
        // The current text is passed so the dialog can start on it.
        arg.putString("argument.sex", tvSex.getText().toString());
        csd.setArguments(arg);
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
    }

    @OnClick(R.id.tv_activity_register_birthday)
    public void onBirthdayClicked(View v) {
        // The birthday label opens the same date dialog as age, so both texts update together.
        onAgeClicked(v);
    }

    @OnClick(R.id.iv_activity_register_head)
    public void onHeadClicked() {
        showChoiceImageDialog(REQUEST_CODE_CHOICE_IMG, true);
    }

    @Override
    public void onImageCropped(Uri imgUri, int requestCode) {
        super.onImageCropped(imgUri, requestCode);
        this.mImgUri = imgUri;
        ImageLoader.getInstance().displayImage(CommonUtils.parsePath(imgUri), ivHead);
         picPathString = String.valueOf(imgUri);
        String sdPath = "file://";
        if (picPathString.startsWith(sdPath)){
            picPathString = picPathString.substring(sdPath.length());
        }else {
            if (picPathString.endsWith(sdPath)){
                picPathString = picPathString.substring(0,picPathString.length() - sdPath.length());
            }else if (picPathString.indexOf(sdPath)!=-1){
                int index = picPathString.indexOf(sdPath);
                picPathString = picPathString.substring(0,index)+picPathString.substring(index+sdPath.length());
            }

        }
        ALog.e(TAG,"打印一下头像图片地址-----------》"+picPathString);


    }

    public void onNextClicked(View view) {
        String username = editNickName.getText().toString().trim();
        String sex = tvSex.getText().toString().trim();
        String brithday = tvbrithday.getText().toString().trim();
        String height = tvBodyHeight.getText().toString().trim();
        String weight = tvBodyWeight.getText().toString().trim();
        String age = tvAge.getText().toString().trim();


        // "请选择" is compared literally against the sex and birthday texts, so a placeholder still
        // showing counts as missing. The other fields must be non-empty after trimming.
        if(username.equals("")||sex.equals("请选择")||brithday.equals("请选择")||height.equals("")||weight.equals("")||age.equals("")){
            showToast(getString(R.string.please_complete_the_account_information));
        }else {
            // Both branches send the same extras except headurl, which is "" when no avatar was
            // cropped. Height, weight and age go as the shown strings. The birthday goes as whole
            // seconds, so 1500 ms becomes 1.
            if (picPathString==null){
                Intent intent_head = new Intent(mActivity,RegisterWithRegisterActivity.class);
                String url = "";
                intent_head.putExtra("headurl",url);
                intent_head.putExtra("username",username);
                intent_head.putExtra("sex",sex);
                intent_head.putExtra("brithday",mMillisecond/1000);
                intent_head.putExtra("height",height);
                intent_head.putExtra("weight",weight);
                intent_head.putExtra("age",age);
                startActivity(intent_head);
            }else {
                Intent intent = new Intent(mActivity,RegisterWithRegisterActivity.class);
                String url = picPathString;
                intent.putExtra("headurl",url);
                intent.putExtra("username",username);
                intent.putExtra("sex",sex);
                intent.putExtra("brithday",mMillisecond/1000);
                intent.putExtra("height",height);
                intent.putExtra("weight",weight);
                intent.putExtra("age",age);
                startActivity(intent);
            }

        }

    }

}
