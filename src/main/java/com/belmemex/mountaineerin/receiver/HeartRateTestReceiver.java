/*
 * Turns three heart-rate-test broadcasts into a launch of HeartRateTestActivity. register
 * subscribes a receiver to the three actions, and onReceive passes the action and the track id
 * extra on to the activity.
 */
package com.belmemex.mountaineerin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.belmemex.mountaineerin.activities.HeartRateTestActivity;

/**
 * <p>
 * Description: 心率检测广播接收器
 * </p>
 */
public class HeartRateTestReceiver extends BroadcastReceiver {

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.static.heart.rate.test");
        filter.addAction("action.sport.heart.rate.test");
        filter.addAction("action.resume.heart.rate.test");
        // Each call registers a fresh instance with the given context, so calling it twice
        // delivers each broadcast to both instances.
        context.registerReceiver(new HeartRateTestReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Intent activityIntent = new Intent(context, HeartRateTestActivity.class);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // -1 is passed on when the broadcast carries no track id.
        activityIntent.putExtra("extra.heart.rate.heart.track.id", intent.getLongExtra("extra.heart.rate.heart.track.id", -1));
        // NEW_TASK is needed because a receiver's context is not an Activity. SINGLE_TOP lets an
        // instance already on top take the intent through onNewIntent instead of stacking a second
        // copy.
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The broadcast action is copied so the activity can tell which of the three registered
        // actions started it.
        activityIntent.setAction(action);
        context.startActivity(activityIntent);
    }
}
