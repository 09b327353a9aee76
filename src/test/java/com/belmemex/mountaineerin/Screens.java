package com.belmemex.mountaineerin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.alnelin.trackservice.TrackServiceProxyManager;
import com.alnelin.trackservice.beans.Track;
import com.belmemex.mountaineerin.activities.HeartRateTestActivity;
import com.belmemex.mountaineerin.activities.RunningActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * What a user does on the app's screens.
 */
final class Screens {

    /**
     * Clicks the view of the dialog the screen shows now.
     */
    static void clickInDialog(Host host, FragmentActivity screen, int viewId) {
        host.run(300);
        dialogView(screen, viewId).performClick();
        host.run(300);
    }

    /**
     * @return the view of the dialog the screen shows now
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T dialogView(FragmentActivity screen, int viewId) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                View view = ((DialogFragment) fragment).getDialog().findViewById(viewId);
                if (view != null) {
                    return (T) view;
                }
            }
        }
        throw new AssertionError("no dialog shows the view " + viewId);
    }

    /**
     * Presses a button of the alert shown last.
     */
    static void pressAlert(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }

    /**
     * @return the rows of the list, without its header and footer
     */
    static int rows(ListView list) {
        return list.getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount();
    }

    static void type(FragmentActivity screen, int viewId, String text) {
        ((TextView) screen.findViewById(viewId)).setText(text);
    }

    static String text(FragmentActivity screen, int viewId) {
        return ((TextView) screen.findViewById(viewId)).getText().toString();
    }

    /**
     * The heart-rate screen the app opens: its count-down ends, the rate is typed and confirmed.
     */
    static void enterHeartRate(Host host, String action, String rate) {
        Intent test = host.awaitStartedActivity(HeartRateTestActivity.class, 10000);
        assertNotNull(test);
        assertEquals(action, test.getAction());
        HeartRateTestActivity screen = Robolectric.buildActivity(HeartRateTestActivity.class, test).setup().get();
        host.run(17000);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(HeartRateTestActivity.class.getCanonicalName());
        ((TextView) dialog.getDialog().findViewById(R.id.edit_dialog_heart_power_test2_heart_rate)).setText(rate);
        dialog.getDialog().findViewById(R.id.tv_dialog_heart_power_test2_confirm).performClick();
        host.run(300);
        assertTrue(screen.isFinishing());
    }

    /**
     * Slides the knob from the left end to the right end.
     */
    static void unlock(Host host, View unlockView) {
        long now = SystemClock.uptimeMillis();
        int y = unlockView.getHeight() / 2;
        unlockView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        unlockView.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, unlockView.getWidth() / 2f, y, 0));
        unlockView.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_MOVE, unlockView.getWidth(), y, 0));
        unlockView.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, unlockView.getWidth(), y, 0));
        host.run(500);
    }

    /**
     * Walks north with the GPS on: a fix every ten seconds.
     */
    static void walk(Host host, int fixes) {
        for (int i = 0; i < fixes; i++) {
            host.fix(28.4400 + i * 0.0002, 108.9800, 400 + i);
            host.run(10000);
        }
    }

    /**
     * Unlocks the running screen's controls and pauses the run.
     */
    static void pause(Host host, RunningActivity run) {
        unlock(host, run.findViewById(R.id.uv_view_running_controller_full_unlock));
        run.findViewById(R.id.tv_view_running_controller_bar_full_pause).performClick();
        assertTrue(host.runUntil(() -> TrackServiceProxyManager.getInstance().getCurrentState() == Track.State.PAUSED, 3000));
    }
}
