package com.alnelin.common.fragments.emptytip;

import android.view.View;
import android.view.ViewGroup;

import com.alnelin.common.fragments.BaseCommonFragment;

/**
 * A fragment whose content shows a loading, empty or failure tip inside
 * {@link #getEmptyContainerView()} until it has loaded.
 */
public abstract class ExactEmptyContentTipFragment extends BaseCommonFragment {

    private ContentTip mContentTip;

    /**
     * @return the container the tip covers
     */
    protected abstract ViewGroup getEmptyContainerView();

    private ContentTip tip() {
        if (mContentTip == null) {
            mContentTip = new ContentTip(getEmptyContainerView());
        }
        return mContentTip;
    }

    public void handleLoadingContent() {
        tip().showLoading();
    }

    public void handleLoadSuccessful() {
        tip().hide();
    }

    public void handleEmptyContent(View.OnClickListener retryListener) {
        tip().showEmpty(retryListener);
    }

    public void handleLoadFailure(int failCode, View.OnClickListener retryListener) {
        tip().showFailure(failCode, retryListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContentTip = null;
    }
}
