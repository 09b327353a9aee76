/*
 * Displays the current user's profile as fetched from the server. initViews binds the views,
 * positions the title bar and applies the digit font. onViewInitialized creates the
 * InfomationRequest on the activity handler and asks for the user info, and onResume asks again
 * each time the screen returns to the foreground. Replies arrive in handleResponseMessage tagged
 * GET_USER_INFO and are either drawn by ShowPersonalData or reported as a toast.
 */
package com.belmemex.mountaineerin.activities;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.beans.UserInfoBean;
import com.belmemex.mountaineerin.request.CodeTable;
import com.belmemex.mountaineerin.request.InfomationRequest;
import com.belmemex.mountaineerin.utils.Utils;
import com.alnelin.common.activities.BaseCommonActivity;
import com.alnelin.common.utils.Response;
import com.alnelin.common.utils.ViewUtils;
import com.alnelin.common.widgets.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 个人资料
 */
public class PersonalDataActivity extends BaseCommonActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_personal_data;
    }

    @Bind(R.id.iv_fragment_home_me_header)
    RoundedImageView ivHead;

    @Bind(R.id.fl_activity_personal_data_title_bar)
    FrameLayout flTitleBar;

    @Bind(R.id.tv_fragment_run_personal_data_height)
    TextView tvBodyHeight;

    @Bind(R.id.tv_fragment_run_personal_data_height_unit)
    TextView tvBodyHeightUnit;

    @Bind(R.id.tv_fragment_run_personal_data_age)
    TextView tvAge;

    @Bind(R.id.tv_fragment_run_personal_data_weight)
    TextView tvBodyWeight;

    @Bind(R.id.tv_fragment_run_personal_data_weight_unit)
    TextView tvBodyWeightUnit;

    @Bind(R.id.tv_activity_personaldata_sex)
    TextView tvSex;

    @Bind(R.id.tv_activity_personaldata_brithday)
    TextView tvBrithday;

    @Bind(R.id.tv_activity_personal_username)
    TextView tvUsername;

    @Bind(R.id.img_activity_personal_bgimg)
    ImageView imgBgimg;

    @Bind(R.id.tv_activity_personnal_signing)
    TextView tvSigning;


    private InfomationRequest infomationRequest;
    /**
     * Tag for the user-info request, matched against msg.what in handleResponseMessage; both
     * onViewInitialized and onResume send it.
     */
    private static final int GET_USER_INFO = 1;

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        // The title bar gets full width and the title_bar_height dimension, pinned to the top
        // centre of its FrameLayout parent.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.title_bar_height));
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // From Lollipop on, the bar is pushed down by the status bar height; for example, a 24px
        // status bar gives a 24px top margin. Older versions keep the bar at the very top.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lp.topMargin = ViewUtils.getStatusBarHeight();
        } else {
            lp.topMargin = 0;
        }
        flTitleBar.setLayoutParams(lp);

        // Only the numeric height, age and weight views and their unit labels get the digit font.
        Utils.applyDigitFonts(tvBodyHeight, tvBodyHeightUnit, tvAge, tvBodyWeight, tvBodyWeightUnit);
    }

    @Override
    protected void onViewInitialized() {
        infomationRequest = new InfomationRequest(getHandler());
        // GetUserInfo uses infomationRequest, so the request object is created first.
        GetUserInfo();
    }

    private void GetUserInfo() {
        infomationRequest.GetUserInfo(GET_USER_INFO);
    }

    @Override
    protected void handleResponseMessage(Message msg, Response response) {
        super.handleResponseMessage(msg, response);

        switch (msg.what) {
            case GET_USER_INFO:
                // On success, response.obj is cast to UserInfoBean; message ids other than
                // GET_USER_INFO fall through the switch untouched.
                if (response.isSuccessful) {
                    ShowPersonalData((UserInfoBean) response.obj);
                } else {
                    showToast(CodeTable.getInstance().getCodeDescription(response));
                }
                break;
        }
    }

    private void ShowPersonalData(UserInfoBean userInfo) {
        // An empty background URL leaves whatever image the layout supplies, while an empty avatar
        // URL falls back to default_img.
        if (!userInfo.getBgimg().equals("")) {
            ImageLoader.getInstance().displayImage(userInfo.getBgimg(), imgBgimg);
        }

        if (!userInfo.getHeadimg().equals("")) {
            ImageLoader.getInstance().displayImage(userInfo.getHeadimg(), ivHead);
        } else {
            ivHead.setImageResource(R.drawable.default_img);
        }

        tvUsername.setText(userInfo.getNickname());

        tvBodyHeight.setText(userInfo.getHeight());

        tvBodyWeight.setText(userInfo.getWeight());

        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.US);
        // getBirthday is treated as Unix seconds and multiplied by 1000 as a long to get
        // milliseconds, and only the year is formatted.
        int birthYear = Integer.parseInt(yearFormat.format(userInfo.getBirthday() * 1000L));
        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        // Age is the difference of calendar years only. A birth year ten years before the current
        // one shows 10 even if the birthday has not come yet this year.
        String ageText = String.valueOf(nowYear - birthYear);
        tvAge.setText(ageText);

        String sex = userInfo.getSex();
        // Sex code "1" maps to the man text and "2" to the woman text; any other string shows the
        // not-set text.
        switch (sex) {
            case "1":
                tvSex.setText(getString(R.string.man));
                break;
            case "2":
                tvSex.setText(getString(R.string.woman));
                break;
            default:
                tvSex.setText(getString(R.string.not_seting));
                break;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Uses the same seconds-to-milliseconds conversion as the age, formatted in the device's
        // default time zone because none is set on the formatter.
        tvBrithday.setText(dateFormat.format(userInfo.getBirthday() * 1000L));

        tvSigning.setText(userInfo.getInfomation());
    }

    @Override
    public void restoreInstanceOnCreateBefore(@NonNull Bundle savedInstance) {
    }

    @Override
    public void restoreInstanceOnCreateAfter(@NonNull Bundle savedInstance) {
    }


    /**
     * The back icon and system back share this override, which simply defers to the base
     * behaviour.
     */
    @OnClick(R.id.iv_activity_personal_back)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.tv_activity_personal_modify)
    public void onModifyClicked() {
        launchActivity(ModifyPersonalDataActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every return to the foreground, so the profile reloads after the modify
        // screen closes.
        GetUserInfo();
    }
}
