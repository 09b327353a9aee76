package com.alnelin.common.animations;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Shows a panel that slides down from the top over a fading background, and hides it the other
 * way; the container is visible only while the panel shows.
 */
public class TranslationFromTop {

    private static final long DURATION = 300;

    private final FrameLayout mContainer;
    private final View mBackground;
    private final LinearLayout mContent;

    public TranslationFromTop(FrameLayout container, View background, LinearLayout content) {
        mContainer = container;
        mBackground = background;
        mContent = content;
    }

    /**
     * Hides the panel: it slides up, the background fades out, then the container goes.
     */
    public void in() {
        mBackground.animate().alpha(0).setDuration(DURATION).start();
        mContent.animate().translationY(-mContent.getHeight()).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mContent.animate().setListener(null);
                mContainer.setVisibility(View.INVISIBLE);
            }
        }).start();
    }

    /**
     * Shows the panel: the container comes, the background fades in, the panel slides down.
     */
    public void out() {
        mContainer.setVisibility(View.VISIBLE);
        mBackground.setAlpha(0);
        mBackground.animate().alpha(1).setDuration(DURATION).start();
        mContent.setTranslationY(-mContent.getHeight());
        mContent.animate().translationY(0).setDuration(DURATION).setListener(null).start();
    }
}
