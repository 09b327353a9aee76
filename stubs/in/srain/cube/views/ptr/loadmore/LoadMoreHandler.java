/*
 * Replacement for the load-more list container (in.srain.cube.views.ptr.loadmore), which no served
 * artifact holds with the members this app calls: a list footer that asks for more at the end.
 */
package in.srain.cube.views.ptr.loadmore;

/**
 * Loads the next page when the list asks.
 */
public interface LoadMoreHandler {
    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
