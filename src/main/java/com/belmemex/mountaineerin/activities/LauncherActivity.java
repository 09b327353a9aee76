/*
 * Launch activity that, after the base onCreate, inflates four layouts and caches each in ViewPool
 * under its own integer key for later reuse. Version checking is turned off by returning false and
 * a null URL. When onEntry is called, it opens the user guide on first entry or MainActivity
 * otherwise, then finishes itself.
 */
package com.belmemex.mountaineerin.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.belmemex.mountaineerin.R;
import com.alnelin.common.viewcache.ViewPool;
import com.alnelin.versionchecklibrary.VersionCheckLauncherActivity;

public class LauncherActivity extends VersionCheckLauncherActivity {


    @Override
    public boolean foreVersionCheck() {
        return  false;

    }

    @Override
    public String getVersionCheckUrl() {
        return null;
    }

    @Override
    public void onEntry(boolean isFirstEntry) {
        if (isFirstEntry) {
            launchActivity(UserGuideActivity.class, null, false);
        } else {
            launchActivity(MainActivity.class, null, false);
        }
        // Finishing removes the launcher, so going back from the next screen does not return here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pre-inflate the running screen's views and cache them for later reuse
        View resumeBar = getLayoutInflater().inflate(R.layout.view_resume_bar, null, false);
        ViewGroup smallView = (ViewGroup) inflateLayout(R.layout.view_running_controller_small);
        View funcController = inflateLayout(R.layout.view_running_func_controller);
        View mainLayout = inflateLayout(R.layout.activity_running);
        // Each view is pushed with a distinct integer key, and code taking it from the pool must
        // use the same key.
        ViewPool.pushViewToCachePool(new ViewPool.ViewWrapper(resumeBar, 101));
        ViewPool.pushViewToCachePool(new ViewPool.ViewWrapper(smallView, 100));
        ViewPool.pushViewToCachePool(new ViewPool.ViewWrapper(funcController, 102));
        ViewPool.pushViewToCachePool(new ViewPool.ViewWrapper(mainLayout, 103));
    }

    private View inflateLayout(int layoutId) {
        return getLayoutInflater().inflate(layoutId, null, false);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void onViewInitialized() {

    }

    @Override
    protected void initViews() {

    }


    @Override
    public void restoreInstanceOnCreateBefore(@NonNull Bundle savedInstance) {

    }

    @Override
    public void restoreInstanceOnCreateAfter(@NonNull Bundle savedInstance) {

    }
}
