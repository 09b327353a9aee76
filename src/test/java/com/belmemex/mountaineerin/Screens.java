package com.belmemex.mountaineerin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belmemex.mountaineerin.activities.HeartRateTestActivity;

import org.robolectric.Robolectric;

/**
 * What a user does on the app's screens.
 */
final class Screens {

    /**
     * Clicks the view of the dialog the screen shows now.
     */
    static void clickInDialog(Host host, FragmentActivity screen, int viewId) {
        host.run(300);
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                View view = ((DialogFragment) fragment).getDialog().findViewById(viewId);
                if (view != null) {
                    view.performClick();
                    host.run(300);
                    return;
                }
            }
        }
        fail("no dialog shows the view " + viewId);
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
        Intent test = null;
        for (int waited = 0; waited < 10000 && test == null; waited += 100) {
            host.run(100);
            Intent next = host.nextStartedActivity();
            if (next != null && HeartRateTestActivity.class.getName().equals(next.getComponent().getClassName())) {
                test = next;
            }
        }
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
}
