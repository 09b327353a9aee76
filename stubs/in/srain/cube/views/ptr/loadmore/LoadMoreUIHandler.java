/*
 * Replacement for the load-more list container (in.srain.cube.views.ptr.loadmore), which no served
 * artifact holds with the members this app calls: a list footer that asks for more at the end.
 */
package in.srain.cube.views.ptr.loadmore;

/**
 * Shows the state of loading more.
 */
public interface LoadMoreUIHandler {
    void onLoading(LoadMoreContainer container);

    /**
     * @param empty   whether the last page was empty
     * @param hasMore whether there may be more
     */
    void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore);

    void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage);
}
