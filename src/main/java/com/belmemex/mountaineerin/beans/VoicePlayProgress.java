/*
 * Persists, in table tab_voice_Play_progress, how many voice prompts have played on each track,
 * keyed by the track id, and can be parceled as two longs. The public name constants match the
 * annotations, so queries written with them name the same table and columns.
 */
package com.belmemex.mountaineerin.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * 播放进度表
 */
@Table(VoicePlayProgress.TAB_NAME)
public class VoicePlayProgress implements Parcelable {
    public static final String TAB_NAME = "tab_voice_Play_progress";

    /**
     * 字段名称,轨迹id
     */
    public static final String COLUMN_TRACK_ID = "_track_id";

    /**
     * 字段名称,播放进度
     */
    public static final String COLUMN_PROGRESS = "_progress";

    /**
     * 轨迹id
     */
    @Column(COLUMN_TRACK_ID)
    @PrimaryKey(AssignType.BY_MYSELF)
    private long trackId;

    /**
     * 进度,该轨迹上已经播放到的语音条数
     */
    @Column(COLUMN_PROGRESS)
    private long progress;

    /**
     * The primary key uses AssignType.BY_MYSELF, so the key is the trackId passed in rather than
     * generated, and a track maps to at most one row. The no-argument constructor leaves trackId
     * at 0.
     */
    public VoicePlayProgress(long trackId, long progress) {
        this.trackId = trackId;
        this.progress = progress;
    }

    public long getTrackId() {
        return trackId;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes trackId then progress; the Parcel constructor reads the same two longs in that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.trackId);
        dest.writeLong(this.progress);
    }

    public VoicePlayProgress() {
    }

    protected VoicePlayProgress(Parcel in) {
        this.trackId = in.readLong();
        this.progress = in.readLong();
    }

    public static final Parcelable.Creator<VoicePlayProgress> CREATOR = new Parcelable.Creator<VoicePlayProgress>() {
        @Override
        public VoicePlayProgress createFromParcel(Parcel source) {
            return new VoicePlayProgress(source);
        }

        @Override
        public VoicePlayProgress[] newArray(int size) {
            return new VoicePlayProgress[size];
        }
    };
}
