/*
 * Signs in a fresh user, then for diet and then exercise advice opens the pop-up screen, confirms
 * its dialog and follows the intent it starts to the list screen. That list must show the expected
 * number of rows, two for diet and one for exercise, and a tap on its delete control, once
 * confirmed, must leave none.
 */
package com.belmemex.mountaineerin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.belmemex.mountaineerin.activities.DietRecommendListActivity;
import com.belmemex.mountaineerin.activities.ExerciseRecommendActivity;
import com.belmemex.mountaineerin.activities.ExerciseRecommendListActivity;
import com.belmemex.mountaineerin.activities.SupplementDietActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The advice pop-ups a push opens lead to their lists, which are deleted whole.
 */
@RunWith(RobolectricTestRunner.class)
public class AdviceTest {

    private final Host host = new Host();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void adviceListsOpenFromTheirPopUpsAndAreDeleted() {
        Accounts.registerAndLogin(host, "13800000017", "secret17");
        deleteAll(Robolectric.buildActivity(SupplementDietActivity.class).setup().get(), DietRecommendListActivity.class,
                R.id.lv_activity_diet_recommend_list_recommend_list, 2);
        deleteAll(Robolectric.buildActivity(ExerciseRecommendActivity.class).setup().get(), ExerciseRecommendListActivity.class,
                R.id.lv_activity_exercise_recommend_list_recommend_list, 1);
    }

    private <T extends Activity> void deleteAll(Activity popUp, Class<T> listScreen, int listId, int advice) {
        // Lets the pop-up's dialog appear before it is looked up as the latest one.
        host.run(1000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(300);
        // Confirming must close the pop-up and start the list screen.
        assertTrue(popUp.isFinishing());
        Intent intent = shadowOf(popUp).getNextStartedActivity();
        assertEquals(listScreen.getName(), intent.getComponent().getClassName());
        T list = Robolectric.buildActivity(listScreen, intent).setup().get();
        // Gives the list time to load its rows from the server.
        host.run(2000);
        ListView rows = list.findViewById(listId);
        assertEquals(advice, Screens.rows(rows));
        // One tap and one confirm remove every row; the same ListView is counted again afterwards.
        list.findViewById(R.id.delect).performClick();
        host.run(300);
        Screens.pressAlert(DialogInterface.BUTTON_POSITIVE);
        host.run(2000);
        assertEquals(0, Screens.rows(rows));
    }
}
