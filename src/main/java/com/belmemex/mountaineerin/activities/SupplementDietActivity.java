/*
 * Shows a SupplementDietDialog as soon as the activity is created, tagged with the dialog class's
 * canonical name. Every layout and restore hook is empty, and getContentView returns 0.
 */
package com.belmemex.mountaineerin.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.belmemex.mountaineerin.dialogs.SupplementDietDialog;
import com.alnelin.common.activities.BaseCommonActivity;

public class SupplementDietActivity extends BaseCommonActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is added through the support fragment manager, so the activity must extend a
        // FragmentActivity-based base.
        new SupplementDietDialog().show(getSupportFragmentManager(), SupplementDietDialog.class.getCanonicalName());
    }

    @Override
    protected int getContentView() {
        return 0;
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
