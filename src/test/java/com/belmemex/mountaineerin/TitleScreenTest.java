/*
 * Opens the feedback screen and checks its header: the title from the feed_back string, a back
 * arrow that is visible and shown, and a click on the arrow finishing the screen.
 */
package com.belmemex.mountaineerin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.belmemex.mountaineerin.activities.FeedbackActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A screen on the title header shows its title and back arrow, and the arrow goes back.
 */
@RunWith(RobolectricTestRunner.class)
public class TitleScreenTest {

    private final Host host = new Host();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void titleAndBackArrow() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertEquals(feedback.getString(R.string.feed_back), feedback.getTvTitle().getText().toString());
        assertEquals(View.VISIBLE, feedback.getIvBack().getVisibility());
        // isShown also needs every ancestor to be visible and the view to be attached, which the
        // visibility check alone does not prove.
        assertTrue(feedback.getIvBack().isShown());
        feedback.getIvBack().performClick();
        // isFinishing turns true once finish() is called, so the arrow's click must finish the
        // screen.
        assertTrue(feedback.isFinishing());
    }
}
