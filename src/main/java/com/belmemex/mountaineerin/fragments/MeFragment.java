/*
 * Shows the signed-in user's profile summary (avatar, nickname, weight, height, age, a count of
 * history records and a red dot for system information) plus entry points to other screens. Three
 * requests share one handler and are sent when the view is initialized and again on every resume;
 * handleResponseMessage routes each reply by its request code. A successful profile reply both
 * fills the views and pushes an updated User to UserManager, which this fragment also listens to
 * through onUserChanged. All navigation handlers except settings send a logged-out user to the
 * login screen instead.
 */
package com.belmemex.mountaineerin.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmemex.mountaineerin.MountApplication;
import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.activities.AccountBindListActivity;
import com.belmemex.mountaineerin.activities.ConversationActivity;
import com.belmemex.mountaineerin.activities.DietRecommendListActivity;
import com.belmemex.mountaineerin.activities.ExerciseRecommendListActivity;
import com.belmemex.mountaineerin.activities.HistoryFragment;
import com.belmemex.mountaineerin.activities.PersonalDataActivity;
import com.belmemex.mountaineerin.activities.SettingActivity;
import com.belmemex.mountaineerin.beans.HistoryBean;
import com.belmemex.mountaineerin.beans.RedBean;
import com.belmemex.mountaineerin.beans.User;
import com.belmemex.mountaineerin.beans.UserInfoBean;
import com.belmemex.mountaineerin.managements.UserManager;
import com.belmemex.mountaineerin.request.CodeTable;
import com.belmemex.mountaineerin.request.InfomationRequest;
import com.belmemex.mountaineerin.utils.Utils;
import com.alnelin.common.fragments.BaseCommonFragment;
import com.alnelin.common.utils.Response;
import com.alnelin.common.widgets.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * MeFragment 的 个人中心（其实MeFragment 呈现的是个人信息）
 */
public class MeFragment extends BaseCommonFragment implements UserManager.UserChangedListener{
    /**
     * Request codes returned as Message.what; each reply case in handleResponseMessage matches one
     * of these.
     */
    private static final int MEFRAGMENT_DATA = 1;
    private static final int GET_HISTORY_TOTAL_URL = 2;
    private static final int RED_POINT_URL = 3;
    private InfomationRequest infomationRequest;
    //TextView
    @Bind(R.id.tv_fragment_mefragment_username)//账号（用户名）

    TextView tvUsername;
    @Bind(R.id.tv_fragment_run_personal_data_weight)//体重
    TextView tvWeight;
    @Bind(R.id.tv_fragment_run_personal_data_weight_unit)//体重单位
    TextView tvWeightUnit;
    @Bind(R.id.tv_fragment_run_personal_data_height)//身高
    TextView tvHeight;
    @Bind(R.id.tv_fragment_run_personal_data_height_unit)//身高单位
    TextView tvHeightUnit;
    @Bind(R.id.tv_fragment_run_personal_data_age)//年龄
    TextView tvAge;
    @Bind(R.id.fragment_history_total)//历史记录
    TextView tvHistoryTotal;//历史运动记录

    //ImageView
    @Bind(R.id.iv_fragment_home_me_header)//头像
    RoundedImageView ivHeader;
    @Bind(R.id.redpoint)
    ImageView redpoint;


    @Override
    protected int getContentView() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initViews() {
        // Binds the annotated fields and click handlers; the font call below needs tvAge and the
        // others to be set already.
        ButterKnife.bind(this, getRootView());
        Utils.applyDigitFonts(tvAge, tvHeight, tvHeightUnit, tvWeight, tvWeightUnit);

    }

    @Override
    protected void onViewInitialized() {
        // Registers for user changes; the matching removal is in onDestroyView.
        UserManager.getInstance().addUserChangedListener(this, true);
        // The request object must exist before the three calls below, since each uses it directly
        // without a null check.
        infomationRequest = new InfomationRequest(getHandler());
        GetMeFragmentData();//请求MeFragment页面数据
        GetHistoryTotal();//请求获得历史总记录
        getSystemRedPoint();//获取系统红点
    }

    /**
     * 请求获取服务器的 信息红点
     */

    private void getSystemRedPoint() {
        infomationRequest.GetSystemInfoRedpoint(RED_POINT_URL);
    }

    /**
     * 获取历史总记录
     */

    private void GetHistoryTotal() {
        infomationRequest.HistoryTotal(GET_HISTORY_TOTAL_URL);
    }

    /**
     * 请求获取MeFragment展示页面的数据
     */
    private void GetMeFragmentData() {
        infomationRequest.GetMeFragmentData(MEFRAGMENT_DATA);
    }
    //响应消息
    @Override
    protected void handleResponseMessage(Message msg, Response response) {
        super.handleResponseMessage(msg, response);
        switch (msg.what) {
            case MEFRAGMENT_DATA:
                if (response.isSuccessful) {
                    SetMeFarfmentData((UserInfoBean) response.obj);//获取服务器的MeFragment数据，并set给试图ivar。
                }else{
                    //服务器请求失败
                    mActivity.showToast(CodeTable.getInstance().getCodeDescription(response));
                }
                break;
            case GET_HISTORY_TOTAL_URL:
                if (response.isSuccessful) {
                    GetTotal((HistoryBean) response.obj);//获取历史总记录 set给ivar
                }else{
                    mActivity.showToast(CodeTable.getInstance().getCodeDescription(response));
                }
                break;
            case RED_POINT_URL:
                if(response.isSuccessful){
                    GetRedPoint((RedBean) response.obj);
                }else {
                    mActivity.showToast(CodeTable.getInstance().getCodeDescription(response));
                }
                break;
        }
    }


    private void GetRedPoint(RedBean redpointbean) {
        //设置 红点标示
        if (redpointbean.getType().equals("0")){
            redpoint.setVisibility(View.GONE);
        }else{
            redpoint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 将历史总记录数据 set给ivar
     * @param historyTotal
     */
    private void GetTotal(HistoryBean historyTotal) {
        // getString needs the fragment attached to its activity, and the reply can arrive after it
        // is detached, so the text is set only while added.
        if (isAdded()) {
            tvHistoryTotal.setText(String.format(getString(R.string.tiao),historyTotal.getCount()));//需要 格式化 例如3——》 3条
        }
    }

    /**
     * 将 获取到的数据设置给(显示给)控件
     * @param pInfo MeFragment的 页面的用户 信息数据
     */
    private void SetMeFarfmentData(UserInfoBean pInfo) {
        // tvWeight is used as the check for all bound views: if it is null the views are not bound
        // and nothing is shown or stored.
        if (tvWeight != null) {
            // An empty avatar URL falls back to the bundled default image instead of asking the
            // loader to fetch nothing.
            if (!pInfo.getHeadimg().equals("")) {
                ImageLoader.getInstance().displayImage(pInfo.getHeadimg(), ivHeader);//展示图片
            } else {
                ivHeader.setImageResource(R.drawable.default_img);//内嵌 默认图
            }

            // Weight arrives as a string and is shown with no decimals, rounding: "62.7" becomes
            // "63".
            tvWeight.setText(String.format("%.0f", Float.parseFloat(pInfo.getWeight())));//设置体重（浮点类型）

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy", Locale.US);
            // The birthday is in seconds, so it is scaled to milliseconds before being formatted
            // as a four-digit year in the default time zone.
            int birthYear = Integer.parseInt(simpleDateFormat.format(pInfo.getBirthday() * 1000L));//生日时间戳

            //获取当前时间(年)
            Calendar calendar = Calendar.getInstance();
            int nowYear = calendar.get(Calendar.YEAR);
            // Age is the difference of calendar years only, so the month and day of the birthday
            // do not affect it.
            String age = String.valueOf(nowYear - birthYear);
            //设置年龄
            tvAge.setText(age);
            //设置身高
            tvHeight.setText(pInfo.getHeight());
            //设置昵称
            tvUsername.setText(pInfo.getNickname());


            User user = UserManager.getInstance().getUser();
            // With no current user, a new User is filled from the reply so listeners still receive
            // the profile.
            if (user == null) {//没有用户时新建一个
                user = new User();
            }
            user.set_Headimg(pInfo.getHeadimg());
            user.setBirthday(pInfo.getBirthday());
            // parseFloat throws NumberFormatException for a non-numeric string, the same as in the
            // weight display above.
            user.setWeight(Float.parseFloat(pInfo.getWeight()));
            user.setHeight(Float.parseFloat(pInfo.getHeight()));
            user.setNickname(pInfo.getNickname());
            //通知所有
            UserManager.getInstance().notifyUserChanged(user);//唤醒通知
        }
    }

    @Override
    protected void restoreInstanceOnCreateBefore(Bundle savedInstanceState) {

    }


    @Override
    protected void restoreInstanceOnCreateAfter(Bundle savedInstanceState) {

    }

    @OnClick(R.id.iv_fragment_me_message)
    public void onMessageClicked() {
        if (UserManager.getInstance().isLogin()) {//如果登入了
            mActivity.launchActivity(ConversationActivity.class);//启动会话列表页面
        } else {
            mActivity.launchLoginActivity();//启动登入页面
        }
    }

    @OnClick(R.id.iv_fragment_home_me_header)
    public void onHeaderClicked() {//头像点击
        if (UserManager.getInstance().isLogin()) {//登入了
            mActivity.launchActivity(PersonalDataActivity.class);//启动个人信息资料页面
        } else {
            mActivity.launchLoginActivity();//否则启动登入页面
        }
    }

    @OnClick(R.id.ll_fragment_me_history)
    public void onHistoryClicked() {//历史点击
        if (UserManager.getInstance().isLogin()) {//登入
            mActivity.launchActivity(HistoryFragment.class);//启动历史
        } else {
            mActivity.launchLoginActivity();//登入
        }
    }

    @OnClick(R.id.tv_fragment_me_dietary_recommend)
    public void onDietaryRecommendClick(View v) {//饮食推荐
        if (UserManager.getInstance().isLogin()) {
            // The list screen is opened with ischeck set to "0"; the exercise handler below passes
            // the same value.
            String ischeck = "0";
            Intent DietaryRecommendIntent = new Intent(mActivity, DietRecommendListActivity.class);
            DietaryRecommendIntent.putExtra("ischeck",ischeck);
            startActivity(DietaryRecommendIntent);
        } else {
            mActivity.launchLoginActivity();
        }
    }

    @OnClick(R.id.tv_fragment_me_exercise_recommend)
    public void onExerciseRecommendClicked() {
        if (UserManager.getInstance().isLogin()) {//运动推荐
            String ischeck = "0";
            Intent ExerciseRecommendIntent = new Intent(mActivity, ExerciseRecommendListActivity.class);
            ExerciseRecommendIntent.putExtra("ischeck",ischeck);
            startActivity(ExerciseRecommendIntent);
        } else {
            mActivity.launchLoginActivity();
        }
    }

    @OnClick(R.id.tv_fragment_me_setting)
    public void onSettingClicked() {//设置
        // Settings open without a login check, unlike the other entry points.
        mActivity.launchActivity(SettingActivity.class);//跳转页面！
    }

    @OnClick(R.id.ll_fragment_me_bind_list)
    public void onBindListClicked() {//绑定数据
        if (UserManager.getInstance().isLogin()) {//跳转绑定页面！如果login过
            mActivity.launchActivity(AccountBindListActivity.class);
        } else {
            mActivity.launchLoginActivity();
        }
    }
    //用户改变
    @Override
    public void onUserChanged(User preUser, User currentUser) {
        // Nothing is drawn without a user or before the root view exists, since the bound views
        // would not be there to update.
        if (currentUser == null || mRootView == null) {
            return;
        }
        // Unlike the profile reply path, the avatar is shown with the application's display
        // options and without an empty-URL fallback.
        ImageLoader.getInstance().displayImage(currentUser.get_Headimg(), ivHeader, MountApplication.getInstance().getDisplayOptionsBuilder().build());//带配置的 displayImage
        // Weight is already a number here, so it is formatted directly with no decimals.
        tvWeight.setText(String.format("%.0f", currentUser.getWeight()));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy", Locale.US);
        int birthYear = Integer.parseInt(simpleDateFormat.format(currentUser.getBirthday() * 1000L));
        //获取当前时间(年)
        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        String age = String.valueOf(nowYear - birthYear);
        //设置年龄
        tvAge.setText(age);
        if (!"".equals(currentUser.getHeight())) {
            tvHeight.setText(String.valueOf(currentUser.getHeight()));
        }
        tvUsername.setText(currentUser.getNickname());
    }

    /**
     *onResume 再次获取信息
     */
    @Override
    public void onResume() {
        super.onResume();
        // The three requests are repeated on every resume so data changed on other screens is
        // shown on return.
        GetMeFragmentData();//请求显示页面数据
        GetHistoryTotal();//请求历史总记录
        getSystemRedPoint();//获取系统红点
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops user-change callbacks from reaching views that no longer exist.
        UserManager.getInstance().removeUserChangedListener(this);//移除观察者
    }
}
