/*
 * Replacement for the load-more list container (in.srain.cube.views.ptr.loadmore), which no served
 * artifact holds with the members this app calls: a list footer that asks for more at the end.
 */
package in.srain.cube.views.ptr.loadmore;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The footer text: loading, load more, no more, empty or the error.
 */
public class LoadMoreDefaultFooterView extends TextView implements LoadMoreUIHandler {

    public LoadMoreDefaultFooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        setVisibility(View.VISIBLE);
        setText("Loading...");
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        if (!hasMore) {
            setVisibility(View.VISIBLE);
            setText(empty ? "Nothing here" : "No more");
        } else {
            setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        setVisibility(View.VISIBLE);
        setText(errorMessage == null ? "Load failed, tap to retry" : errorMessage + ", tap to retry");
    }
}
