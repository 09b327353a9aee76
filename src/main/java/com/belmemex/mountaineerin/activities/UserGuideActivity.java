/*
 * Inflates the guide layout; its only action is the enter button, which moves on to the main
 * screen.
 */
package com.belmemex.mountaineerin.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.alnelin.common.activities.BaseCommonActivity;
import com.belmemex.mountaineerin.R;

/**
 * The guide shown on the first start and after an update; leaving it opens the main screen.
 */
public class UserGuideActivity extends BaseCommonActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_user_guide;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.tv_activity_user_guide_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main screen is started before this one finishes, so the guide does not stay
                // beneath it and back does not return to it.
                launchActivity(MainActivity.class, null, true);
                finish();
            }
        });
    }

    @Override
    protected void onViewInitialized() {
    }

    @Override
    public void restoreInstanceOnCreateBefore(@NonNull Bundle savedInstance) {
    }

    @Override
    public void restoreInstanceOnCreateAfter(@NonNull Bundle savedInstance) {
    }
}
