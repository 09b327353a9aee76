/*
 * Checks the library's JSON object on a reply shaped as code, message and a data array: the code
 * is read as an integer, and data items become beans through createObject, including a nested
 * point list, with keys absent from the text left null. Text that stops midway must throw an
 * IllegalArgumentException.
 */
package com.alnelin.jsonparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.alnelin.jsonparser.model.JSONObject;
import com.belmemex.mountaineerin.beans.HistoryBean;
import com.belmemex.mountaineerin.beans.ServerTrack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONObjectTest {

    @Test
    public void serverEnvelopeFillsBeans() {
        // MaxHeight arrives as a string and starttime as a number; both must reach the bean's
        // typed fields.
        JSONObject envelope = new JSONObject("{\"code\":20000,\"message\":\"ok\",\"data\":[{\"MaxHeight\":\"812.5\","
                + "\"starttime\":1500000000,\"mountLog\":[{\"number\":1,\"lat\":28.44,\"lng\":108.98,\"mountId\":\"7\"},"
                + "{\"number\":2,\"lat\":28.45,\"lng\":108.99}]},{\"mountId\":\"9\",\"distance\":1234.5}]}");
        assertEquals(20000, envelope.getInt("code"));
        ServerTrack track = envelope.getJSONArray("data").getJSONObject(0).createObject(ServerTrack.class);
        assertEquals(812.5f, track.getMaxHeight(), 0);
        assertEquals(1500000000, track.getStarttime());
        assertEquals(2, track.getPoints().size());
        assertEquals(28.45, track.getPoints().get(1).getLat(), 0);
        assertEquals("7", track.getPoints().get(0).getMountId());
        // The second point carries no mountId in the text, so its field stays null.
        assertNull(track.getPoints().get(1).getMountId());

        HistoryBean history = envelope.getJSONArray("data").getJSONObject(1).createObject(HistoryBean.class);
        assertEquals("9", history.getMount_id());
        assertEquals(1234.5, history.getDistance(), 0);
        // No calorie key is in the second item, so it stays null.
        assertNull(history.getCalorie());
    }

    @Test
    public void malformedTextThrowsUnchecked() {
        try {
            new JSONObject("{\"code\":20000,");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
