/*
 * Stores per-track data in a LiteOrm database named by Const.DB_TRACK_EXT: heart-rate records,
 * mappings from local track ids to server track ids, push messages, voice prompt progress and the
 * last track point used for calorie computation. Every method body runs inside a synchronized
 * block on a class object, so calls from different TrackExtDB instances do not overlap. Lookups by
 * track id return the first matching row or null; the calorie-point lookup returns -1 instead.
 * recycle closes the LiteOrm handle, so it belongs after the last call on an instance.
 */
package com.belmemex.mountaineerin.db;

import android.content.Context;
import android.provider.BaseColumns;

import com.belmemex.mountaineerin.beans.HeartRate;
import com.belmemex.mountaineerin.beans.PushMessage;
import com.belmemex.mountaineerin.beans.TrackMapping;
import com.belmemex.mountaineerin.beans.VoicePlayProgress;
import com.belmemex.mountaineerin.constant.Const;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.enums.AssignType;
import com.alnelin.trackservice.TrackDB;

import java.util.ArrayList;

/**
 * 用数据库扩展
 */
public class TrackExtDB {
    private final LiteOrm mLiteOrm;
    public Context mContext;

    /**
     * Creates the LiteOrm handle for the DB_TRACK_EXT database while holding the class lock.
     */
    public TrackExtDB(Context context) {
        synchronized ((TrackExtDB.class)) {
            mContext = context;
            mLiteOrm = LiteOrm.newSingleInstance(context, Const.DB_TRACK_EXT);
        }
    }


    /**
     * After a successful save, this returns the HeartRate row with the largest _ID rather than the
     * argument. It returns null when save reports no rows. The lock is re-entrant, so the nested
     * queryLast call does not block.
     */
    public HeartRate saveHeartRate(HeartRate beat) {
        synchronized ((TrackExtDB.class)) {
            if (mLiteOrm.save(beat) > 0) {
                return queryLast(HeartRate.class);
            }
            return null;
        }
    }

    /**
     * Filters on column track_id. When several rows match, only the first one returned is used.
     */
    public HeartRate queryHeartRateByTrackId(long trackId) {
        synchronized ((TrackExtDB.class)) {
            ArrayList<HeartRate> history = mLiteOrm.query(QueryBuilder.create(HeartRate.class).where("track_id = ? ", new Object[]{trackId}));
            if (history != null && !history.isEmpty()) {
                return history.get(0);
            }
            return null;
        }

    }

    public boolean saveServerTrackId(TrackMapping id) {
        synchronized ((TrackExtDB.class)) {
            return mLiteOrm.save(id) > 0;
        }
    }

    public boolean delServerTrackId(long trackId) {
        synchronized ((TrackExtDB.class)) {
            return mLiteOrm.delete(WhereBuilder.create(TrackMapping.class).equals("track_id", trackId)) > 0;
        }
    }

    public boolean delHeartByTrackId(long trackId) {
        synchronized ((TrackExtDB.class)) {
            return mLiteOrm.delete(WhereBuilder.create(HeartRate.class).equals("track_id", trackId)) > 0;
        }
    }


    public TrackMapping queryServerTrackMappingByTrackId(long trackId) {
        synchronized ((TrackExtDB.class)) {
            ArrayList<TrackMapping> t_in = mLiteOrm.query(QueryBuilder.create(TrackMapping.class).where("track_id = ? ", new Object[]{trackId}));
            if (t_in != null && !t_in.isEmpty()) {
                return t_in.get(0);
            }
            return null;
        }
    }

    /**
     * Sorts descending by BaseColumns._ID and takes one row, so it yields the row with the largest
     * _ID in that class's table, or null when the table is empty.
     */
    public <T> T queryLast(Class<T> clzz) {
        synchronized ((TrackExtDB.class)) {
            ArrayList<T> last = mLiteOrm.query(QueryBuilder.create(clzz).appendOrderDescBy(BaseColumns._ID).limit(0, 1));
            if (last != null && !last.isEmpty() && last.size() == 1) {
                return last.get(0);
            }
            return null;
        }
    }

    public int updateHeartRate(HeartRate heartRate) {
        synchronized ((TrackExtDB.class)) {
            return mLiteOrm.update(heartRate);
        }
    }

    /**
     * Returns LiteOrm's save result as a number, unlike the boolean of saveServerTrackId.
     */
    public long savePushMessage(PushMessage pm) {
        synchronized ((TrackExtDB.class)) {
            return mLiteOrm.save(pm);
        }
    }

    /**
     * 回收资源
     */
    public void recycle() {
        synchronized ((TrackExtDB.class)) {
            mLiteOrm.close();
        }
    }

    public VoicePlayProgress queryVoicePlayProgress(long trackId) {
        synchronized ((TrackExtDB.class)) {
            // Uses column _track_id, not the track_id column used for heart rates and mappings.
            ArrayList<VoicePlayProgress> t_in = mLiteOrm.query(QueryBuilder.create(VoicePlayProgress.class).whereEquals("_track_id", trackId));
            if (t_in != null && !t_in.isEmpty()) {
                return t_in.get(0);
            }
            return null;
        }
    }

    public boolean updateVoicePlayProgress(VoicePlayProgress progress) {
        synchronized ((TrackExtDB.class)) {
            return mLiteOrm.update(progress) > 0;
        }
    }

    public boolean insertVoicePlayProgress(VoicePlayProgress progress) {
        synchronized ((TrackDB.class)) {
            return mLiteOrm.insert(progress) > 0;
        }
    }

    public TrackMapping queryServerTrackMappingByServerMountId(String mountId) {
        synchronized ((TrackDB.class)) {
            ArrayList<TrackMapping> t_in = mLiteOrm.query(QueryBuilder.create(TrackMapping.class).whereEquals("server_track_id", mountId));
            if (t_in != null && !t_in.isEmpty()) {
                return t_in.get(0);
            }
            return null;
        }
    }

    /**
     * The row is keyed by trackId, so the table can hold only one point per track.
     */
    public boolean saveLastCalorieComputeTrackPoint(long trackPointId, long trackId) {
        synchronized ((TrackExtDB.class)) {
            LastCalorieComputePoint lac = new LastCalorieComputePoint(trackPointId, trackId);
            return mLiteOrm.save(lac) > 0;
        }
    }

    public boolean delLastCalorieComputeTrackPoint(long trackId) {
        synchronized ((TrackExtDB.class)) {
            return mLiteOrm.delete(WhereBuilder.create(LastCalorieComputePoint.class).equals("_track_id", trackId)) > 0;
        }
    }

    public long queryLastCalorieComputeTrackPoint(long trackId) {
        synchronized ((TrackExtDB.class)) {
            ArrayList<LastCalorieComputePoint> last = mLiteOrm.query(QueryBuilder.create(LastCalorieComputePoint.class)
                    .whereEquals("_track_id", trackId));

            if (last != null && !last.isEmpty()) {
                return last.get(0).trackPointId;
            }
            // -1 means there is no row for this track.
            return -1;
        }
    }

    /**
     * 最后计算卡路里消耗的轨迹点和对应的轨迹id
     */
    @Table("tab_last_calorie_compute_point")
    public static class LastCalorieComputePoint {

        /**
         * The code sets this primary key itself rather than having it generated, so the track id
         * alone identifies the row.
         */
        @PrimaryKey(AssignType.BY_MYSELF)
        @Column("_track_id")
        long trackId;

        @Column("_track_point_id")
        long trackPointId;

        public LastCalorieComputePoint(long trackPointId, long trackId) {
            this.trackPointId = trackPointId;
            this.trackId = trackId;
        }

        public LastCalorieComputePoint() {
        }
    }
}
