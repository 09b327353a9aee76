/*
 * Adds both tab fragments to one container once and switches between them by showing one and
 * hiding the other. The two tab labels' selected state is kept in step with the visible fragment.
 */
package com.belmemex.mountaineerin.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.alnelin.common.activities.BaseCommonActivity;
import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.fragments.MeFragment;
import com.belmemex.mountaineerin.fragments.RunFragment;

/**
 * The main screen: the Run tab and the Me tab.
 */
public class MainActivity extends BaseCommonActivity {

    private static final String TAG_RUN = "tab.run";
    private static final String TAG_ME = "tab.me";

    private TextView tvRun;
    private TextView tvMe;

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        tvRun = (TextView) findViewById(R.id.tv_activity_main_run);
        tvMe = (TextView) findViewById(R.id.tv_activity_main_me);
        tvRun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(TAG_RUN);
            }
        });
        tvMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(TAG_ME);
            }
        });
    }

    @Override
    protected void onViewInitialized() {
        // After recreation the fragment manager restores both fragments under their tags, so
        // adding them again would put duplicates in the container.
        if (getSupportFragmentManager().findFragmentByTag(TAG_RUN) == null) {
            // commitNow runs the adds at once, so showTab below can already find both fragments by
            // tag.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_activity_main_container, new RunFragment(), TAG_RUN)
                    .add(R.id.fl_activity_main_container, new MeFragment(), TAG_ME)
                    .commitNow();
        }
        // The Run tab is shown on every creation, including after recreation.
        showTab(TAG_RUN);
    }

    private void showTab(String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Shows the fragment whose tag matches and hides the other; a tag outside this list hides
        // both.
        for (String each : new String[]{TAG_RUN, TAG_ME}) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(each);
            if (each.equals(tag)) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        // commitNow applies the change before this method returns, so the labels below switch
        // together with the visible fragment.
        transaction.commitNow();
        tvRun.setSelected(TAG_RUN.equals(tag));
        tvMe.setSelected(TAG_ME.equals(tag));
    }

    @Override
    public void restoreInstanceOnCreateBefore(@NonNull Bundle savedInstance) {
    }

    @Override
    public void restoreInstanceOnCreateAfter(@NonNull Bundle savedInstance) {
    }
}
