/*
 * Builds one full-size white panel holding a spinner and a text line, adds it hidden to the given
 * container, and reuses it for every state. Each show call goes through one private method that
 * sets the spinner's visibility, the text and the click listener. It then brings the panel to the
 * front so it covers the container's other children; hide only makes the panel gone.
 */
package com.alnelin.common.fragments.emptytip;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnelin.common.R;
import com.alnelin.common.requests.BaseCodeTable;

/**
 * A tip over a content container: loading, empty or failed (with the code table's text), each
 * with an optional retry on click; gone once the content has loaded.
 */
public class ContentTip {

    private final LinearLayout mTip;
    private final ProgressBar mProgress;
    private final TextView mText;

    public ContentTip(ViewGroup container) {
        mTip = new LinearLayout(container.getContext());
        mTip.setOrientation(LinearLayout.VERTICAL);
        mTip.setGravity(Gravity.CENTER);
        mTip.setBackgroundColor(Color.WHITE);
        // Clickable even with no listener, so taps on the visible panel are consumed instead of
        // reaching the content beneath it.
        mTip.setClickable(true);
        mProgress = new ProgressBar(container.getContext());
        mTip.addView(mProgress);
        mText = new TextView(container.getContext());
        mText.setGravity(Gravity.CENTER);
        mTip.addView(mText);
        mTip.setVisibility(View.GONE);
        container.addView(mTip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showLoading() {
        show(true, mTip.getContext().getString(R.string.common_tip_loading), null);
    }

    public void showEmpty(View.OnClickListener retryListener) {
        show(false, mTip.getContext().getString(R.string.common_tip_empty), retryListener);
    }

    public void showFailure(int failCode, View.OnClickListener retryListener) {
        showFailure(BaseCodeTable.getInstance().getCodeDescription(failCode), retryListener);
    }

    public void showFailure(String failMessage, View.OnClickListener retryListener) {
        // With a listener, a second line with the retry hint is appended; without one, only the
        // failure text is shown.
        show(false, retryListener == null ? failMessage
                : failMessage + "\n" + mTip.getContext().getString(R.string.common_tip_click_retry), retryListener);
    }

    public void hide() {
        mTip.setVisibility(View.GONE);
    }

    private void show(boolean loading, String text, View.OnClickListener retryListener) {
        mProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        mText.setText(text);
        // A null listener clears any retry listener left from an earlier show, while the panel
        // stays clickable.
        mTip.setOnClickListener(retryListener);
        mTip.setClickable(true);
        mTip.setVisibility(View.VISIBLE);
        // The panel was added only once, so children added to the container later would otherwise
        // draw over it.
        mTip.bringToFront();
    }
}
