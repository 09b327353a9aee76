/*
 * Shows and edits the logged-in user's notification preferences as switches. onViewInitialized
 * closes the screen when nobody is logged in, and onResume copies the stored preferences onto the
 * switches. initViews gives all four switches one shared listener that writes each toggle into the
 * current user's UserPreferences and passes the user to UserManager.notifyUserChanged. The user
 * object held by UserManager is the shared state that both directions read and write.
 */
package com.belmemex.mountaineerin.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.activities.base.MountTitleActivity;
import com.belmemex.mountaineerin.beans.User;
import com.belmemex.mountaineerin.beans.UserPreferences;
import com.belmemex.mountaineerin.managements.UserManager;

/**
 * 通知管理界面
 */
public class NotificationManagementActivity extends MountTitleActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_notification_management;
    }

    @Bind(R.id.sc_activity_notification_management_diets_recommend)
    SwitchCompat scDietRecommend;

    @Bind(R.id.sc_activity_notification_management_exercise_recommend)
    SwitchCompat scExerciseRecommend;

    @Bind(R.id.sc_activity_notification_management_voice)
    SwitchCompat scVoice;

    @Bind(R.id.sc_activity_notification_management_vibrate)
    SwitchCompat scVibrate;

    @Override
    protected void onViewInitialized() {
        // A logged-out user gets no settings screen; the activity closes once its views are set
        // up.
        if (!UserManager.getInstance().isLogin()) finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (UserManager.getInstance().isLogin()){
            User currentUser = UserManager.getInstance().getUser();
            // With no user the switches keep their layout state. Even with a user, the vibrate
            // switch is not set from preferences here.
            if (currentUser!=null){
                UserPreferences pre = currentUser.getPreference();
                scVoice.setChecked(pre.isTurnAudio());
                scDietRecommend.setChecked(pre.isTurnDietsRecommend());
                scExerciseRecommend.setChecked(pre.isTurnSportsRecommend());
            }
        }
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);

        // One listener serves all four switches and tells them apart by view id.
        CompoundButton.OnCheckedChangeListener ocl = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserManager um  = UserManager.getInstance();
                if (um.isLogin()){
                    User user = um.getUser();
                    UserPreferences preferences = user.getPreference();
                    switch (buttonView.getId()) {
                        case R.id.sc_activity_notification_management_diets_recommend:
                            preferences.setTurnDietsRecommend(isChecked);
                            break;
                        case R.id.sc_activity_notification_management_exercise_recommend:
                            preferences.setTurnSportsRecommend(isChecked);
                            break;
                        case R.id.sc_activity_notification_management_voice:
                            preferences.setTurnAudio(isChecked);
                            break;
                        // The vibrate switch lands here, so toggling it changes no preference but
                        // still reaches notifyUserChanged.
                        default:
                            break;
                    }
                    // Runs after every toggle while logged in, so each change is handed to
                    // UserManager at once rather than when the screen closes.
                    um.notifyUserChanged(user);
                }
            }
        };
        scDietRecommend.setOnCheckedChangeListener(ocl);
        scExerciseRecommend.setOnCheckedChangeListener(ocl);
        scVibrate.setOnCheckedChangeListener(ocl);
        scVoice.setOnCheckedChangeListener(ocl);
    }

    @Override
    public void restoreInstanceOnCreateBefore(@NonNull Bundle savedInstance) {

    }

    @Override
    public void restoreInstanceOnCreateAfter(@NonNull Bundle savedInstance) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
