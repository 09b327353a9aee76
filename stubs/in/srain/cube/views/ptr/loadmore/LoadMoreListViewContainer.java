/*
 * Replacement for the load-more list container (in.srain.cube.views.ptr.loadmore), which no served
 * artifact holds with the members this app calls: a list footer that asks for more at the end.
 */
package in.srain.cube.views.ptr.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * Holds a ListView (its first ListView child); when the list's last item shows, more is loaded,
 * once per page, while there is more and the last load did not fail.
 */
public class LoadMoreListViewContainer extends LinearLayout implements LoadMoreContainer {

    private ListView mListView;
    private View mFooterView;
    private LoadMoreUIHandler mUIHandler;
    private LoadMoreHandler mHandler;
    private boolean isLoading;
    private boolean hasMore = true;
    private boolean isError;

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                mListView = (ListView) getChildAt(i);
            }
        }
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    tryToLoadMore();
                }
            }
        });
    }

    private void tryToLoadMore() {
        if (isLoading || !hasMore || isError || mHandler == null) {
            return;
        }
        isLoading = true;
        if (mUIHandler != null) {
            mUIHandler.onLoading(this);
        }
        mHandler.onLoadMore(this);
    }

    @Override
    public void useDefaultFooter() {
        LoadMoreDefaultFooterView footerView = new LoadMoreDefaultFooterView(getContext());
        footerView.setVisibility(View.GONE);
        setLoadMoreView(footerView);
        setLoadMoreUIHandler(footerView);
    }

    @Override
    public void setLoadMoreView(View view) {
        if (mFooterView != null) {
            mListView.removeFooterView(mFooterView);
        }
        mFooterView = view;
        mListView.addFooterView(view);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isError = false;
                tryToLoadMore();
            }
        });
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        mUIHandler = handler;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        mHandler = handler;
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        isLoading = false;
        isError = false;
        this.hasMore = hasMore;
        if (mUIHandler != null) {
            mUIHandler.onLoadFinish(this, emptyResult, hasMore);
        }
    }

    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        isLoading = false;
        isError = true;
        if (mUIHandler != null) {
            mUIHandler.onLoadError(this, errorCode, errorMessage);
        }
    }
}
