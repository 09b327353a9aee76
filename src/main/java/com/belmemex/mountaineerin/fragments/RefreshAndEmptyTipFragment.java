/*
 * Abstract base fragment that wires a pull-to-refresh frame and a load-more list footer to itself
 * as their handler, while subclasses supply the refresh action, the load-more action and the view
 * checked for pull-down. initViews binds both views, and onViewInitialized configures the header
 * and the footer. After each request, handleRefreshState uses response.addtional to tell a refresh
 * (FIRST_INDEX) from a load-more. It then uses the error code to close the header, set the footer
 * state, clear the adapter on an empty first page, and roll back currentIndex after a failed
 * load-more.
 */
package com.belmemex.mountaineerin.fragments;

import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.fragments.base.ExactEmptyContentTipFragment;
import com.belmemex.mountaineerin.request.CodeTable;
import com.alnelin.common.adapter.ListAdapter;
import com.alnelin.common.utils.Response;
import com.alnelin.common.utils.ViewUtils;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

/**
 * 1.界面默认空数据提示
 * 2.实现了下拉刷新与加载更多,需要对实现类做特殊的处理是需要重写方法
 * Project Name:MountaineerIn
 * Package Name:com.belmemex.mountaineerin.fragments
 */
public abstract class RefreshAndEmptyTipFragment  extends ExactEmptyContentTipFragment implements PtrHandler,LoadMoreHandler{
    @Bind(R.id.pull_refresh)
    PtrFrameLayout mRefreshLayout;
    @Bind(R.id.load_more)
    LoadMoreListViewContainer mLoadMoreLayout;

    public static final int FIRST_INDEX=0;
    /**
     * Page index of the current request, shared with subclasses; handleRefreshState clears the
     * adapter only while this is 0 and decrements it after a failed load-more.
     */
    protected int currentIndex = FIRST_INDEX;

    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();
        initRefreshLayout();
        initLoadMoreLayout();
    }

    protected void initRefreshLayout(){
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(mActivity);
        // The values -1 and -2 are MATCH_PARENT for the width and WRAP_CONTENT for the height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, ViewUtils.dp2pxF(8), 0, ViewUtils.dp2pxF(8));
        // The spinner stays for at least 500 ms even if data returns sooner, and the header then
        // takes 1000 ms to close.
        mRefreshLayout.setLoadingMinTime(500);
        mRefreshLayout.setDurationToCloseHeader(1000);// 头部消失动画
        mRefreshLayout.setHeaderView(header);
        mRefreshLayout.addPtrUIHandler(header);//显示刷新的视图区域
        mRefreshLayout.setPtrHandler(this);//时间监听
        mRefreshLayout.disableWhenHorizontalMove(true);//横向的移动的时候禁用
    }

    @Override
    protected void initViews(){
        ButterKnife.bind(this, mRootView);//绑定当前界面的视图管理者
    }

    /**
     * 初始化加载更多的布局
     * */
    protected void initLoadMoreLayout(){
        mLoadMoreLayout.useDefaultFooter();
        // Starts the footer as an empty result that still has more data, so load-more can fire
        // before any page arrives.
        mLoadMoreLayout.loadMoreFinish(true, true);
        mLoadMoreLayout.setLoadMoreHandler(this);
    }

    @Override
    public abstract void onRefreshBegin(PtrFrameLayout frame);

    /**
     * 获取下拉刷新的视图控件,子类需要实现该方法
     * */
    protected abstract View getCheckRefreshView();

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Tests the subclass's view rather than the passed content, so a pull starts a refresh
        // only when that view is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, getCheckRefreshView(), header);
    }

    @Override
    public abstract void onLoadMore(LoadMoreContainer loadMoreContainer);


    /**
     * 处理刷新状态全局处理
     * @param adapter 为null时,数据为空的时候就不会清除数据
     * */
    protected void handleRefreshState(Response response, ListAdapter adapter){
        switch (response.addtional){
            case FIRST_INDEX://下拉刷新
                if (response.errorCode == CodeTable.getInstance().getEmptyDataCode()){//数据为空的时候
                    if(mLoadMoreLayout!=null)
                        mLoadMoreLayout.loadMoreFinish(true, false);
                    //如果已经是第一条了,则清除所有数据
                    if(currentIndex==0 && adapter!=null){
                        adapter.clear();//清除所有数据
                    }
                }
                if(mRefreshLayout!=null) {
                    mRefreshLayout.refreshComplete();
                    // The footer reports more data unless the refresh came back with the
                    // empty-data code.
                    mLoadMoreLayout.loadMoreFinish(true, response.errorCode != CodeTable.getInstance().getEmptyDataCode());
                }
                break;
            default://加载更多
                if(CodeTable.getInstance().getSuccessfulCode()==response.errorCode){//加载数据成功的时候
                    if(mLoadMoreLayout!=null)
                        mLoadMoreLayout.loadMoreFinish(false, true);
                }else if((response.errorCode == CodeTable.getInstance().getEmptyDataCode())){//数据为空的时候
                    if(mLoadMoreLayout!=null)
                        mLoadMoreLayout.loadMoreFinish(true, false);
                    //清楚所有数据
                    if(currentIndex==0 && adapter!=null) {//当前加载的是第一条的时候,清除所有数据
                        adapter.clear();//清除所有数据
                    }
                }else{//加载失败
                    // For example, if the index was advanced to 3 before a load-more that fails,
                    // it goes back to 2, so the next attempt requests 3 again.
                    currentIndex--;//加载数据失败恢复请求的索引
                    if(mLoadMoreLayout!=null)
                        mLoadMoreLayout.loadMoreError(response.errorCode,response.errorMsg);
                }
                break;
        }
    }
}
