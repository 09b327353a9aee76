/*
 * Rebuilds Track, TrackPoint and GPSLocation objects by reading through TrackContentProvider's
 * URIs. queryTracks reads every track row and turns the sport type and state blobs back into
 * objects with Java serialization. It then calls queryTrackPointsByTrackId for that track, and
 * that method calls queryGpsLocationByTrackPointId for each point, so one track with n points
 * costs n + 1 provider queries. Errors are printed and swallowed, so callers get a list that may
 * be partial but is never null, and a point's location may be null.
 */
package com.alnelin.trackservice.provider;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.alnelin.common.utils.ALog;
import com.alnelin.common.utils.fileutils.StreamUtils;
import com.alnelin.trackservice.SportType;
import com.alnelin.trackservice.beans.GPSLocation;
import com.alnelin.trackservice.beans.Track;
import com.alnelin.trackservice.beans.TrackPoint;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

public class TrackDBHelper {

    /**
     * Flags are stored as integers; any value other than 0 reads as true.
     */
    private static final int FALSE = 0;
    private static final String TAG = "TrackDBHelper";
    /**
     * Used only to reach the content resolver, so every read goes through the provider rather than
     * opening the database here.
     */
    private final Context mContext;

    /**
     * Constructor of {@link TrackDBHelper}
     *
     * @param context Context
     */
    public TrackDBHelper(Context context) {
        this.mContext = context;
    }

    /**
     * Query track data from database
     *
     * @return List of {@link Track}
     */
    public List<Track> queryTracks() {
        List<Track> tracks = new ArrayList<>();
        Cursor cursor = null;
        try {
            // No projection, selection or sort is given, so every column of every track row is
            // read.
            cursor = mContext.getContentResolver().query(Uri.parse(TrackContentProvider.CONTENT_URI + "tab_tracks"), null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(cursor.getColumnIndex("_id"));
                    float calorie = cursor.getFloat(cursor.getColumnIndex("_calorie"));
                    String desc = cursor.getString(cursor.getColumnIndex("_description"));
                    double distance = cursor.getDouble(cursor.getColumnIndex("_distance"));
                    long duration = cursor.getLong(cursor.getColumnIndex("_duration"));
                    boolean isCompleted = cursor.getInt(cursor.getColumnIndex("is_completed")) != FALSE;
                    boolean uploaded = cursor.getInt(cursor.getColumnIndex("is_uploaded")) != FALSE;
                    String owner = cursor.getString(cursor.getColumnIndex("_owner"));
                    byte[] sportTypeBlod = cursor.getBlob(cursor.getColumnIndex("sport_type"));
                    byte[] stateBlod = cursor.getBlob(cursor.getColumnIndex("_state"));
                    long startTime = cursor.getLong(cursor.getColumnIndex("_start_time"));
                    long validDuration = cursor.getLong(cursor.getColumnIndex("_valid_duration"));
                    // A row whose blobs cannot be read (or are null) is skipped; the other tracks
                    // are still read.
                    SportType sportType;
                    Track.State state;
                    try {
                        // Each blob holds one serialized object; the stream is closed after each
                        // read before the next blob is opened.
                        ObjectInputStream oos = new ObjectInputStream(new ByteArrayInputStream(sportTypeBlod));
                        sportType = (SportType) oos.readObject();
                        StreamUtils.close(oos);
                        oos = new ObjectInputStream(new ByteArrayInputStream(stateBlod));
                        state = (Track.State) oos.readObject();
                        StreamUtils.close(oos);
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    // Points are attached after construction rather than passed in, because they
                    // need a separate query with this row's id.
                    Track track = new Track(id, null, null, duration, validDuration, distance, desc, state, startTime, uploaded, isCompleted, owner, sportType, calorie);
                    // The elapsed time covers the point query and, inside it, one location query
                    // per point, so it grows with the point count.
                    long start = System.currentTimeMillis();
                    track.setPoints(queryTrackPointsByTrackId(id));
                    long end = System.currentTimeMillis();
                    // Logged at error level for each track, whatever the outcome.
                    ALog.e(TAG, String.format("Query track points with track id %d ,Consumed time %d ,Queried point count %d ", id, (end - start), track.getPoints().size()));
                    tracks.add(track);
                }
            }
        } catch (Exception e) {
            // Other errors (a failed query or a missing column) are swallowed, and the tracks read
            // so far are returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tracks;
    }

    /**
     * Query TrackPoint with GPS location by TrackId
     *
     * @param trackId Track Id
     * @return List of {@link TrackPoint}
     */
    public List<TrackPoint> queryTrackPointsByTrackId(long trackId) {
        List<TrackPoint> points = new ArrayList<>();
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse(TrackContentProvider.CONTENT_URI + "tab_track_points");
            uri = ContentUris.withAppendedId(uri, trackId);
            cursor = mContext.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(cursor.getColumnIndex("_id"));
                    long index = cursor.getLong(cursor.getColumnIndex("_index"));
                    boolean uploaded = cursor.getInt(cursor.getColumnIndex("is_uploaded")) != FALSE;
                    long duration = cursor.getLong(cursor.getColumnIndex("_to_pre_point_duration"));
                    double distanceToPre = cursor.getDouble(cursor.getColumnIndex("_to_pre_point_distance"));
                    byte[] pointTypeBlob = cursor.getBlob(cursor.getColumnIndex("_track_point_type"));
                    // A point whose type cannot be read (or is null) is skipped; the other points
                    // are still read.
                    TrackPoint.Type type;
                    try {
                        // A null blob makes the stream constructor throw, which the catch below
                        // treats as an unreadable point.
                        ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(pointTypeBlob));
                        type = (TrackPoint.Type) ois.readObject();
                        StreamUtils.close(ois);
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    // One resolver query per point; when no location is found, the point is built
                    // with a null location.
                    GPSLocation location = queryGpsLocationByTrackPointId(id);
                    TrackPoint trackPoint = new TrackPoint(id, index, location, distanceToPre, duration, type, uploaded);
                    points.add(trackPoint);
                }
            }
        } catch (Exception e) {
            // Other errors (a failed query or a missing column) end reading, and the points
            // collected before it are returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return points;
    }

    /**
     * Query {@link GPSLocation} with {@link TrackPoint} id
     *
     * @param trackPointId TrackPoint Id
     * @return GPSLocation or null
     */
    public GPSLocation queryGpsLocationByTrackPointId(long trackPointId) {
        Uri uri = Uri.parse(TrackContentProvider.CONTENT_URI + "tab_gps_locs");
        uri = ContentUris.withAppendedId(uri, trackPointId);
        Cursor c = null;
        try {
            c = mContext.getContentResolver().query(uri, null, null, null, null);
            // Only the first row is used; an empty or null cursor leads to the null return at the
            // end.
            if (c != null && c.moveToFirst()) {
                long id = c.getLong(c.getColumnIndex("_id"));
                float accuracy = c.getFloat(c.getColumnIndex("_accuracy"));
                float altitude = c.getFloat(c.getColumnIndex("_alt"));
                double lat = c.getDouble(c.getColumnIndex("_lat"));
                double lng = c.getDouble(c.getColumnIndex("_lng"));
                long time = c.getLong(c.getColumnIndex("_time"));
                float locationBearing = c.getFloat(c.getColumnIndex("_bearing"));
                // Returning from inside the try still runs the finally block, so the cursor is
                // closed on this path too.
                return new GPSLocation(id, lat, lng, altitude, accuracy, time, locationBearing);
            }
        } catch (Exception e) {
            // A failed query or a missing column is printed, and the method returns null as if no
            // location existed.
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early return above and after an exception.
            StreamUtils.close(c);
        }
        return null;
    }

}
