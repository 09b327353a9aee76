/*
 * Serves the track database read-only through content URIs. onCreate opens a LiteOrm cascade
 * instance over the database and makes sure the track, track point and GPS location tables exist.
 * query maps the URI to a code and hands off to one of three readers: tracks go through a standard
 * table query with the caller's projection, selection and sort, while points and locations are
 * fetched with raw SQL through link tables keyed by the parent row id. Every reader needs
 * mLiteOrm, so onCreate must have run first.
 */
package com.alnelin.trackservice.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.litesuits.orm.LiteOrm;
import com.alnelin.common.utils.ALog;
import com.alnelin.trackservice.beans.GPSLocation;
import com.alnelin.trackservice.beans.Track;
import com.alnelin.trackservice.beans.TrackPoint;

import java.util.Arrays;

public class TrackContentProvider extends ContentProvider {

    /**
     * auth
     */
    public static final String AUTHORITY = "track.provider";

    /**
     * content uri
     */
    public static final String CONTENT_URI = "content://" + AUTHORITY + "/";
    public static final String DB_NAME_TRACK = "track_db";
    private static final String TAG = "TrackContentProvider";
    private static final int CODE_TRACK = 1;
    private static final int CODE_TRACK_POINTS = 2;
    /**
     * Codes 1, 2 and 5 are the only values query switches on; any other URI yields a null cursor.
     */
    private static final int CODE_TRACK_POINT_LOCATION = 5;

    private UriMatcher matcher;

    private SQLiteDatabase mDatabase;
    private LiteOrm mLiteOrm;


    public TrackContentProvider() {
        // NO_MATCH is what match returns for an unregistered URI, which falls through the switch.
        matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(AUTHORITY, "tab_tracks", CODE_TRACK);
        // The appended id is matched but never read: queryTracks filters only by the selection
        // passed in.
        matcher.addURI(AUTHORITY, "tab_tracks/#", CODE_TRACK);
        matcher.addURI(AUTHORITY, "tab_track_points", CODE_TRACK_POINTS);
        matcher.addURI(AUTHORITY, "tab_track_points/#", CODE_TRACK_POINTS);
        matcher.addURI(AUTHORITY, "tab_gps_locs", CODE_TRACK_POINT_LOCATION);
        matcher.addURI(AUTHORITY, "tab_gps_locs/#", CODE_TRACK_POINT_LOCATION);
    }

    @Override
    public boolean onCreate() {
        mLiteOrm = LiteOrm.newCascadeInstance(getContext(), DB_NAME_TRACK);
        // Tables are checked or created at startup, so a query that arrives before any write still
        // finds them.
        mLiteOrm.openOrCreateDatabase();
        mDatabase = mLiteOrm.getWritableDatabase();
        mLiteOrm.getTableManager().checkOrCreateTable(mDatabase, Track.class);
        mLiteOrm.getTableManager().checkOrCreateTable(mDatabase, TrackPoint.class);
        mLiteOrm.getTableManager().checkOrCreateTable(mDatabase, GPSLocation.class);
        return true;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        ALog.i(TAG, "query " + uri + " , projection = " + Arrays.toString(projection) + " , selection " + selection + " , selectionArgs " + Arrays.toString(selectionArgs) + " , sort " + sortOrder);
        switch (matcher.match(uri)) {
            case CODE_TRACK:
                cursor = queryTracks(projection, selection, selectionArgs, sortOrder);
                break;
            case CODE_TRACK_POINTS:
                // The id segment is a track id. The bare path names no track and yields a null
                // cursor.
                if (uri.getPathSegments().size() > 1) {
                    cursor = queryTrackPoints(ContentUris.parseId(uri));
                }
                break;
            case CODE_TRACK_POINT_LOCATION:
                // The appended id is a track point id, not a location id; the bare path yields a
                // null cursor.
                if (uri.getPathSegments().size() > 1) {
                    cursor = queryGPSPoint(ContentUris.parseId(uri));
                }
                break;
        }
        return cursor;
    }


    /**
     * Reads the GPS location linked to one track point; the id is a long, so it is formatted into
     * the SQL as a plain number.
     */
    public Cursor queryGPSPoint(long trackPointId) {
        // The location id is looked up in the link table, whose columns are named after the two
        // tables it joins. For point 7 this gives: SELECT * FROM tab_gps_locs WHERE _id = (SELECT
        // tab_gps_locs FROM tab_gps_locs_tab_track_points WHERE tab_track_points = 7).
        String sql = String.format("SELECT * FROM %s WHERE %s = (SELECT %s  FROM %s WHERE %s = %s)"
                , "tab_gps_locs", "_id", "tab_gps_locs", "tab_gps_locs_tab_track_points", "tab_track_points", trackPointId);
        return mLiteOrm.getReadableDatabase().rawQuery(sql, null);
    }


    /**
     * Query track points
     *
     * @param trackId Track id
     * @return Cursor
     */
    private Cursor queryTrackPoints(long trackId) {
        // IN keeps every point linked to the track. For track 3 the inner query lists all
        // tab_track_points ids whose link row has tab_tracks = 3, and the outer query returns
        // those point rows with all columns.
        String sql = String.format("SELECT * FROM %s where %s IN ( SELECT %s FROM %s WHERE %s = %s )", "tab_track_points", "_id", "tab_track_points", "tab_track_points_tab_tracks", "tab_tracks", trackId);
        return mLiteOrm.getReadableDatabase().rawQuery(sql, null);
    }

    Cursor queryTracks(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Selection arguments are bound by the database rather than pasted into the SQL; grouping
        // and having are not used.
        return mLiteOrm.getReadableDatabase().query("tab_tracks", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
