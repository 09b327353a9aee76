/*
 * Screen whose only visible part is ExerciseRecommendDialog: it returns 0 as its layout id, and
 * its setup and restore hooks do nothing. On first creation only, it shows the dialog through the
 * support fragment manager.
 */
package com.belmemex.mountaineerin.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.belmemex.mountaineerin.dialogs.ExerciseRecommendDialog;
import com.alnelin.common.activities.BaseCommonActivity;

/**
 * 运动评测 界面
 */
public class ExerciseRecommendActivity extends BaseCommonActivity {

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager has restored the dialog already.
        if (savedInstanceState != null) return;
        ExerciseRecommendDialog exdialog= new ExerciseRecommendDialog();
        // The dialog's canonical class name is used as its fragment tag.
        exdialog.show(getSupportFragmentManager(),ExerciseRecommendDialog.class.getCanonicalName());
    }

}
