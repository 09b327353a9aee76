/*
 * Shows the sport history as a paged list. onViewInitialized builds the request object and the
 * adapter, then asks for page 0. Replies come back through the handler to handleResponseMessage
 * under GET_HISTORYLIST, and their addtional value decides whether the list is replaced or
 * extended. Load-more moves the page index (currentIndex, held by the base class) forward; an
 * empty-tip click sets it back to 0 and loads again.
 */
package com.belmemex.mountaineerin.activities;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.activities.base.BaseRefreshAndEmptyTipActivity;
import com.belmemex.mountaineerin.adapters.HistoryListAdapter;
import com.belmemex.mountaineerin.beans.SportHistory;
import com.belmemex.mountaineerin.request.CodeTable;
import com.belmemex.mountaineerin.request.InfomationRequest;
import com.alnelin.common.activities.refresh.CanLoadMore;
import com.alnelin.common.activities.refresh.CanRefresh;
import com.alnelin.common.utils.Response;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;

import java.util.List;

/**
 * 运动历史记录界面
 */
public class HistoryActivity extends BaseRefreshAndEmptyTipActivity implements CanRefresh, CanLoadMore, HistoryListAdapter
        .ItemActionListener, View.OnClickListener {

    /**
     * Passed with each history request and matched against msg.what when the reply arrives.
     */
    private static final int GET_HISTORYLIST = 1;
    private HistoryListAdapter mHistoryListAdapter;
    private InfomationRequest infomationRequest;// 网络请求类
    @Bind(R.id.lv_activity_history_list_view)
    ListView mListView;

    @Override
    protected int getContentView() {
        return R.layout.activity_history;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.history);
        ButterKnife.bind(this);
    }

    @Override
    protected void onViewInitialized() {
        infomationRequest = new InfomationRequest(getHandler());
        // Starts with no data; the first successful reply fills it.
        mHistoryListAdapter = new HistoryListAdapter(null, mActivity);
        mListView.setAdapter(mHistoryListAdapter);
        mHistoryListAdapter.setOnItemActionListener(this);
        handleLoadingContent();
        // Reset before the first load so page 0 is requested.
        currentIndex = 0;
        GetHistoryList(true);
    }

    @Override
    protected void handleResponseMessage(Message msg, Response response) {
        super.handleResponseMessage(msg, response);
        switch (msg.what) {
            case GET_HISTORYLIST: // 历史记录列表
                // Called on success and on failure alike, so the refresh and load-more indicators
                // always stop.
                handleRefreshState(response, mHistoryListAdapter);
                if (response.isSuccessful) {
                    if (mHistoryListAdapter != null) {
                        handleLoadSuccessful();
                        History((List<SportHistory>) response.obj, response.addtional); // 0:刷新数据 其他值:追加数据
                    }
                } else {
                    // The error view and toast appear only when addtional is 0, the replace case
                    // below; a failed append leaves the rows already shown.
                    if (response.addtional == 0) {
                        handleLoadFailure(response.errorCode, this);
                        showToast(CodeTable.getInstance().getCodeDescription(response));
                    }
                }
                break;
        }

    }

    /**
     * 刷新数据 or 追加数据
     */
    private void History(List<SportHistory> list, int addtional) {
        if (mHistoryListAdapter != null) {
            // For example, addtional 0 replaces all rows with the new list, while 2 adds its rows
            // after the current ones.
            switch (addtional) {
                case 0: // 刷新数据
                    mHistoryListAdapter.setData(list);
                    break;
                default: // 追加数据
                    mHistoryListAdapter.addDataToLast(list);
                    break;
            }
        }
    }

    /**
     * 加载历史记录
     */
    private void GetHistoryList(boolean initiative) {
        if (infomationRequest != null) {
            // The boolean, the page index and the message code are passed on unchanged to the
            // request.
            infomationRequest.HistoryListUrl(initiative, currentIndex, GET_HISTORYLIST);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Returning false refuses every pull-to-refresh gesture.
        return false;
    }

    @Override
    protected View getCheckRefreshView() {
        return null;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        currentIndex = 0; // 默认归0
        GetHistoryList(true); // 刷新
    }


    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // The index moves forward before the request, so after two load-mores page 2 is requested.
        ++currentIndex;
        GetHistoryList(true);
    }

    @Override
    protected int getRefreshViewId() {
        return R.id.pull_refresh;
    }

    @Override
    protected int getLoadMoreViewId() {
        return R.id.load_more;
    }

    @Override
    public void restoreInstanceOnCreateBefore(@NonNull Bundle savedInstance) {

    }

    @Override
    public void restoreInstanceOnCreateAfter(@NonNull Bundle savedInstance) {

    }

    @Override
    protected ViewGroup getEmptyContainerView() {
        return (ViewGroup) ButterKnife.findById(this, R.id.fl_activity_history_empty_tip_container);
    }

    @Override
    public void onItemClicked(int position) {

    }

    @Override
    public void onDetailsClicked(int position) {
        // Opens the details screen with the row's id, passed as a string under "extra.history.id".
        launchActivity(HistoryDetailsActivity.class, new Object[]{
                "extra.history.id", String.valueOf(mHistoryListAdapter.getItem(position).getId())//传递历史记录ID值
        });
    }

    /**
     * This is the listener handed to handleLoadFailure; a click shows loading again and reloads
     * from page 0.
     */
    @Override
    public void onClick(View v) {
        handleLoadingContent();
        currentIndex = 0; // 默认归0
        GetHistoryList(true);
    }
}
