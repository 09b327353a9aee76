/*
 * Replacement for the load-more list container (in.srain.cube.views.ptr.loadmore), which no served
 * artifact holds with the members this app calls: a list footer that asks for more at the end.
 */
package in.srain.cube.views.ptr.loadmore;

import android.view.View;

/**
 * A list that loads more at its end.
 */
public interface LoadMoreContainer {
    /**
     * Uses a {@link LoadMoreDefaultFooterView} as footer and state view.
     */
    void useDefaultFooter();

    void setLoadMoreView(View view);

    void setLoadMoreUIHandler(LoadMoreUIHandler handler);

    void setLoadMoreHandler(LoadMoreHandler handler);

    /**
     * Ends a load: with more, the next reach of the end loads again.
     */
    void loadMoreFinish(boolean emptyResult, boolean hasMore);

    /**
     * Ends a load that failed; a click on the footer tries again.
     */
    void loadMoreError(int errorCode, String errorMessage);
}
