/*
 * Shows the signed-in user's locally stored tracks that are not yet uploaded, and lets the user
 * open one, delete one or clear them all. Setup attaches an adapter with no data and registers
 * with the track service proxy, binding the service if it is not yet connected; the connect
 * callback and each resume then reload the list. Every load and delete goes through
 * SportTrackLogic with this fragment's handler, and the reply comes back to handleResponseMessage
 * under its what code, which switches the screen between loading, loaded, failure and empty
 * states. When no user is logged in, loading and clearing open the login screen instead.
 */
package com.belmemex.mountaineerin.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.activities.HistoryDetailsActivity;
import com.belmemex.mountaineerin.activities.HistoryFragment;
import com.belmemex.mountaineerin.adapters.HistoryActivityFragmentAdapter;
import com.belmemex.mountaineerin.beans.HistoryBean;
import com.belmemex.mountaineerin.beans.User;
import com.belmemex.mountaineerin.managements.UserManager;
import com.belmemex.mountaineerin.request.SportTrackLogic;
import com.alnelin.common.adapter.ListAdapter;
import com.alnelin.common.fragments.emptytip.ExactEmptyContentTipFragment;
import com.alnelin.common.utils.Response;
import com.alnelin.trackservice.TrackServiceProxyManager;

import java.util.List;

/**
 * 历史记录 界面中的没有上传的fragment
 */
public class HistoryNotUploadFragment extends ExactEmptyContentTipFragment implements View.OnClickListener, ListAdapter.ViewClickedListener, HistoryFragment.GetHistoryLeftEdit, TrackServiceProxyManager.ConnectListener, HistoryFragment.EmptyHistoryData {


    


    private static final int GET_HISTORY_NOT_UP_LOAD_FRAGMENT = 1;


    /**
     * 获取本地未上传的轨迹
     */
    private static final int HANDLER_WHAT_OBTAIN_UPLOAD_TRACKS = 291;


    /**
     * 删除轨迹记录
     */
    private static final int HANDLER_WHAT_DEL_TRACK_RECORD = 293;

    /**
     * 历史记录 适配器
     */

    private HistoryActivityFragmentAdapter historyActivityFragmentAdapter;
    /**
     * 轨迹代理
     */
    private TrackServiceProxyManager mProxyTrackManager;
    @Bind(R.id.lv_fragment)
    ListView lv_fragment;//历史记录列表


    @Override
    protected int getContentView() {
        return R.layout.fragment_history_activity_not_upload;
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this, mRootView);
    }

    @Override
    protected void onViewInitialized() {


        // The adapter starts with null data; rows appear only once a query reply reaches
        // onOfflineTracksObtained.
        historyActivityFragmentAdapter = new HistoryActivityFragmentAdapter(null, mActivity);

        lv_fragment.setAdapter(historyActivityFragmentAdapter);
        historyActivityFragmentAdapter.setOnViewClickedListener(this);

        mProxyTrackManager = TrackServiceProxyManager.getInstance();
        // Registering before the bind check puts the callback in place before a bind started here
        // completes, so onServiceConnected can do the first load.
        mProxyTrackManager.setConnectListener(this, true);

        if (!mProxyTrackManager.isConnectedProxy())
            mProxyTrackManager.bindTrackService(mActivity);
        // The loading state stays until the first query reply arrives.
        handleLoadingContent();
    }


    /**
     * 获取未上传的数据
     *
     * @param initiative 是否是主动刷新
     */
    private void GetNotUploadData(boolean initiative) {
        // Each call, including the reload after a delete, first switches the screen to the loading
        // state.
        handleLoadingContent();
        if (UserManager.getInstance().isLogin()) {
            User user = UserManager.getInstance().getUser();
            // The reply arrives later with what set to HANDLER_WHAT_OBTAIN_UPLOAD_TRACKS and is
            // handled in handleResponseMessage.
            SportTrackLogic.queryNotUploadTracksAndNotFetchPoints(user.getUid(), getHandler(), HANDLER_WHAT_OBTAIN_UPLOAD_TRACKS);
        } else {
            mActivity.launchLoginActivity(null, false, true);
        }
    }


    @Override
    protected void handleResponseMessage(Message msg, Response response) {
        // The base class sees every message first; only the three what codes below are handled
        // here.
        super.handleResponseMessage(msg, response);
        switch (msg.what) {
            case HANDLER_WHAT_OBTAIN_UPLOAD_TRACKS:
                if (response.isSuccessful) {
                    handleLoadSuccessful();
                    // response.obj is cast unchecked to a list of HistoryBean, so only the List
                    // type is checked here and wrong element types would fail later in the
                    // adapter.
                    onOfflineTracksObtained((List<HistoryBean>) response.obj);
                } else {

                    // This fragment is passed as the click listener, and its onClick reloads on
                    // any view id.
                    handleLoadFailure(response.errorCode, this);
                }
                break;
            case HANDLER_WHAT_DEL_TRACK_RECORD:
                if (response.isSuccessful) {

                    // After a single delete the whole list is queried again instead of removing
                    // the row locally.
                    GetNotUploadData(true);
                } else {
                    // the loading state is dropped and the old list stays visible
                    handleLoadSuccessful();
                    mActivity.showToast(R.string.delete_failure);
                }
                break;
            case HANDLER_WHAT_CLEAR_TRACK_DATA:
                if (response.isSuccessful) {

                    // Clearing removes every track of the owner, so the empty state is shown
                    // directly without a new query.
                    handleEmptyContent(this);

                } else {
                    handleLoadSuccessful();
                    mActivity.showToast(R.string.delete_failure);
                }
                break;
        }
    }


    /**
     * 本地轨迹获取成功后的回调
     *
     * @param tracks
     */
    private void onOfflineTracksObtained(List<HistoryBean> tracks) {
        historyActivityFragmentAdapter.setData(tracks);
    }


    @Override
    protected ViewGroup getEmptyContainerView() {
        return (ViewGroup) ButterKnife.findById(mRootView, R.id.ll_activity_me_fragment_my_conment_fish_circle_activity_listview_container);
    }

    @Override
    protected void restoreInstanceOnCreateBefore(Bundle savedInstanceState) {

    }

    @Override
    protected void restoreInstanceOnCreateAfter(Bundle savedInstanceState) {

    }




    /**
     * Reply code for clearing all of the user's tracks; handleResponseMessage above can use it
     * because it is a static constant.
     */
    private static final int HANDLER_WHAT_CLEAR_TRACK_DATA = 326;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Every view id takes this path, so the retry views handed to handleLoadFailure and
            // handleEmptyContent all reload the list.
            default:
                handleLoadingContent();
                GetNotUploadData(true);
        }
    }

    @Override
    public void onViewClicked(final int position, View view) {
        switch (view.getId()) {
            case R.id.tv_view_history_list_item_details:

                // The bean is read before the branch but only the details branch uses it; the
                // delete dialog looks the item up again when confirmed.
                final HistoryBean bean = historyActivityFragmentAdapter.getItem(position);

                // isJudge picks the mode: true opens the details screen, false asks whether to
                // delete the row.
                if (historyActivityFragmentAdapter.isJudge()) {
                    Intent intent = new Intent(mActivity, HistoryDetailsActivity.class);
                    // The details screen gets the row's local track id, with extra.is.offline set
                    // to true.
                    intent.putExtra("extra.history.local.id", bean.getLocalTrackId());

                    intent.putExtra("extra.is.offline", true);

                    startActivity(intent);
                } else {
                    new AlertDialog.Builder(mActivity)
                            .setTitle(R.string.alert)
                            .setMessage(R.string.do_you_want_to_delete_the_message)
                            .setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The item is looked up by the position captured at click
                                    // time, at the moment the user confirms.
                                    HistoryBean bean = historyActivityFragmentAdapter.getItem(position);

                                    handleLoadingContent();
                                    // The reply arrives as HANDLER_WHAT_DEL_TRACK_RECORD; success
                                    // reloads the list, failure keeps the old rows and shows a
                                    // toast.
                                    SportTrackLogic.deleteTrackById(getHandler(), bean.getLocalTrackId(), HANDLER_WHAT_DEL_TRACK_RECORD);
                                }
                            })
                            .setPositiveButton(R.string.cancel, null)
                            .show();
                }

                break;
        }
    }

    @Override
    public void editvalue(String value) {


        // An empty string is ignored; a null value would throw at equals, so callers must pass
        // non-null.
        if (!value.equals("")) {

            historyActivityFragmentAdapter.JudgeValue(value);
        }
    }

    @Override
    public void onServiceConnected(TrackServiceProxyManager manager) {

        // The first load runs once the service connects, since onViewInitialized only starts the
        // bind.
        GetNotUploadData(true);
    }

    @Override
    public void onServiceDisconnected(TrackServiceProxyManager manager) {

    }


    @Override
    public void onResume() {
        super.onResume();

        // Each resume reloads, so on first display this and onServiceConnected may both request
        // the list.
        GetNotUploadData(true);

    }


    @Override
    public void emptyhistorydata(String value) {
        // The value argument is not read; the delete always covers every track owned by the
        // current user.
        if (UserManager.getInstance().isLogin()) {
            handleLoadingContent();
            // The reply comes back as HANDLER_WHAT_CLEAR_TRACK_DATA; success shows the empty
            // state.
            SportTrackLogic.deleteTracksByOwner(getHandler(), UserManager.getInstance().getUser().getUid(), HANDLER_WHAT_CLEAR_TRACK_DATA);
        } else {
            mActivity.launchLoginActivity();
        }
    }
}
