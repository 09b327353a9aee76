/*
 * Persists, through litesuits ORM annotations, one row in table tab_track_mapping linking a track
 * id kept on the server to the track id in the local database. The row can also be parceled
 * between Android components.
 */
package com.belmemex.mountaineerin.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("tab_track_mapping")
public class TrackMapping implements Parcelable {
    public static final String COLUMN_SERVER_ID = "server_track_id";
    /**
     * Row key filled by auto-increment per its annotation; the two-argument constructor leaves it
     * at 0.
     */
    @Column("_id")
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;
    /**
     * 服务器存储的轨迹id
     */
    @Column(COLUMN_SERVER_ID)
    private String serverTrackId;
    /**
     * 本地数据库存储的轨迹id
     */
    @Column("track_id")
    private long trackId;

    public TrackMapping(String serverTrackId, long trackId) {
        this.serverTrackId = serverTrackId;
        this.trackId = trackId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getServerTrackId() {
        return serverTrackId;
    }

    public void setServerTrackId(String serverTrackId) {
        this.serverTrackId = serverTrackId;
    }

    public long getTrackId() {
        return trackId;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    @Override
    public String toString() {
        return "TrackMapping{" +
                "id=" + id +
                ", serverTrackId='" + serverTrackId + '\'' +
                ", trackId=" + trackId +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, serverTrackId, trackId; the Parcel constructor must read these three in the same
     * order and types, so both change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.serverTrackId);
        dest.writeLong(this.trackId);
    }

    /**
     * No-argument constructor leaves serverTrackId null and both ids 0.
     */
    public TrackMapping() {
    }

    protected TrackMapping(Parcel in) {
        this.id = in.readLong();
        this.serverTrackId = in.readString();
        this.trackId = in.readLong();
    }

    public static final Parcelable.Creator<TrackMapping> CREATOR = new Parcelable.Creator<TrackMapping>() {
        @Override
        public TrackMapping createFromParcel(Parcel source) {
            return new TrackMapping(source);
        }

        @Override
        public TrackMapping[] newArray(int size) {
            return new TrackMapping[size];
        }
    };
}
