/*
 * Shows the user's sport totals, a three-bar GPS signal indicator and a start button, and runs the
 * animated countdown that opens the running screen. initViews adds two overlay views to the
 * window's decor view and binds the layout. onViewInitialized registers for user changes, creates
 * the request helpers and starts listening to GPS status, then requests page data and the red
 * point state; onResume requests both again. Replies come back through handleResponseMessage,
 * keyed by their what codes, and update the totals and push them into UserManager, which calls
 * back onUserChanged. A start click checks login and GPS, then realStart grows a green circle and
 * chains five digit rotations, from five down to one, before launching RunningActivity.
 */
package com.belmemex.mountaineerin.fragments;

import android.Manifest.permission;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.activities.ConversationActivity;
import com.belmemex.mountaineerin.activities.RunningActivity;
import com.belmemex.mountaineerin.beans.FragmentSprotBean;
import com.belmemex.mountaineerin.beans.RedBean;
import com.belmemex.mountaineerin.beans.User;
import com.belmemex.mountaineerin.managements.UserManager;
import com.belmemex.mountaineerin.map.impls.AMapUtils;
import com.belmemex.mountaineerin.request.CodeTable;
import com.belmemex.mountaineerin.request.InfomationRequest;
import com.belmemex.mountaineerin.request.SportRequest;
import com.belmemex.mountaineerin.request.UserRequest;
import com.belmemex.mountaineerin.utils.RotateAnimation;
import com.belmemex.mountaineerin.utils.Utils;
import com.alnelin.common.fragments.BaseCommonFragment;
import com.alnelin.common.utils.Response;
import com.alnelin.common.utils.ViewUtils;
import com.alnelin.trackservice.SportType;
import com.alnelin.trackservice.TrackService;

/**
 * 运动
 */
public class RunFragment extends BaseCommonFragment implements UserManager.UserChangedListener {

    /**
     * Filled by ButterKnife.bind in initViews, so these are null before that call.
     */
    @Bind(R.id.tv_fragment_run_total_distance)
    TextView tvTotalDistance;
    @Bind(R.id.tv_fragment_run_total_time)
    TextView tvTotalTime;
    @Bind(R.id.tv_fragment_run_total_times)
    TextView tvTotalTimes;
    @Bind(R.id.tv_fragment_run_start)
    TextView tv_runStart;
    @Bind(R.id.view_fragment_run_gps_signal_good)
    View vGpsSignalHigh;
    @Bind(R.id.view_fragment_run_gps_signal_middle)
    View vGpsSignalMiddle;
    @Bind(R.id.view_fragment_run_gps_signal_low)
    View vGpsSignalLow;
    @Bind(R.id.redpoint)
    ImageView redpoint;
    /**
     * Countdown digit overlay attached to the window's decor view rather than the fragment layout,
     * so it sits above the whole screen; onDestroyView detaches it.
     */
    private ImageView blackView;
    /**
     * Request codes passed to the request helpers and matched against msg.what in
     * handleResponseMessage, so they must stay distinct.
     */
    private static final int GET_THIS_PAGE_DATA = 1;
    private static final int RED_POINT_URL = 2;

    @Override
    protected int getContentView() {
        return R.layout.fragment_run;
    }

    @Override
    protected void initViews() {
        // Both overlays go on the decor view so the expanding circle can cover the whole window,
        // not just the fragment's own layout.
        ViewGroup vr = (ViewGroup) getActivity().getWindow().getDecorView();
        // The decor view is passed only so layout params can be resolved; attachToRoot is false,
        // and the view is added below with its own centered params.
        blackView = (ImageView) getLayoutInflater().inflate(R.layout.view_black, vr, false);
        ivExpansionColorView = new ImageView(getActivity());
        // -1 and -1 are MATCH_PARENT, so the green circle fills the window once scaled; it starts
        // at scale 0 and stays invisible until realStart animates it.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(-1, -1);
        flp.gravity = Gravity.CENTER;
        ivExpansionColorView.setImageResource(R.drawable.round_green);
        ivExpansionColorView.setScaleX(0F);
        ivExpansionColorView.setScaleY(0F);
        // Added before blackView, so blackView draws on top of the circle.
        vr.addView(ivExpansionColorView, flp);
        // -2 is WRAP_CONTENT, so the digit keeps its own size in the centre.
        FrameLayout.LayoutParams flp2 = new FrameLayout.LayoutParams(-2, -2);
        flp2.gravity = Gravity.CENTER;
        vr.addView(blackView, flp2);
        //这个和字体有关

        ButterKnife.bind(this, getRootView());
        // The digit font is applied only after bind, because the fields are null before it.
        Utils.applyDigitFont(tvTotalDistance);
        Utils.applyDigitFont(tvTotalTime);
        Utils.applyDigitFont(tvTotalTimes);
        // When logged out this does nothing, and the button keeps the layout's default text.
        resetStartButtonText();//设置开始按钮的文本

    }

    @Override
    protected void onViewInitialized() {
        // onDestroyView removes this listener, so registration and removal must stay paired.
        UserManager.getInstance().addUserChangedListener(this, true);
        // All three helpers post their replies to this fragment's handler, which routes them to
        // handleResponseMessage.
        sportRequest = new SportRequest(getHandler());
        infomationRequest = new InfomationRequest(getHandler());
        mUserRequest = new UserRequest(getHandler());
        lm = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
        // Passing null makes LocationManager create a new GpsStatus. Later calls pass this object
        // so it is refilled, not allocated again. Without the permission there is none to read.
        boolean permitted = ActivityCompat.checkSelfPermission(mActivity, permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        status = permitted ? lm.getGpsStatus(null) : null;
        // The indicator is drawn once now from the current status, then again on every GPS status
        // event below.
        TrackService.GPSSignalLevel level = AMapUtils.getGPSSignalLevel(status);
        showGPSSignal(level);
        if (!permitted) {

        } else {
            //监听GPS level
            lm.addGpsStatusListener(mGPSStatusListener = new GpsStatus.Listener() {
                @Override
                public void onGpsStatusChanged(int event) {

                    // Every event, whatever its code, recomputes the level and redraws the
                    // indicator.
                    TrackService.GPSSignalLevel level = AMapUtils.getGPSSignalLevel(lm.getGpsStatus(status));
                    showGPSSignal(level);
                }
            });
        }
        // Both requests run again in onResume, so the data is fetched on first show and on every
        // return to the fragment.
        getSystemRedPoint();
        getHomePageData();

    }

    private void getHomePageData() {
        // The reply arrives with msg.what set to GET_THIS_PAGE_DATA and a FragmentSprotBean in
        // response.obj.
        sportRequest.SprotFragmentPageData(GET_THIS_PAGE_DATA);
    }

    private void getSystemRedPoint() {
        // The reply arrives with msg.what set to RED_POINT_URL and a RedBean in response.obj.
        infomationRequest.GetSystemInfoRedpoint(RED_POINT_URL);
    }

    @Override
    protected void restoreInstanceOnCreateBefore(Bundle savedInstanceState) {

    }

    @Override
    protected void restoreInstanceOnCreateAfter(Bundle savedInstanceState) {

    }

    @Override
    protected void handleResponseMessage(Message msg, Response response) {
        // Other what codes, including the -1 used by loginCheck, get no action in this switch.
        super.handleResponseMessage(msg, response);
        switch (msg.what) {
            //Run 界面数据
            case GET_THIS_PAGE_DATA:
                // On failure the error code is turned into a message through CodeTable and shown
                // as a toast, and the totals keep their previous text.
                if (response.isSuccessful) {
                    SetRunFragmentData((FragmentSprotBean) response.obj);
                } else {
                    mActivity.showToast(CodeTable.getInstance().getCodeDescription(response));
                }

                break;
            //部分更新红点
            case RED_POINT_URL:
                if (response.isSuccessful) {
                    GetRedPoint((RedBean) response.obj);
                } else {
                    mActivity.showToast(CodeTable.getInstance().getCodeDescription(response));
                }

                break;
        }
    }



    /**
     * 设置是否需要显示红点
     */
    private void GetRedPoint(RedBean redBean) {
        // Only the exact type "0" hides the dot; any other value, such as "1", shows it.
        if (redBean.getType().equals("0")) {
            redpoint.setVisibility(View.GONE);
        } else {
            redpoint.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 显示运动数据并更新本地用户
     */
    private void SetRunFragmentData(FragmentSprotBean sprotBean) {
        // getAllDistance is divided by 1000 and shown with two decimals, so 12500 shows as 12.50.
        tvTotalDistance.setText(String.format("%.2f", sprotBean.getAllDistance() / 1000.0f));
        tvTotalTime.setText(String.valueOf(sprotBean.getResultTime()));
        tvTotalTimes.setText(String.valueOf(sprotBean.getSportCount()));
        // When no user is stored, a fresh User is filled in and broadcast. onUserChanged here then
        // rewrites the same three views, or resets them to defaults if nobody is logged in.
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            user = new User();
        }
        user.setAllDistance(sprotBean.getAllDistance());
        user.setResultTime(sprotBean.getResultTime());
        user.setSportCount(sprotBean.getSportCount());
        UserManager.getInstance().notifyUserChanged(user);
    }

    /**
     * lm and status are set in onViewInitialized and reused by onStartClicked; status is null when
     * location permission was missing.
     */
    private LocationManager lm;
    private GpsStatus status;
    /**
     * Kept so onDestroyView can unregister it. It stays null when permission was denied, which
     * tells onDestroyView to skip removal.
     */
    private GpsStatus.Listener mGPSStatusListener;
    private UserRequest mUserRequest;
    private SportRequest sportRequest;
    private InfomationRequest infomationRequest;
    /**
     * Full-window green circle that realStart scales from 0 to 3; applyRotate1 sets its scale back
     * to 0 after the countdown.
     */
    private ImageView ivExpansionColorView;

    /**
     * 开始运动
     */
    void realStart() {
        // Scaling from 0 to 3 over 1000 ms grows the window-filling circle to three times its
        // size.
        ObjectAnimator o_x = ObjectAnimator.ofFloat(ivExpansionColorView, View.SCALE_X, 0.0f, 3.0f);
        ObjectAnimator o_y = ObjectAnimator.ofFloat(ivExpansionColorView, View.SCALE_Y, 0.0f, 3.0f);
        o_x.setDuration(1000);
        o_y.setDuration(1000);
        AnimatorSet animatorSet=new AnimatorSet();
        animatorSet.playTogether(o_x,o_y);
        animatorSet.setDuration(1000);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // A clickable view takes touches, so while the circle covers the screen the views
                // beneath do not get taps; applyRotate1 turns this off.
                ivExpansionColorView.setClickable(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The countdown starts only after the circle has fully grown. animIsRunning in
                // applyRotate5 keeps a repeated start from running a second countdown alongside.
                applyRotate5();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();

    }

    /**
     * 需要根据gps信号强度和用户选择的信息给出合理的提醒.
     * 再决定是否启动运动
     */
    @OnClick(R.id.tv_fragment_run_start)
    public void onStartClicked() {
        // Logged-out users are sent to login, and no run starts.
        if (!UserManager.getInstance().isLogin()) {
            mActivity.launchLoginActivity();
        } else {
            // loginCheck is sent with code -1, and the start flow goes on without waiting for its
            // reply.
            mUserRequest.loginCheck(-1);
            // This branch covers GPS switched off or a signal level of low or non. Each
            // getGpsStatus call refills status, so the level reflects the moment of the click.
            if (!AMapUtils.isOpen(mActivity) || AMapUtils.getGPSSignalLevel(lm.getGpsStatus(status)) == TrackService.GPSSignalLevel.low || AMapUtils.getGPSSignalLevel(lm.getGpsStatus(status)) == TrackService.GPSSignalLevel.non) {

                new AlertDialog.Builder(mActivity)
                        .setTitle(R.string.alert)
                        .setMessage(AMapUtils.isOpen(mActivity) ? R.string.gps_signal_is_too_low : R.string.your_gps_devices_not_open)
                        .setNegativeButton(R.string.continue_, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                realStart();
                            }
                        })
                        .setPositiveButton(!AMapUtils.isOpen(mActivity) ? R.string.open_gps : R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (!AMapUtils.isOpen(mActivity))
                                    AMapUtils.openGPS(mActivity);
                            }
                        })
                        .show();
            } else if (AMapUtils.getGPSSignalLevel(lm.getGpsStatus(status)) == TrackService.GPSSignalLevel.low || AMapUtils.getGPSSignalLevel(lm.getGpsStatus(status)) == TrackService.GPSSignalLevel.non) {

                new AlertDialog.Builder(mActivity)
                        .setTitle(R.string.alert)
                        .setMessage(R.string.gps_signal_is_too_low)
                        .setNegativeButton(R.string.continue_, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                realStart();
                            }
                        })
                        .setPositiveButton(R.string.cancel, null)
                        .show();
            } else {
                // With GPS on and a usable signal, the countdown starts without asking.
                realStart();
            }
        }

    }


    /**
     * 消息点击处理,跳转到消息页面
     */
    @OnClick(R.id.iv_fragment_run_message)
    public void onMessageClicked() {
        // Opens the message list without a login check.
        mActivity.launchActivity(ConversationActivity.class);

    }

    void resetStartButtonText() {
        // When logged out, the button keeps whatever text it already has.
        if (!UserManager.getInstance().isLogin()) return;
        User user = UserManager.getInstance().getUser();
        String text;
        // Any sport type other than RUNNING and WALK, MOUNT included, shows the mountaineering
        // text.
        switch (user.getPreference().getSportType()) {
            case RUNNING:
                text = getString(R.string.start_runner);
                break;
            case WALK:
                text = getString(R.string.start_walk);
                break;
            default:
                text = getString(R.string.start_mount);
                break;
        }
        tv_runStart.setText(text);
    }

    /**
     * 改变运动方式
     */
    @OnClick(R.id.img_mountaineer)
    public void OnChoiseType() {
        // The dialog is the screen width minus 30dp on each side. On a 1080px screen at 3x density
        // that is 1080 - 2*90 = 900px wide.
        int margin = ViewUtils.dp2pxF(30);
        int width = ViewUtils.getWidth();
        final AlertDialog alertDialog = new AlertDialog.Builder(mActivity, R.style.TRANSPARENT)
                .setView(R.layout.view_choise_mountaineer)
                .create();
        // The radio views are looked up only after show, because the dialog's layout is inflated
        // when the dialog is first created on show.
        alertDialog.getWindow().setLayout(width - 2 * margin, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.show();
        RadioButton walk = (RadioButton) alertDialog.findViewById(R.id.view_walk);
        RadioButton run = (RadioButton) alertDialog.findViewById(R.id.view_run);
        RadioButton mountaineering = (RadioButton) alertDialog.findViewById(R.id.view_mountaineering);
        RadioGroup rgSportMode = (RadioGroup) alertDialog.findViewById(R.id.rg_view_choice_sport_mode);

        // The current preference is checked before the listener is attached, so this initial check
        // is not treated as a change.
        if (UserManager.getInstance().isLogin()) {
            User user = UserManager.getInstance().getUser();
            switch (user.getPreference().getSportType()) {
                case RUNNING:
                    run.setChecked(true);
                    break;
                case WALK:
                    walk.setChecked(true);
                    break;
                default:
                    mountaineering.setChecked(true);
                    break;
            }
            // A new choice saves the sport type, broadcasts the user, closes the dialog and
            // refreshes the start button text; any id other than walk and run maps to MOUNT.
            rgSportMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (UserManager.getInstance().isLogin()) {
                        User user = UserManager.getInstance().getUser();
                        SportType st;
                        switch (checkedId) {
                            case R.id.view_walk:
                                st = SportType.WALK;
                                break;
                            case R.id.view_run:
                                st = SportType.RUNNING;
                                break;
                            default:
                                st = SportType.MOUNT;
                                break;
                        }
                        user.getPreference().setSportType(st);
                        UserManager.getInstance().notifyUserChanged(user);

                    }
                    // Dismiss and the text refresh run even if the user logged out while the
                    // dialog was open.
                    alertDialog.dismiss();
                    resetStartButtonText();
                }
            });
        } else {
            // When logged out, the dialog has already been shown with no choice checked and no
            // listener, and the login screen is opened.
            mActivity.launchLoginActivity(null, false, true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only a listener registered in onViewInitialized is removed; it is null when permission
        // was missing.
        if (mGPSStatusListener != null) {
            LocationManager lm = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
            lm.removeGpsStatusListener(mGPSStatusListener);
        }
        // Detaches the digit overlay from the decor view it was added to in initViews.
        ViewGroup vr = (ViewGroup) mActivity.getWindow().getDecorView();
        vr.removeView(blackView);

        // Pairs with addUserChangedListener in onViewInitialized, so the manager stops calling
        // onUserChanged once the view is gone.
        UserManager.getInstance().removeUserChangedListener(this);
    }

    void showGPSSignal(TrackService.GPSSignalLevel signalLevel) {
        // All three bars are hidden first, so exactly one is visible after the switch. Any level
        // other than high or middle, such as low or non, lights the low bar.
        vGpsSignalHigh.setVisibility(View.INVISIBLE);
        vGpsSignalMiddle.setVisibility(View.INVISIBLE);
        vGpsSignalLow.setVisibility(View.INVISIBLE);
        switch (signalLevel) {
            case high:
                vGpsSignalHigh.setVisibility(View.VISIBLE);
                break;
            case middle:
                vGpsSignalMiddle.setVisibility(View.VISIBLE);
                break;
            default:
                vGpsSignalLow.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onUserChanged(User preUser, User currentUser) {
        // Totals are shown only for a logged-in user while the root view exists, with distance
        // divided by 1000 to two decimals, so 5000 shows as 5.00; otherwise the default strings go
        // back in.
        if (currentUser != null && mRootView != null && UserManager.getInstance().isLogin()) {
            tvTotalDistance.setText(String.format("%.2f", currentUser.getAllDistance() / 1000.0f));
            tvTotalTime.setText(String.valueOf(currentUser.getResultTime()));
            tvTotalTimes.setText(String.valueOf(currentUser.getSportCount()));
        } else {
            //重置为默认
            tvTotalDistance.setText(R.string.default_running_distance);
            tvTotalTime.setText(R.string.default_running_times);
            tvTotalTimes.setText(R.string.default_running_times);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes both requests each time the fragment resumes.
        getSystemRedPoint();
        getHomePageData();
    }

    /**
     * Set true when applyRotate5 starts the countdown, and back to false one second after the last
     * digit ends, so taps in between do not start another countdown.
     */
    private boolean animIsRunning;

    ///跳动动画
    private void applyRotate1() {
        // Last step of the chain five, four, three, two, one. Each step shows its digit and plays
        // the same 500 ms RotateAnimation about the view's centre.
        blackView.setImageResource(R.drawable.one);
        // The pivot is half the measured size, so blackView must already be laid out; it was added
        // in initViews, well before any start click.
        float pivotX = blackView.getWidth() / 2.0f;
        float pivotY = blackView.getHeight() / 2.0f;
        RotateAnimation r = new RotateAnimation(270f, 360f, pivotX, pivotY, 360, true);
        r.setDuration(500);
        // setFillAfter keeps the final state after a step ends, until the next step starts its own
        // animation.
        r.setFillAfter(true);
        r.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                // Touches pass through the circle again. The overlays are hidden one second later,
                // leaving time for RunningActivity to open over them.
                ivExpansionColorView.setClickable(false);
                ivExpansionColorView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Scale 0 hides both overlays without removing them, ready for the next
                        // start.
                        ivExpansionColorView.setScaleX(0.0f);
                        ivExpansionColorView.setScaleY(0.0f);
                        blackView.setScaleX(0.0f);
                        blackView.setScaleY(0.0f);
                        // Clearing the flag only here keeps new countdowns blocked until the
                        // overlays are hidden.
                        animIsRunning=false;

                    }
                }, 1000);
                //开启运动
                mActivity.launchActivity(RunningActivity.class);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        blackView.startAnimation(r);
    }

    private void applyRotate2() {

        blackView.setImageResource(R.drawable.two);
        float pivotX = blackView.getWidth() / 2.0f;
        float pivotY = blackView.getHeight() / 2.0f;
        RotateAnimation r = new RotateAnimation(270f, 360f, pivotX, pivotY, 360, true);
        r.setDuration(500);
        r.setFillAfter(true);
        r.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                // Each step's end starts the next lower digit, so the five steps run in sequence,
                // 5 x 500 = 2500 ms in total.
                applyRotate1();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        blackView.startAnimation(r);
    }

    private void applyRotate3() {
        blackView.setImageResource(R.drawable.three);
        float pivotX = blackView.getWidth() / 2.0f;
        float pivotY = blackView.getHeight() / 2.0f;
        RotateAnimation r = new RotateAnimation(270f, 360f, pivotX, pivotY, 360, true);
        r.setDuration(500);
        r.setFillAfter(true);
        r.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                // Three is followed by two.
                applyRotate2();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        blackView.startAnimation(r);
    }

    private void applyRotate4() {
        blackView.setImageResource(R.drawable.four);
        float pivotX = blackView.getWidth() / 2.0f;
        float pivotY = blackView.getHeight() / 2.0f;
        RotateAnimation r = new RotateAnimation(270f, 360f, pivotX, pivotY, 360, true);
        r.setDuration(500);
        r.setFillAfter(true);
        r.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                // Four is followed by three.
                applyRotate3();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        blackView.startAnimation(r);
    }

    private void applyRotate5() {
        // Only this first step checks animIsRunning, so a call made during a countdown does
        // nothing.
        if (!animIsRunning) {
            animIsRunning = true;
            blackView.setImageResource(R.drawable.five);
            // The view was scaled to 0 at the end of the previous countdown, so it is made visible
            // and restored to full size here.
            blackView.setVisibility(View.VISIBLE);
            blackView.setScaleX(1.0f);
            blackView.setScaleY(1.0f);
            float pivotX = blackView.getWidth() / 2.0f;
            float pivotY = blackView.getHeight() / 2.0f;
            RotateAnimation r = new RotateAnimation(270f, 360f, pivotX, pivotY, 360, true);
            r.setDuration(500);
            r.setFillAfter(true);
            r.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(final Animation animation) {

                    // Five is followed by four.
                    applyRotate4();

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            blackView.startAnimation(r);
        }


    }
}
