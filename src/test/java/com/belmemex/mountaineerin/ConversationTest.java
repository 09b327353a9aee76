/*
 * Logs in a fresh account, seeds twelve system messages on the server replacement, and checks the
 * conversation screen. Scrolling to the last row loads the second page, the first row shows its
 * time to the minute, and both red dots are visible. Opening the diet advice and coming back hides
 * the diet dot and reloads the list from its first page. The clear view and its confirmation then
 * empty the list.
 */
package com.belmemex.mountaineerin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belmemex.mountaineerin.activities.ConversationActivity;
import com.belmemex.mountaineerin.activities.DietRecommendListActivity;
import com.belmemex.mountaineerin.beans.MessageBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * System messages over two pages with their date and time, the red dot of new diet advice until it is read, clearing all.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {

    /**
     * Stopped in tearDown after each test.
     */
    private final Host host = new Host();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void messagesArePagedAdviceIsMarkedAndAllAreCleared() {
        Accounts.registerAndLogin(host, "13800000015", "secret15");
        for (int i = 0; i < 12; i++) {
            host.server.addSystemMessage("13800000015", "message " + i);
        }
        ActivityController<ConversationActivity> screen = Robolectric.buildActivity(ConversationActivity.class).setup();
        ConversationActivity conversation = screen.get();
        host.run(2000);
        ListView list = conversation.findViewById(R.id.lv_activity_diet_recommend_list_recommend_list);
        // Selecting the last row scrolls to the list's end, which is what asks for the next page.
        list.setSelection(list.getCount() - 1);
        host.run(2000);
        // Fifteen counts both pages together; a count of one page alone would mean the second
        // never loaded.
        assertEquals(15, Screens.rows(list));
        // Items come after any header views, so the first message sits at getHeaderViewsCount
        // rather than at 0.
        int first = list.getHeaderViewsCount();
        MessageBean message = (MessageBean) list.getItemAtPosition(first);
        // getView renders a fresh row for that position, so its text can be read whether or not
        // the row is on screen.
        TextView time = list.getAdapter().getView(first, null, list).findViewById(R.id.tv_time);
        // getTime is in seconds; the long multiply turns, for example, 1500000000 into
        // 1500000000000 ms without int overflow, and Locale.US keeps the digits plain.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(message.getTime() * 1000L),
                time.getText().toString());
        assertEquals(View.VISIBLE, conversation.findViewById(R.id.point_eat).getVisibility());
        assertEquals(View.VISIBLE, conversation.findViewById(R.id.point_sprot).getVisibility());

        conversation.findViewById(R.id.rl_eat).performClick();
        Intent intent = shadowOf(conversation).getNextStartedActivity();
        assertEquals(DietRecommendListActivity.class.getName(), intent.getComponent().getClassName());
        DietRecommendListActivity diet = Robolectric.buildActivity(DietRecommendListActivity.class, intent).setup().get();
        host.run(2000);
        assertEquals(2, Screens.rows((ListView) diet.findViewById(R.id.lv_activity_diet_recommend_list_recommend_list)));
        // Pausing and resuming stands for coming back from the diet list, which is when the dots
        // and the list are read again.
        screen.pause().resume();
        host.run(2000);
        assertEquals(View.GONE, conversation.findViewById(R.id.point_eat).getVisibility());
        // the list is loaded again from its first page: each message stands once
        assertEquals(15, Screens.rows(list));

        conversation.findViewById(R.id.tv_activity_conversation_clear).performClick();
        // 300 ms lets the confirmation dialog come up before its button is pressed.
        host.run(300);
        Screens.pressAlert(DialogInterface.BUTTON_POSITIVE);
        host.run(2000);
        assertEquals(0, Screens.rows(list));
    }

}
