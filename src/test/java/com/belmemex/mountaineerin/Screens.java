package com.belmemex.mountaineerin;

import static org.junit.Assert.fail;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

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
}
