/*
 * Stores tracks, their track points, the track-to-point mapping rows and TrackTimer time records
 * in one database, "track_db", through two LiteOrm instances opened on it. The cascade instance
 * serves nearly every call, and the single instance serves the query for tracks not yet uploaded.
 * Nearly every method locks TrackDB.class, so all instances share one lock, and because the lock
 * is reentrant, methods that call each other, such as saveTimeRecord, do not block themselves. New
 * row ids are recovered by reading back the row with the highest _id. Column names from callers
 * are checked against Track's table metadata before they go into a where clause or update.
 */
package com.alnelin.trackservice;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.TableManager;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ColumnsValue;
import com.litesuits.orm.db.model.EntityTable;
import com.alnelin.trackservice.beans.Track;
import com.alnelin.trackservice.beans.TrackPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹的数据库操作相关
 */
public class TrackDB {

    /**
     * 表示升序
     */
    public static final String ORDER_BY_ASC = "asc";
    /**
     * 表示降序
     */
    public static final String ORDER_BY_DESC = "desc";

    /**
     * 数据库名称
     */
    private final String DB_NAME = "track_db";
    private Context mContext;
    private LiteOrm mCascadeLiteOrm;
    private final LiteOrm mSingleLiteOrm;

    public TrackDB(Context context) {
        mContext = context;
        // Both instances are opened with the application context, not the one passed in.
        mCascadeLiteOrm = LiteOrm.newCascadeInstance(mContext.getApplicationContext(), DB_NAME);
        mSingleLiteOrm = LiteOrm.newSingleInstance(mContext.getApplicationContext(), DB_NAME);
    }

    /**
     * 向数据库插入一条轨迹记录
     *
     * @param track 新插入的记录
     * @return 新插入的数据记录ID
     */
    public long insertTrack(Track track) {
        synchronized (TrackDB.class) {
            List<TrackPoint> points = track.getPoints();
            // The points are detached so the cascade insert writes only the track row; they are
            // inserted and linked one by one below.
            track.setPoints(null); // 置空轨迹点集合
            long affectRows = mCascadeLiteOrm.insert(track);
            if (points != null) {
                //为关联嵌套对象赋值主键
                for (TrackPoint tp : points) {
                    // A point whose insert fails (-1) is skipped and left unlinked, and the track
                    // insert still goes on.
                    long insertedTp = insertTrackPoint(tp);
                    if (insertedTp != -1) {
                        tp.setId(insertedTp); // 为轨迹点设置id
                        insertTrackPointRecordToMappingTab(track.getId(), tp.getId()); // 向轨迹,轨迹点中间表插入数据
                    }
                }
            }
            // Puts the original list back so the caller's Track object is unchanged.
            track.setPoints(points);
            long id;
            if (affectRows > 0) {
                // The id is read back as the newest _id, which is this track only if no other
                // insert into the table ran in between; the class lock covers inserts made through
                // this class.
                Track trackAct = queryLast(Track.class); // 得到刚刚插入对象
                id = trackAct == null ? -1 : trackAct.getId(); // 返回插入轨迹的id
            } else {
                id = -1;
            }
            return id;
        }
    }

    /**
     * 插入一条数据到轨迹点中,并返回轨迹点的ID号
     *
     * @param trackPoint 轨迹点对象
     * @return 轨迹点ID,失败为-1
     */
    public long insertTrackPoint(TrackPoint trackPoint) {
        synchronized (TrackDB.class) {
            long affectRows = mCascadeLiteOrm.insert(trackPoint);
            if (affectRows > 0) {
                // Reads the id back the same way as insertTrack, as the point with the highest
                // _id.
                trackPoint = queryLast(TrackPoint.class); // 查询最后插入的轨迹点
                return trackPoint == null ? -1 : trackPoint.getId();
            }
            return -1;
        }
    }

    /**
     * 更新轨迹记录
     *
     * @param track 轨迹对象
     * @return 操作成功与否标识
     */
    public boolean updateTrack(Track track) {
        synchronized (TrackDB.class) {
            return mCascadeLiteOrm.update(track) > 0;
        }
    }


    /**
     * 插入一条轨迹在关系记录到关系映射表中
     *
     * @param pk 轨迹主键
     * @param fk 轨迹点主键
     * @return 成功与否标识
     */
    public boolean insertTrackPointRecordToMappingTab(long pk, long fk) {
        synchronized (TrackDB.class) {
            SQLiteDatabase db = mCascadeLiteOrm.getWritableDatabase();
            EntityTable fromTab = TableManager.getTable(Track.class);
            EntityTable toTab = TableManager.getTable(TrackPoint.class);
            String mappingTable = TableManager.getMapTableName(fromTab, toTab);
            // The mapping table is checked or created first, so the raw insert below has a table
            // to write into.
            mCascadeLiteOrm.getTableManager().checkOrCreateMappingTable(db, mappingTable, fromTab.name, toTab.name);
            ContentValues values = new ContentValues();
            // The mapping table's two columns are named after the two entity tables, and each row
            // pairs one track key with one point key.
            values.put(toTab.name, fk);
            values.put(fromTab.name, pk);
            // SQLiteDatabase.insert returns the new row id or -1 on error, so only a positive id
            // counts as success.
            return mCascadeLiteOrm.getWritableDatabase().insert(mappingTable, null, values) > 0;
        }
    }

    /**
     * 根据ID更新指定数据库中的列.此方法可以执行多次
     *
     * @param columns 需要更新的列
     * @param values  列对应的数据
     * @return 操作成功与否标识
     */
    public boolean updateTrackColumnsById(long id, String[] columns, Object[] values) {
        synchronized (TrackDB.class) {
            // If any name is not a Track column the whole update is refused, so nothing is written
            // with a bad name.
            if (!areTrackColumns(columns)) {
                return false;
            }
            boolean isSuccess;
            isSuccess = mCascadeLiteOrm.update(WhereBuilder.create(Track.class)
                    .where(String.format(" %s = ? ", "_id"), id), new ColumnsValue(columns, values), null) > 0;
            return isSuccess;
        }
    }


    /**
     * 更新数据库的某条数据的状态
     *
     * @param id    更新数据的id
     * @param state 更新成什的目的状态
     * @return 操作成功与否标识
     */
    public boolean updateTrackState(long id, final Track.State state) {
        boolean isSuccess;
        synchronized (TrackDB.class) {
            ColumnsValue cv = new ColumnsValue(new String[]{"_state"}, new Object[]{state});
            isSuccess = mCascadeLiteOrm.update(WhereBuilder.create(Track.class).where("_id = ? ", new Object[]{id}), cv, null) > 0;
        }
        return isSuccess;
    }


    /**
     * 删除指定轨迹记录
     *
     * @param id 轨迹记录的id号
     * @return 操作成功与否标识
     */
    public boolean deleteTrack(long id) {
        synchronized (TrackDB.class) {
            Track track = new Track();
            // A bare Track carrying only the id is enough, since the delete has only that id to go
            // by.
            track.setId(id);
            return mCascadeLiteOrm.delete(track) > 0;
        }
    }

    /**
     * 删除指定轨迹记录
     *
     * @param track 轨迹记录
     * @return 操作成功与否标识
     */
    public boolean deleteTrack(Track track) {
        synchronized (TrackDB.class) {
            return mCascadeLiteOrm.delete(track) > 0;
        }
    }

    /**
     * 清空轨迹记录表
     *
     * @return 成功过否
     */
    public boolean deleteAll() {
        synchronized (TrackDB.class) {
            // An already empty table affects 0 rows, so this returns false.
            return mCascadeLiteOrm.deleteAll(Track.class) > 0;
        }
    }

    /**
     * 查询最后一条指定表的记录
     *
     * @param clzz 记录所属类型
     * @return 最后一条记录,没有则为null
     */
    public <T> T queryLast(Class<T> clzz) {
        synchronized (TrackDB.class) {
            // Sorting by _id descending and limiting to one row yields the newest row; an empty
            // table gives null.
            ArrayList<T> lastRecord = mCascadeLiteOrm.query(QueryBuilder.create(clzz).appendOrderDescBy("_id").limit(0, 1));
            return (lastRecord == null || lastRecord.isEmpty() || lastRecord.size() != 1) ? null : lastRecord.get(0);
        }
    }

    /**
     * 根据轨迹Id查询
     *
     * @param id 轨迹ID
     * @return 轨迹对象
     */
    public Track queryTrackById(long id) {
        synchronized (TrackDB.class) {
            return mCascadeLiteOrm.queryById(id, Track.class);
        }
    }

    /**
     * 查询指定轨迹的时间记录
     *
     * @param trackId 轨迹ID
     * @return 轨迹时间记录
     */
    public TrackTimer.TrackTimeRecord queryTimeRecordByTrackId(long trackId) {
        synchronized (TrackDB.class) {
            ArrayList<TrackTimer.TrackTimeRecord> result = mCascadeLiteOrm.query(QueryBuilder.create(TrackTimer.TrackTimeRecord.class).where("track_id = ? ", trackId));
            // If several rows share the track_id, only the first one returned is used.
            return (result == null || result.isEmpty()) ? null : result.get(0);
        }
    }

    public boolean insertTimeRecord(TrackTimer.TrackTimeRecord trackTimeRecord) {
        synchronized (TrackDB.class) {
            return mCascadeLiteOrm.insert(trackTimeRecord) > 0;
        }
    }

    public boolean updateTimeRecord(TrackTimer.TrackTimeRecord trackTimeRecord) {
        synchronized (TrackDB.class) {
            return mCascadeLiteOrm.update(trackTimeRecord) > 0;
        }
    }

    /**
     * 保存轨迹时间记录,不存在则插入,存在则更新
     *
     * @param trackTimeRecord 轨迹时间记录
     * @return 操作成功与否标识
     */
    public boolean saveTimeRecord(TrackTimer.TrackTimeRecord trackTimeRecord) {
        synchronized (TrackDB.class) {
            // Acts as insert-or-update: with no stored record for the track id it inserts,
            // otherwise it updates. The nested calls reenter the same lock.
            TrackTimer.TrackTimeRecord track = queryTimeRecordByTrackId(trackTimeRecord.getTrackId());
            return track == null ? insertTimeRecord(trackTimeRecord) : updateTimeRecord(trackTimeRecord);
        }
    }

    /**
     * 根据轨迹ID删除时间记录
     *
     * @param trackId 轨迹id
     * @return 成功与否标识
     */
    public boolean deleteTimeRecordByTrackId(long trackId) {
        synchronized (TrackDB.class) {
            // The track id is bound as a string argument to the where clause.
            return mCascadeLiteOrm.delete(WhereBuilder.create(TrackTimer.TrackTimeRecord.class).where("  track_id = ? ", new String[]{String.valueOf(trackId)})) > 0;
        }
    }

    /**
     * 查询所有轨迹
     *
     * @return 轨迹记录集合
     */
    public List<Track> queryTracks() {
        return mCascadeLiteOrm.query(Track.class);
    }

    /**
     * 使数据库失效
     */
    public void recycle() {
        synchronized (TrackDB.class) {
            if (mCascadeLiteOrm != null) {
                // After recycle the cascade instance is null, so no other method may be called on
                // this object.
                try {
                    mCascadeLiteOrm.close();
                    mSingleLiteOrm.close();
                } catch (Exception ignored) {
                }
                mCascadeLiteOrm = null;
            }
            mContext = null;
        }
    }

    /**
     * 更新轨迹点
     *
     * @param trackPoint 轨迹点对象
     * @return 操作成功与否标识
     */
    public boolean updateTrackPoint(TrackPoint trackPoint) {
        synchronized (TrackDB.class) {
            return mCascadeLiteOrm.update(trackPoint) > 0;
        }
    }

    /**
     * 查询指定条件下的轨迹对象集合
     *
     * @param columns 需要比较的列
     * @param values  比较的值
     * @return 轨迹对象集合
     */
    public ArrayList<Track> queryTrackByWhere(String[] columns, Object[] values, @Nullable String orderByColumn, @Nullable String orderByMethod, int limitStart, int limitEnd) {
        synchronized (TrackDB.class) {
            // Unknown filter or order columns yield an empty list, not null; an empty or null
            // orderByColumn skips the order check.
            if (!areTrackColumns(columns) || (!TextUtils.isEmpty(orderByColumn) && !isTrackColumn(orderByColumn))) {
                return new ArrayList<>();
            }
            QueryBuilder<Track> qb = QueryBuilder.create(Track.class);
            StringBuilder sb = new StringBuilder();
            // Builds equality terms joined by AND; for columns {"_owner", "is_uploaded"} the
            // clause is "_owner = ?  AND is_uploaded = ? ", and values bind in the same order.
            for (int i = 0; i < columns.length; i++) {
                sb.append(columns[i]).append(" = ? ");
                if (i + 1 < columns.length) {
                    sb.append(" AND ");
                }
            }
            qb.where(sb.toString(), values);
            if (!TextUtils.isEmpty(orderByColumn)) {
                // Anything other than "asc", compared ignoring case and including null, sorts
                // descending.
                if (ORDER_BY_ASC.equalsIgnoreCase(orderByMethod)) {
                    qb.appendOrderAscBy(orderByColumn);
                } else {
                    qb.appendOrderDescBy(orderByColumn);
                }
            }

            // -1 means "not given": with both set both go to limit(start, end), with only
            // limitStart set it becomes the whole limit clause, and with limitStart at -1 no limit
            // is applied.
            if (limitEnd != -1 && limitStart != -1) {
                qb.limit(limitStart, limitEnd);
            } else if (limitStart != -1) {
                qb.limit(String.valueOf(limitStart));
            }
            return mCascadeLiteOrm.query(qb);
        }
    }

    /**
     * 删除指定条件的轨迹数据
     *
     * @param columns 需要删除的条件列
     * @param values  需要删除的条件值
     * @return 成功与否标志
     */
    public boolean deleteTrackByWhere(String[] columns, Object[] values) {
        synchronized (TrackDB.class) {
            if (!areTrackColumns(columns)) {
                return false;
            }
            // The where clause is built the same way as in queryTrackByWhere, and false means no
            // row matched or a column was rejected.
            WhereBuilder qb = WhereBuilder.create(Track.class);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < columns.length; i++) {
                sb.append(columns[i]).append(" = ? ");
                if (i + 1 < columns.length) {
                    sb.append(" AND ");
                }
            }
            qb.where(sb.toString(), values);
            return mCascadeLiteOrm.delete(qb) > 0;
        }
    }


    /**
     * 判断给定的列是否都是轨迹表中的列
     */
    private static boolean areTrackColumns(String[] columns) {
        // An empty array passes, so an empty column list is accepted by the callers.
        for (String column : columns) {
            if (!isTrackColumn(column)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断给定的列是否是轨迹表中的列
     */
    private static boolean isTrackColumn(String column) {
        if (column == null) {
            return false;
        }
        EntityTable table = TableManager.getTable(Track.class);
        // The key column is compared ignoring case, then each name in the table's property map.
        if (table.key != null && column.equalsIgnoreCase(table.key.column)) {
            return true;
        }
        if (table.pmap != null) {
            for (String name : table.pmap.keySet()) {
                if (column.equalsIgnoreCase(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 查询那些还未在数据库中进行关联查询的轨迹(在sqlite中还未和轨迹点进行关联)且是未上次的轨迹信息
     *
     * @param owner 所有者
     * @return 轨迹集合
     */
    public List<Track> queryTrackNoMappingAndNotUpload(String owner) {
        synchronized (TrackDB.class) {
            // Runs on the single-table instance and returns the given owner's completed,
            // not-uploaded tracks, newest start time first.
            return mSingleLiteOrm.query
                    (QueryBuilder.create(Track.class)
                            .where(String.format("%s = ? AND %s = ? AND %s = ? ", "is_uploaded", "_owner", "is_completed")
                                    , false, owner, true)
                            .appendOrderDescBy("_start_time"));
        }
    }
}
