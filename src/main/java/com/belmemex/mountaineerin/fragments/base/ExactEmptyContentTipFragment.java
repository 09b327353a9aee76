/*
 * Carries out the empty, loading, success and failure states of EmptyContentTipFragment by driving
 * one ContentTip over a container the subclass names. The tip is made on first use and dropped
 * with the view, so each new view gets its own.
 */
package com.belmemex.mountaineerin.fragments.base;

import android.view.View;
import android.view.ViewGroup;

import com.alnelin.common.fragments.emptytip.ContentTip;

/**
 * Shows the content states as a tip inside {@link #getEmptyContainerView()}.
 */
public abstract class ExactEmptyContentTipFragment extends EmptyContentTipFragment {

    private ContentTip mContentTip;

    /**
     * @return the container the tip covers
     */
    protected abstract ViewGroup getEmptyContainerView();

    private ContentTip tip() {
        // Made lazily so getEmptyContainerView is first called when a state is shown, after the
        // subclass's view exists.
        if (mContentTip == null) {
            mContentTip = new ContentTip(getEmptyContainerView());
        }
        return mContentTip;
    }

    @Override
    public void handleEmptyContent(View.OnClickListener retryListener) {
        tip().showEmpty(retryListener);
    }

    @Override
    public void handleEmptyContent() {
        // The overloads without a listener pass null, so the tip offers no retry action.
        tip().showEmpty(null);
    }

    @Override
    public void handleLoadingContent() {
        tip().showLoading();
    }

    @Override
    public void handleLoadSuccessful() {
        tip().hide();
    }

    @Override
    public void handleLoadFailure(int failCode, View.OnClickListener retryListener) {
        tip().showFailure(failCode, retryListener);
    }

    @Override
    public void handleLoadFailure(int failCode) {
        tip().showFailure(failCode, null);
    }

    @Override
    public void handleLoadFailure(String failMessage, View.OnClickListener retryListener) {
        tip().showFailure(failMessage, retryListener);
    }

    @Override
    public void handleLoadFailure(String failMessage) {
        tip().showFailure(failMessage, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so a recreated view builds a tip over its new container instead of the destroyed
        // one.
        mContentTip = null;
    }
}
