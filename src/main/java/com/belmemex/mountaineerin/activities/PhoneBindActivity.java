/*
 * Shows the phone-bind layout under the titled base activity, but every hook is empty, so no views
 * are bound and no requests are sent.
 */
package com.belmemex.mountaineerin.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.activities.base.MountTitleActivity;

/**
 * 手机绑定界面
 */
public class PhoneBindActivity extends MountTitleActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_phone_bind;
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

    @Override
    protected void onViewInitialized() {

    }
}
