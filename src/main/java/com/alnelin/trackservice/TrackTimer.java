/*
 * Keeps a stopwatch for track recording: start stamps the wall-clock start and launches a
 * java.util.Timer that fires every second, reporting total elapsed time and elapsed time minus
 * accumulated pauses to the tick listener. pause cancels the timer and keeps a PausePoint holding
 * the current time; resume adds the gap since that point to pausedTime and relaunches the timer.
 * Every method that changes the timing fields or the timer holds the TrackTimer class lock, so
 * these changes are serialized against the tick thread and against every other instance. The start
 * time, accumulated pause and open pause point can be snapshotted into a TrackTimeRecord, which is
 * mapped to a LiteOrm table and is parcelable, and later restored.
 */
package com.alnelin.trackservice;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Mapping;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.enums.Relation;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 秒表
 * 功能:用于记录轨迹时的计时.
 */
public class TrackTimer {
    /**
     * Tick period in milliseconds; the first tick fires with no delay.
     */
    private static final long TIMER_INTERVAL = 1000;
    private final TrackService mTrackService;
    private long startTime;//开始时间
    /**
     * Running timer, or null while paused, stopped or recycled; launchTimer replaces it, so at
     * most one timer per instance is ticking.
     */
    private Timer mTimer;
    /**
     * Non-null only while paused; holds the wall-clock ms at which pause stopped the timer.
     */
    private PausePoint pausePoint;//暂停点
    /**
     * Only resume adds to it; resetState clears it and restoreTimeRecord overwrites it. Each tick
     * subtracts it from elapsed time to give the valid time.
     */
    private long pausedTime;//累计暂停时间
    private onTickListener mOnTickListener;


    public TrackTimer(TrackService trackService) {
        mTrackService = trackService;
    }

    /**
     * 开始计时
     */
    public void start() {
        synchronized (TrackTimer.class) {
            // Only the start stamp is reset; pausedTime and pausePoint keep their values, so call
            // resetState first for a fresh track.
            this.startTime = System.currentTimeMillis();

            launchTimer();
        }

    }

    /**
     * 开始定时器
     */
    private void launchTimer() {
        // Cancel any timer still running so a repeated start or resume does not leave two timers
        // ticking; failures while cancelling are ignored.
        if (mTimer != null) {
            try {
                mTimer.cancel();
                mTimer.purge();
                mTimer = null;
            } catch (Exception ignore) {
            }
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread, so the listener is called off the main
                // thread.
                if (mOnTickListener != null) {
                    synchronized (TrackTimer.class) {
                        // The local named startTime holds elapsed ms: started at 1000, now 61000
                        // and pausedTime 15000 gives onTick(1000, 60000, 45000).
                        long startTime = System.currentTimeMillis() - TrackTimer.this.startTime;
                        mOnTickListener.onTick(TrackTimer.this.startTime, startTime, startTime - pausedTime);
                    }
                }
            }
        }, 0, TIMER_INTERVAL);
    }

    /**
     * 暂停计时
     */
    public void pause() {
        synchronized (TrackTimer.class) {
            if (mTimer != null) {
                // Only recorded while the timer runs, so a second pause keeps the first pause
                // stamp.
                pausePoint = new PausePoint(System.currentTimeMillis());
                try {
                    mTimer.cancel();
                    mTimer.purge();
                    mTimer = null;
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * 恢复计时
     */
    public void resume() {
        synchronized (TrackTimer.class) {
            if (pausePoint != null) {
                // Fold the pause gap into the total: paused at 10000 and resumed at 25000 adds
                // 15000. A pause point brought back by restoreTimeRecord is measured the same way,
                // from its saved stamp.
                pausedTime += (System.currentTimeMillis() - pausePoint.pauseTimeStamp);
            }
            // Cleared even when it was already null, so resume without a prior pause only
            // relaunches the timer.
            pausePoint = null;
            launchTimer();
        }
    }

    /**
     * 停止计时
     */
    public void stop() {
        // Stopping is the same as pausing: the timer is cancelled and a pause point is kept, so a
        // later resume continues the count.
        pause();
    }

    /**
     * The listener is read on each tick without the lock; setting null silences ticks but leaves
     * the timer running.
     */
    public void setTickListener(onTickListener onTickListener) {
        mOnTickListener = onTickListener;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Written without the lock; the next tick measures elapsed time from this value.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public TrackTimeRecord buildTimeRecord() {
        synchronized (TrackTimer.class) {
            // trackId stays 0 in the snapshot and the PausePoint object is shared, not copied.
            return new TrackTimeRecord(startTime, pausedTime, pausePoint);
        }
    }

    public void restoreTimeRecord(TrackTimeRecord trackTimeRecord) {
        synchronized (TrackTimer.class) {
            // A null record is ignored. No timer is started here; call resume to restart ticking
            // and count an open pause.
            if (trackTimeRecord != null) {
                this.pausedTime = trackTimeRecord.pausedTime;
                this.pausePoint = trackTimeRecord.pausePoint;
                this.startTime = trackTimeRecord.startTime;
            }
        }

    }

    /**
     * 注销时回收,计时器类容易导致内存泄露
     */
    public void recycle() {
        synchronized (TrackTimer.class) {
            if (mTimer != null) {
                // Unlike pause, no PausePoint is recorded and the timing fields are left as they
                // are.
                mTimer.cancel();
                mTimer.purge();
                mTimer = null;
            }
        }
    }

    /**
     * Called about once a second on the timer thread with the start stamp, total elapsed ms and
     * elapsed ms minus paused time.
     */
    public interface onTickListener {
        /**
         * @param startTime         开始时间戳
         * @param toStartTime       总耗时
         * @param toStartValidTime  有效耗时
         */
        void onTick(long startTime, long toStartTime, long toStartValidTime);
    }

    /**
     * 重置开始暂停记录
     */
    public void resetState() {
        synchronized (TrackTimer.class) {
            // Any running timer is left untouched.
            this.startTime = 0;
            this.pausedTime = 0;
            this.pausePoint = null;
        }

    }


    /**
     * 计时器的暂停点 恢复点也需要被记录,以便恢复暂停 恢复计数时 暂停点与恢复点之间的时间也应该记入总数
     */
    @Table("tab_track_time_record")
    public static class TrackTimeRecord implements Parcelable {

        /**
         * Primary key supplied by the caller; buildTimeRecord leaves it 0, so set it with
         * setTrackId before saving.
         */
        @Column("track_id")
        @PrimaryKey(AssignType.BY_MYSELF)
        private long trackId;
        @Column("start_time")
        private long startTime;//轨迹开始的时间戳

        @Column("paused_time")
        private long pausedTime;//暂停的累计时间

        /**
         * Stored as a one-to-one relation to a tab_pause_point row; null when the snapshot was
         * taken while not paused.
         */
        @Column("_pause_point")
        @Mapping(Relation.OneToOne)
        private PausePoint pausePoint;//暂停点,暂停计数时使用

        /**
         * pauseTime is the accumulated paused ms, not a timestamp.
         */
        public TrackTimeRecord(long startTime, long pauseTime, PausePoint pausePoint) {
            this.startTime = startTime;
            this.pausedTime = pauseTime;
            this.pausePoint = pausePoint;
        }

        public TrackTimeRecord() {
        }

        /**
         * Reads fields in the exact order writeToParcel writes them; changing one side requires
         * the same change on the other.
         */
        protected TrackTimeRecord(Parcel in) {
            trackId = in.readLong();
            startTime = in.readLong();
            pausedTime = in.readLong();
            pausePoint = in.readParcelable(PausePoint.class.getClassLoader());
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getPausedTime() {
            return pausedTime;
        }

        public void setPausedTime(long pausedTime) {
            this.pausedTime = pausedTime;
        }

        public PausePoint getPausePoint() {
            return pausePoint;
        }

        public void setPausePoint(PausePoint pausePoint) {
            this.pausePoint = pausePoint;
        }

        public long getTrackId() {
            return trackId;
        }

        public void setTrackId(long trackId) {
            this.trackId = trackId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(trackId);
            dest.writeLong(startTime);
            dest.writeLong(pausedTime);
            // Null is allowed and reads back as null.
            dest.writeParcelable(pausePoint, 0);
        }

        public static final Parcelable.Creator<TrackTimeRecord> CREATOR = new Parcelable.Creator<TrackTimeRecord>() {
            @Override
            public TrackTimeRecord createFromParcel(Parcel source) {
                return new TrackTimeRecord(source);
            }

            @Override
            public TrackTimeRecord[] newArray(int size) {
                return new TrackTimeRecord[size];
            }
        };
    }

    /**
     * 计时器的暂停点,恢复点也需要被记录,以便恢复暂停
     * 恢复计数时 暂停点与恢复点之间的时间也应该记入总数
     */
    @Table("tab_pause_point")
    public static class PausePoint implements Parcelable {

        /**
         * Auto-assigned by LiteOrm on insert; not parceled, so a PausePoint read from a Parcel has
         * id 0.
         */
        @Column("_id")
        @PrimaryKey(AssignType.AUTO_INCREMENT)
        private long id;

        /**
         * Wall-clock ms at which pause was called; resume subtracts it from the current time.
         */
        @SuppressWarnings("all")
        @Column("_pause_time_stamp")
        private long pauseTimeStamp;

        public PausePoint(long pauseTimeStamp) {
            this.pauseTimeStamp = pauseTimeStamp;
        }

        public PausePoint() {
        }

        protected PausePoint(Parcel in) {
            pauseTimeStamp = in.readLong();
        }

        public long getPauseTimeStamp() {
            return pauseTimeStamp;
        }

        public void setPauseTimeStamp(long pauseTimeStamp) {
            this.pauseTimeStamp = pauseTimeStamp;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(pauseTimeStamp);
        }

        public static final Parcelable.Creator<PausePoint> CREATOR = new Parcelable.Creator<PausePoint>() {
            @Override
            public PausePoint createFromParcel(Parcel source) {
                return new PausePoint(source);
            }

            @Override
            public PausePoint[] newArray(int size) {
                return new PausePoint[size];
            }
        };
    }
}
