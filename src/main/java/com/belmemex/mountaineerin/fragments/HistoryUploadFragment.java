/*
 * Shows the user's uploaded sport records as a paged list with pull-to-refresh and load-more, and
 * lets each row either open a details screen or be deleted after confirmation. Three request codes
 * share one handler: replies arrive in handleResponseMessage, which fills the adapter, removes a
 * row or empties the list according to the message's what value. The page counter currentIndex
 * drives paging: refresh and the retry click reset it to 0, load-more increments it, and
 * GetUploadData sends it with each request. The host history screen pushes an edit value and a
 * clear-all command in through editvalue and emptyhistorydata.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.activities.HistoryDetailsActivity;
import com.belmemex.mountaineerin.activities.HistoryFragment;
import com.belmemex.mountaineerin.adapters.HistoryActivityFragmentAdapter;
import com.belmemex.mountaineerin.beans.HistoryBean;
import com.belmemex.mountaineerin.request.CodeTable;
import com.belmemex.mountaineerin.request.InfomationRequest;
import com.belmemex.mountaineerin.request.SportRequest;
import com.alnelin.common.adapter.ListAdapter;
import com.alnelin.common.utils.Response;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;

import java.util.List;

/**
 * 运动记录页面的 上传运动记录
 */
public class HistoryUploadFragment extends RefreshAndEmptyTipFragment implements View.OnClickListener, ListAdapter.ViewClickedListener ,HistoryFragment.GetHistoryLeftEdit,HistoryFragment.EmptyHistoryData{
    /**
     * Request codes come back as Message.what, so each must be distinct within this fragment for
     * the reply to reach the right case.
     */
    private static final int GET_HISTORY_UP_LOAD_FRAGMENT = 1;//获取上传运动记录
    private static final int DELETE_SINGLE_DATA = 2;//删除单条数据调用的请求
    private static final int CLEAR_ALL_DATA_FOR_UPLOAD =3;
    /**
     * Row index of the most recent row click; when the delete reply arrives, the row removed is
     * whatever index is stored here at that moment.
     */
    private int positions;
    private InfomationRequest infomationRequest;
    private HistoryActivityFragmentAdapter historyActivityFragmentAdapter;

    @Bind(R.id.lv_fragment)
    ListView lv_fragment;

    private SportRequest sportRequest;

    @Override
    protected int getContentView() {
        return R.layout.fragment_history_activity_upload;
    }

    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();
        sportRequest = new SportRequest(getHandler());//上传运动记录
        infomationRequest = new InfomationRequest(getHandler());
        // The adapter starts with no data; rows arrive only through setData or addDataToLast once
        // a page reply succeeds.
        historyActivityFragmentAdapter = new HistoryActivityFragmentAdapter(null,mActivity);
        lv_fragment.setAdapter(historyActivityFragmentAdapter);//将 适配器 设置给ListView
        historyActivityFragmentAdapter.setOnViewClickedListener(this);
        // Shows the loading state first so the screen is not blank while the first request is in
        // flight.
        handleLoadingContent();
        GetUploadData(true);
    }
    /**
     * 获得上传页数据 网络请求
     * @param isTips
     */
    private void GetUploadData(boolean isTips) {
        // The request object is created only in onViewInitialized, so calls made before that are
        // ignored instead of failing.
        if(sportRequest != null){
            sportRequest.HistoryActivityFragmentUpLoad(isTips, currentIndex, GET_HISTORY_UP_LOAD_FRAGMENT);
        }
    }
    /**
     * 接受返回消息
     * @param msg
     * @param response
     */
    @Override
    protected void handleResponseMessage(Message msg, Response response) {
        super.handleResponseMessage(msg, response);
        switch (msg.what) {
            case GET_HISTORY_UP_LOAD_FRAGMENT:
                // Called before the success check, so it sees failed replies as well as successful
                // ones.
                handleRefreshState(response,historyActivityFragmentAdapter);//刷新adapter数据
                if (response.isSuccessful) {
                    handleLoadSuccessful();
                    GetUploadSetData((List<HistoryBean>) response.obj,response.addtional);//获取数据 设置 状态一
                } else {
                // Only a failed first page switches to the failure view; a failed later page
                // leaves the rows already shown in place.
                if (currentIndex == 0) {
                    handleLoadFailure(response.errorCode,this);//获取数据 设置 状态2
                    }
                }
                break;
            case DELETE_SINGLE_DATA:
                if (response.isSuccessful){
                    // Removes by the index saved in onViewClicked rather than by record id; the
                    // server delete was sent with the id of that same row.
                    historyActivityFragmentAdapter.getDatas().remove(positions);
                    historyActivityFragmentAdapter.notifyDataSetChanged();
                    mActivity.showToast(getString(R.string.delete_successful));
                }else{
                    mActivity.showToast(CodeTable.getInstance().getCodeDescription(response));
                }
                break;
            case CLEAR_ALL_DATA_FOR_UPLOAD:
                if(response.isSuccessful){
                    historyActivityFragmentAdapter.clear();
                    historyActivityFragmentAdapter.notifyDataSetChanged();
                    mActivity.showToast(getString(R.string.clear_data_successful));
                }else {
                    mActivity.showToast(CodeTable.getInstance().getCodeDescription(response));
                }
        }
    }
    /**
     * 获取服务器端的 上传页数据 设置给adapter 在HandlerResponse()中调用
     * 若请求类型为0 则调用setData 否则调用addDataToLast
     * @param attence
     * @param loadType
     */
    private void GetUploadSetData(List<HistoryBean> attence,int loadType) {
        if (historyActivityFragmentAdapter != null) {
            // The reply's addtional value picks the mode: 0 replaces the whole list, and any other
            // value appends, e.g. a reply carrying 2 adds its rows after the ones already shown.
            switch (loadType) {
                case 0:
                    historyActivityFragmentAdapter.setData(attence);//设置数据
                    break;
                default:
                    historyActivityFragmentAdapter.addDataToLast(attence);//将数据加入至 末尾！
                    break;
            }
        }
    }
    /**
     * 判断能否下拉
     */
    @Override
    protected View getCheckRefreshView() {
        return lv_fragment;
    }
    /**
     * 刷新
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Resets paging so the next request asks for the first page again.
        currentIndex = 0;
        GetUploadData(true);
    }
    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Advances before requesting, so the first load-more after a refresh asks for page 1.
        currentIndex++;
        GetUploadData(true);
    }
    @Override
    protected ViewGroup getEmptyContainerView() {
        return ButterKnife.findById(mRootView,R.id.ll_activity_me_fragment_my_conment_fish_circle_activity_listview_container);
    }
    @Override
    protected void initViews() {
        super.initViews();
    }
    @Override
    protected void initLoadMoreLayout() {
        super.initLoadMoreLayout();
    }

    @Override
    protected void restoreInstanceOnCreateBefore(Bundle savedInstanceState) {

    }
    @Override
    protected void restoreInstanceOnCreateAfter(Bundle savedInstanceState) {

    }
    /**
     * Retry handler passed to handleLoadFailure: it shows loading again and reloads from the first
     * page.
     */
    @Override
    public void onClick(View v) {
        handleLoadingContent();
        currentIndex = 0;
        GetUploadData(true);
    }
    /**
     * 列表项按钮点击：可跳转时进入详细页面，否则确认后删除该条记录
     * */
    @Override
    public void onViewClicked(int position, View view) {
        // Saved before the branch so a later delete reply knows which row to drop.
        positions = position;
        switch (view.getId()) {
            case R.id.tv_view_history_list_item_details:
                HistoryBean historyBean = historyActivityFragmentAdapter.getItem(position);
                final String hitory_id = String.valueOf(historyBean.getMount_id());
                TextView textView = (TextView) mActivity.findViewById(R.id.tv_view_history_list_item_details);
                String getname = textView.getText().toString().trim();
                // The adapter's isJudge result chooses the action: true opens the details screen
                // for this record, false asks for confirmation before deleting it.
                if(historyActivityFragmentAdapter.isJudge()) {
                    Intent HistoryDetailsIntent = new Intent(mActivity, HistoryDetailsActivity.class);
                    // Details are opened by the record's mount id as a string and marked as not
                    // offline.
                    HistoryDetailsIntent.putExtra("extra.history.id", hitory_id);
                    HistoryDetailsIntent.putExtra("extra.is.offline", false);
                    startActivity(HistoryDetailsIntent);
                    break;
                }else{
                    new AlertDialog.Builder(mActivity)
                            .setTitle(getString(R.string.prompt))
                            .setMessage(getString(R.string.are_you_sure_delete_this_context))
                            .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the confirm button sends the delete; cancel just closes
                                    // the dialog.
                                    sportRequest.DeleteSingleData(hitory_id,DELETE_SINGLE_DATA);
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), null).show();

                }
            default:
                break;
        }
    }

    /**
     * 左划监听
     * @param value
     */
    @Override
    public void editvalue(String value) {
        // An empty value is ignored; any other string is forwarded to the adapter unchanged.
        if(!value.equals("")){
            historyActivityFragmentAdapter.JudgeValue(value);
        }
    }

    @Override
    public void emptyhistorydata(String value) {
        // Only the value "0" clears all uploaded records on the server; the local list is emptied
        // once that reply succeeds.
        if(value.equals("0")){
            //清除所有数据
            infomationRequest.HistoryClearUploadData(CLEAR_ALL_DATA_FOR_UPLOAD);
        }
    }
}
