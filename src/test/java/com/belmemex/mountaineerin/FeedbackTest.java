/*
 * Sends feedback from a logged-in account twice. The first time the phone has ten digits: the
 * phone error toast must show, the screen stays open and the server replacement records nothing.
 * The second time it has eleven digits: the screen finishes, and the server holds the description
 * and the phone exactly as typed.
 */
package com.belmemex.mountaineerin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belmemex.mountaineerin.activities.FeedbackActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Feedback reaches the server; a phone number that is not 11 digits is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private final Host host = new Host();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void feedbackIsSentAndAShortPhoneIsRefused() {
        Accounts.registerAndLogin(host, "13800000018", "secret18");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Ten digits, one short of the eleven required.
        Screens.type(feedback, R.id.feedback_hint_phone, "1380000001");
        Screens.type(feedback, R.id.feedback_hint_feedback, "the map is slow");
        feedback.findViewById(R.id.feedback_preservation).performClick();
        host.run(1000);
        assertEquals(feedback.getString(R.string.input_phonenumber_error), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        assertEquals(0, host.server.getFeedback().size());

        // Only the phone is typed again; the description from before stays in its field.
        Screens.type(feedback, R.id.feedback_hint_phone, "13800000018");
        feedback.findViewById(R.id.feedback_preservation).performClick();
        // The send goes through a worker thread, so finishing is awaited in looper steps for up to
        // 5 s.
        assertTrue(host.runUntil(feedback::isFinishing, 5000));
        assertEquals("the map is slow", host.server.getFeedback().get(0).get("desc"));
        assertEquals("13800000018", host.server.getFeedback().get(0).get("phone"));
    }
}
