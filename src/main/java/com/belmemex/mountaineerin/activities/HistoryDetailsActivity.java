/*
 * Shows one recorded track on two pages, a track page and a data page, and lets the user either
 * upload the track or share it. Extras give a local ID, a server ID and an offline flag; these
 * decide whether the button reads upload or share, and which ID obtainTrack sends to SportRequest.
 * The reply arrives in handleResponseMessage, and onTrackObtained passes the Track to each
 * fragment that implements DataReceiver. Uploading queues an UploadTask on JobServiceManager, and
 * a listener turns the button into share once that task succeeds. Sharing asks the visible
 * fragment for a screenshot, then posts the File stored by showMapBitmap to QQ or Sina Weibo
 * through the Umeng SDK.
 */
package com.belmemex.mountaineerin.activities;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.adapters.IndicatorPagerAdapter;
import com.belmemex.mountaineerin.beans.TrackMapping;
import com.belmemex.mountaineerin.db.TrackExtDB;
import com.belmemex.mountaineerin.fragments.HistoryDataFragment;
import com.belmemex.mountaineerin.fragments.HistoryTrackFragment;
import com.belmemex.mountaineerin.jobserver.ext.trackuploader.UploadTask;
import com.belmemex.mountaineerin.jobserver.ext.trackuploader.executor.TrackUploadExecutor;
import com.belmemex.mountaineerin.jobserver.ext.trackuploader.executor.UploadTrackProgress;
import com.belmemex.mountaineerin.request.SportRequest;
import com.belmemex.mountaineerin.request.URLConst;
import com.alnelin.common.activities.BaseCommonActivity;
import com.alnelin.common.utils.ALog;
import com.alnelin.common.utils.Response;
import com.alnelin.common.utils.ViewUtils;
import com.alnelin.common.widgets.PagerSlidingTabStrip;
import com.alnelin.jobservice.JobServiceManager;
import com.alnelin.jobservice.task.Progress;
import com.alnelin.jobservice.task.Task;
import com.alnelin.trackservice.TrackServiceProxyManager;
import com.alnelin.trackservice.beans.Track;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Registered through mIndicator.setOnPageChangeListener, so page events reach the methods below.
 */
public class HistoryDetailsActivity extends BaseCommonActivity implements ViewPager.OnPageChangeListener {

    public static final String EXTRA_HISTORY_LOCAL_ID = "extra.history.local.id";
    public static final String EXTRA_HISTORY_ID = "extra.history.id";
    public static final String EXTRA_IS_OFFLINE = "extra.is.offline";
    /**
     * Tags the obtain-track request so handleResponseMessage can pick its reply out of other
     * handler messages.
     */
    private static final int HANDLER_WHAT_OBTAIN_TRACK = 0X123;
    private long mTrackId;

    @Bind(R.id.vp_activity_history_details_pager)
    ViewPager mViewPager;
    @Bind(R.id.psts_activity_history_details_indicator)
    PagerSlidingTabStrip mIndicator;

    @Bind(R.id.tv_activity_history_details_share)
    TextView tvShareBtn;

    private IndicatorPagerAdapter mPagerAdapter;
    private ArrayList<Fragment> mFragments;
    private String mServerTrackId;
    private SportRequest mRequest;
    private boolean mIsOffline;
    /**
     * True means the button shares and false means it uploads; onInitExtras sets it first, and a
     * successful upload sets it to true.
     */
    public boolean mShareable;

    @Override
    protected int getContentView() {
        return R.layout.activity_history_details;
    }

    private TrackServiceProxyManager mTrackProxyManager;
    private JobServiceManager.SimpleJobServiceListener mUploadListener;
    private Track mTrack;

    @Override
    protected void onViewInitialized() {
        mTrackProxyManager = TrackServiceProxyManager.getInstance();

        // The service is bound only when the proxy is not already connected, so the activity does
        // not bind it a second time.
        if (!mTrackProxyManager.isConnectedProxy()) {
            mTrackProxyManager.bindTrackService(this);
        }

        // The request posts its results to this activity's handler, which delivers them to
        // handleResponseMessage.
        mRequest = new SportRequest(getHandler());

        obtainTrack();
    }

    @Override
    protected void onInitExtras(@NonNull Bundle bundle) {
        super.onInitExtras(bundle);

        // With no extras, the defaults are online, local ID -1 and a null server ID.
        this.mIsOffline = bundle.getBoolean(EXTRA_IS_OFFLINE, false);
        this.mTrackId = bundle.getLong(EXTRA_HISTORY_LOCAL_ID, -1L);
        this.mServerTrackId = bundle.getString(EXTRA_HISTORY_ID);

        // Works out to "not offline, or has a server ID". An offline track with an empty server ID
        // gives false, so the button reads upload; any online track gives true.
        mShareable = (mIsOffline && !TextUtils.isEmpty(mServerTrackId)) || !mIsOffline;

        // Without either ID there is nothing to load, so the screen closes. Example: offline with
        // local ID -1 and no server ID.
        if (mTrackId == -1 && TextUtils.isEmpty(mServerTrackId)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener exists only after an upload was started; removing it stops callbacks from
        // reaching a destroyed activity.
        if (mUploadListener != null) {
            JobServiceManager.getInstance().unregisterJobServiceListener(mUploadListener);
        }
    }

    /**
     * 记录ViewPager当前的滚动状态
     */
    private int positions;

    /**
     * Called from initViews and again after an upload succeeds, so the label always follows
     * mShareable.
     */
    void reshowRightBtn() {
        if (!mShareable) {
            tvShareBtn.setText(R.string.upload);
        } else {
            tvShareBtn.setText(R.string.share);
        }
    }


    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        reshowRightBtn();
        /**
         * 使用一个list进行fragment的存储
         */
        mFragments = new ArrayList<>();
        // Both pages get the local ID; the Track object reaches them later through DataReceiver.
        mFragments.add(HistoryTrackFragment.newInstance(mTrackId));
        mFragments.add(HistoryDataFragment.newInstance(mTrackId));

        ArrayList<String> titles = new ArrayList<>();
        titles.add(getString(R.string.track));
        titles.add(getString(R.string.data));

        mPagerAdapter = new IndicatorPagerAdapter(getSupportFragmentManager(), mFragments, titles);

        mViewPager.setAdapter(mPagerAdapter);

        // A limit of 2 covers both pages, so neither fragment is destroyed when the user swipes
        // away from it.
        mViewPager.setOffscreenPageLimit(2);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setShouldExpand(true);
        mIndicator.setTabPaddingLeftRight(0);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setTextSize((int) getResources().getDimension(R.dimen.big_small_text));
        mIndicator.setTextColorResource(R.drawable.filter_conditions_color);
        mIndicator.setIndicatorHeight(ViewUtils.dp2pxF(2));
        mIndicator.setIndicatorColor(getColor(R.color.white, true));
        mIndicator.setTypeface(null, Typeface.NORMAL);
        mIndicator.setDividerColor(Color.TRANSPARENT);
        mIndicator.setOnPageChangeListener(this);
        mIndicator.reduceIndicatorWidth(ViewUtils.dp2pxF(20));
        mIndicator.setIndicatorHeight(ViewUtils.dp2pxF(3));
        mIndicator.setUnderlineColor(Color.TRANSPARENT);


        // Runs after each layout pass until the first tab exists and is a TextView, then removes
        // itself so the text is measured once.
        mIndicator.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mIndicator.getTabCount() > 0) {
                    if (mIndicator.getTab(0) instanceof TextView) {
                        mIndicator.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        TextView tv = (TextView) mIndicator.getTab(0);
                        tv.getPaint().measureText(tv.getText().toString());
                    }
                }
            }
        });
    }



    @Override
    public void restoreInstanceOnCreateBefore(@NonNull Bundle savedInstance) {
    }

    @Override
    public void restoreInstanceOnCreateAfter(@NonNull Bundle savedInstance) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Each tab is cast to TextView, so the indicator must build text tabs. All tabs are reset
        // to the dimmed color, then the tab at position turns white, so the highlight follows the
        // page while it scrolls.
        int count = mIndicator.getTabCount();
        for (int i = 0; i < count; i++) {
            View tab = mIndicator.getTab(i);
            // 修改文本颜色
            ((TextView) tab).setTextColor(Color.parseColor("#bdf7d7"));
        }
        View tab = mIndicator.getTab(position);
        ((TextView) tab).setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int position) {
        // The value stored is the scroll state constant the ViewPager passes in, not a page index.
        positions = position;
    }

    @Override
    @OnClick(R.id.iv_activity_history_details_back)
    public void onBackPressed() {
        super.onBackPressed();
    }

    //截图
    public interface GetPageShot {
        public void pageshot(String type);
    }

    public interface DataReceiver<T> {
        /**
         * 通知Fragment收到了数据并进行处理
         *
         * @param data 数据
         * @return 如果处理成功的话 返回true 否则返回false
         */
        boolean onReceive(T data);
    }
    //弹出分享窗口
    @OnClick(R.id.tv_activity_history_details_share)
    public void onShareClicked() {
        // The button does nothing until obtainTrack has delivered a Track.
        if (mTrack != null) {
            if (!mShareable) {
                //上传数据到服务器
                UploadTask task = new UploadTask();

                // The upload title is the track start time as year-month-day hour:minute;
                // Locale.US keeps the digits in ASCII whatever the device language.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                String startTimeStr = sdf.format(mTrack.getStartTime());
                task.setTrackTitle(startTimeStr);

                // Any queued task for this track is removed first, so repeated presses do not
                // queue duplicate uploads.
                JobServiceManager.getInstance().removeTask(mTrack.getId(), true);

                task.setTrackId(mTrack.getId());
                // The track ID doubles as the task's what, which the listener below compares to
                // tell this upload apart from other tasks.
                task.setWhat(mTrack.getId());
                task.setCommitTime(System.currentTimeMillis());
                task.setHeartRate(null);
                task.setUploadURL(URLConst.getInstance().concatAction("/heartController/insertLeaveMessage.action"));

                // The job service is created on demand, because addTask needs it to exist.
                if (!JobServiceManager.getInstance().jobServiceIsCreated()) {
                    JobServiceManager.getInstance().init(this);
                }

                JobServiceManager.getInstance().addTask(task, true);

                showToast(R.string.upload_in_background);
                //注册任务执行监听器, in place of the one for an earlier press
                if (mUploadListener != null) {
                    JobServiceManager.getInstance().unregisterJobServiceListener(mUploadListener);
                }
                JobServiceManager.getInstance().registerJobServiceListener(mUploadListener = new JobServiceManager.SimpleJobServiceListener() {
                    @Override
                    public void onTaskExecuted(Task task, Exception e, Progress progress) {
                        // Only results for the track shown here are handled, and only while mTrack
                        // is set.
                        if (mTrack != null && mTrack.getId() == task.getWhat()) {
                            if (e == null) {
                                UploadTrackProgress utp = (UploadTrackProgress) progress;
                                showToast(R.string.track_upload_successful);
                                TrackExtDB db = new TrackExtDB(mActivity);
                                // The local-to-server ID mapping is saved to the database and also
                                // set on the in-memory track and in mServerTrackId; mShareable
                                // then flips and the button changes to share.
                                db.saveServerTrackId(new TrackMapping(utp.mountId, task.getWhat()));
                                mTrack.setServiceTrackId(utp.mountId);
                                mServerTrackId = utp.mountId;
                                mShareable = true;
                                reshowRightBtn();
                            } else {
                                // A missing login sends the user to log in; every other failure
                                // only shows a toast.
                                if (e instanceof TrackUploadExecutor.NotLoginException) {//未登录
                                    launchLoginActivity();
                                } else {
                                    showToast(R.string.upload_upload_failure);
                                }
                            }
                        }
                    }
                });
            } else {
                /**
                 * 一键分享,将fragment里的数据传出来进行分享
                 */
                List<Fragment> list = getSupportFragmentManager().getFragments();
                // Only a fragment that is both visible and marked visible to the user is asked for
                // a screenshot, so just the current page answers.
                if (null != list) {
                    for (int i = 0; i < list.size(); i++) {
                        Fragment fragment = list.get(i);
                        if (fragment.isVisible() && fragment.getUserVisibleHint()) {
                            if (fragment instanceof GetPageShot) {
                                //这里  传递给fragment进行截图
                                GetPageShot pageShot = (GetPageShot) fragment;
                                pageShot.pageshot("1");
                            }
                        }
                    }
                }
                // Margin on each side of the dialog. Example: a 90-pixel margin on a
                // 1080-pixel-wide screen gives 1080 - 2 * 90 = 900 pixels of width.
                int twenty_five = ViewUtils.dp2pxF(30);

                int width = ViewUtils.getWidth();
                final AlertDialog alertDialog = new AlertDialog.Builder(mActivity, R.style.TRANSPARENT).setView(R.layout.view_thrid_share).create();
                // The height -2 is WRAP_CONTENT. The layout is set before show, and findViewById
                // is called only after show, once the dialog's content view exists.
                alertDialog.getWindow().setLayout(width - (twenty_five * 2), -2);
                alertDialog.show();
                //分享到QQ号
                ImageView shareqq = (ImageView) alertDialog.findViewById(R.id.share_qq);
                //分享到微博
                ImageView shareweb = (ImageView) alertDialog.findViewById(R.id.share_web);

                // The same controller carries both the QQ and the Sina content, and both click
                // handlers below post through it.
                final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

                //设置分享内容的url
                String targetUrl = URLConst.getInstance().concatAction("/download.jsp");


                //分享QQ
                UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
                QQShareContent qqShareContent = new QQShareContent();
                qqShareContent.setShareContent(getString(R.string.now_im_used_this_app_together));
                qqShareContent.setTitle(getString(R.string.app_name));
                qqShareContent.setTargetUrl(targetUrl);

                ALog.e(TAG, "测试一下  这个图片地址有什么问题------------------------------" + mapFile);
                // The image is whatever File showMapBitmap last stored when the dialog opens.
                qqShareContent.setShareImage(new UMImage(this, mapFile));
                mController.setShareMedia(qqShareContent);
                qqSsoHandler.addToSocialSDK();

                //分享微博
                SinaSsoHandler sinaSsoHandler = new SinaSsoHandler();

                SinaShareContent sinaShareContent = new SinaShareContent();
                sinaShareContent.setShareContent(getString(R.string.now_im_used_this_app_together));
                sinaShareContent.setTitle(getString(R.string.app_name));
                sinaShareContent.setTargetUrl(targetUrl);
                sinaShareContent.setShareImage(new UMImage(this, mapFile));

                //设置新浪微博的SSO处理器
                mController.getConfig().setSsoHandler(sinaSsoHandler);

                mController.setShareMedia(sinaShareContent);
                sinaSsoHandler.addToSocialSDK();

                // Each button closes the dialog before posting, so the dialog is gone when the SDK
                // shows its own screens.
                shareqq.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        alertDialog.dismiss();
                        mController.postShare(mActivity, SHARE_MEDIA.QQ, new SocializeListeners.SnsPostListener() {
                            @Override
                            public void onStart() {
                                showToast(getString(R.string.start_share));
                            }

                            @Override
                            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                                // Only code 200 counts as success; for QQ a failure shows nothing.
                                if (eCode == 200) {
                                    showToast(getString(R.string.share_success));
                                }
                            }
                        });

                    }
                });
                shareweb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        mController.postShare(mActivity, SHARE_MEDIA.SINA, new SocializeListeners.SnsPostListener() {
                            @Override
                            public void onStart() {
                                showToast(getString(R.string.start_share));
                            }

                            @Override
                            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                                // For Sina, any code other than 200 shows an error toast.
                                if (eCode == 200) {
                                    showToast(getString(R.string.share_success));
                                    ALog.e(TAG, eCode);
                                } else {
                                    showToast(getString(R.string.share_error));
                                }
                            }
                        });
                    }
                });


            }
        }
    }

    /**
     * The progress circle stays up until handleResponseMessage gets the reply. Offline tracks are
     * requested by local ID and online ones by server ID, both sent as strings.
     */
    void obtainTrack() {
        showProgressCircle();
        mRequest.obtainTrack(String.valueOf(mIsOffline ? mTrackId : mServerTrackId), mIsOffline, true, HANDLER_WHAT_OBTAIN_TRACK);
    }

    @Override
    protected void handleResponseMessage(Message msg, Response response) {
        super.handleResponseMessage(msg, response);
        switch (msg.what) {
            case HANDLER_WHAT_OBTAIN_TRACK:
                // The progress circle is dismissed before the success check, so it closes on
                // failure as well.
                dismissProgressCircle();
                if (response.isSuccessful) {
                    onTrackObtained((Track) response.obj);
                } else {
                    showToast(R.string.load_track_failure);
                }
                break;
            default:
                break;
        }
    }

    void onTrackObtained(Track track) {
        mTrack = track;
        ALog.d(TAG, "obtained track " + track);
        // Fragments are tried in list order, track page first. A receiver that returns false stops
        // the loop, so the fragments after it never get the track.
        if (mFragments != null && !mFragments.isEmpty()) {
            for (Fragment fragment : mFragments) {
                if (fragment instanceof DataReceiver) {
                    if (!((DataReceiver) fragment).onReceive(track)) break;
                }
            }
        }
    }

    /**
     * Set only through showMapBitmap; the share flow reads it when it builds the share images.
     */
    private File mapFile;

    /**
     * 从Fragment中获取截图信息
     *
     * @param bitmap 截图
     */
    public void showMapBitmap(File bitmap) {
        // Stores only the reference; the share dialog reads it when it opens, not when this is
        // called.
        this.mapFile = bitmap;
    }

}
