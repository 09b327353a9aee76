/*
 * Round-trips a track of three points through TrackDB: insert gives a positive id, the query by id
 * returns state, sport type and points in order with their latitude and type, an update by column
 * name marks it uploaded, an unknown column is turned down with false, and after deletion the
 * query gives null. A second test saves a heart-rate row for a track id, updates it, and finds it
 * by that id, while an unused id gives null.
 */
package com.alnelin.trackservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alnelin.trackservice.beans.GPSLocation;
import com.alnelin.trackservice.beans.Track;
import com.alnelin.trackservice.beans.TrackPoint;
import com.belmemex.mountaineerin.beans.HeartRate;
import com.belmemex.mountaineerin.db.TrackExtDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The track and heart-rate stores over the ORM.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackDBTest {

    @Test
    public void trackIsStoredWithItsPointsAndFoundByColumns() {
        Context context = RuntimeEnvironment.getApplication();
        TrackDB db = new TrackDB(context);
        List<TrackPoint> points = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Point i has latitude 28.44 + i × 0.001, so the third is 28.442; only the first is a
            // start point.
            points.add(new TrackPoint(0, i, new GPSLocation(0, 28.44 + i * 0.001, 108.98, 400 + i, 5f, 1000L * i, 0f),
                    i * 10, 1000, i == 0 ? TrackPoint.Type.START_POINT : TrackPoint.Type.RECORD_POINT, false));
        }
        Track track = new Track(0, null, points, 3000, 2000, 20, null, Track.State.RECORDING, 1000, false, true,
                "u1", SportType.MOUNT, 1.5f);
        long id = db.insertTrack(track);
        assertTrue(id > 0);

        Track stored = db.queryTrackById(id);
        assertEquals(Track.State.RECORDING, stored.getRecordState());
        assertEquals(SportType.MOUNT, stored.getSportType());
        assertEquals(3, stored.getPoints().size());
        assertEquals(28.442, stored.getPoints().get(2).getPoint().getLat(), 1e-9);
        assertEquals(TrackPoint.Type.START_POINT, stored.getPoints().get(0).getTrackPointType());

        assertTrue(db.updateTrackColumnsById(id, new String[]{"is_uploaded"}, new Object[]{true}));
        // Once is_uploaded is true, the query for not-uploaded tracks of user u1 finds none.
        assertEquals(0, db.queryTrackNoMappingAndNotUpload("u1").size());
        // An unknown column gives false rather than an exception.
        assertFalse(db.updateTrackColumnsById(id, new String[]{"no_such_column"}, new Object[]{1}));

        assertTrue(db.deleteTrack(id));
        assertNull(db.queryTrackById(id));
    }

    @Test
    public void heartRateIsSavedAndFoundByTrack() {
        TrackExtDB db = new TrackExtDB(RuntimeEnvironment.getApplication());
        HeartRate heartRate = new HeartRate(0, 0, 72);
        heartRate.setTrackId(9);
        // The returned object is the one updated below, so the update reaches the saved row.
        HeartRate saved = db.saveHeartRate(heartRate);
        saved.setRunningHeartRate(150);
        db.updateHeartRate(saved);

        HeartRate found = db.queryHeartRateByTrackId(9);
        // 72 came from the constructor and must survive the update of the running rate.
        assertEquals(72, found.getStartHeartRate());
        assertEquals(150, found.getRunningHeartRate());
        assertNull(db.queryHeartRateByTrackId(10));
    }
}
