/*
 * Stores the user's switches (voice, sport and diet recommendations, auto lock) and the chosen
 * sport type as one row in table user_preferences through litesuits ORM annotations, and parcels
 * them for passing between components. Every switch defaults to true and the sport type to
 * SportType.MOUNT, so a fresh instance means everything on. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.belmemex.mountaineerin.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.alnelin.trackservice.SportType;

/**
 * 用户偏好数据
 * <ol>
 * <li>是否开启语音</li>
 * <li>是否开启运动建议</li>
 * </ol>
 */
@Table("user_preferences")
public class UserPreferences implements Parcelable {
    @Column("turn_audio")
    private boolean turnAudio = true;

    @Column("turn_sports_recommend")
    private boolean turnSportsRecommend = true;

    @Column("turn_diets_recommend")
    private boolean turnDietsRecommend = true;

    /**
     * 自动锁屏
     */
    @Column("turn_auto_lock")
    private boolean turnAutoLock = true;

    @Column("sport_type")
    private SportType sportType = SportType.MOUNT;

    /**
     * Auto-increment key; the constructors here never set it, so it stays 0 until assigned
     * elsewhere or read from a parcel.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    @Column("_id")
    private int id;

    public UserPreferences() {
    }

    /**
     * Sets only three switches; turnAutoLock stays true and sportType stays MOUNT from their
     * initializers.
     */
    public UserPreferences(boolean turnAudio, boolean turnSportsRecommend, boolean turnDietsRecommend) {
        this.turnAudio = turnAudio;
        this.turnSportsRecommend = turnSportsRecommend;
        this.turnDietsRecommend = turnDietsRecommend;

    }

    public boolean isTurnAudio() {
        return turnAudio;
    }

    public void setTurnAudio(boolean turnAudio) {
        this.turnAudio = turnAudio;
    }

    public boolean isTurnSportsRecommend() {
        return turnSportsRecommend;
    }

    public void setTurnSportsRecommend(boolean turnSportsRecommend) {
        this.turnSportsRecommend = turnSportsRecommend;
    }

    public boolean isTurnDietsRecommend() {
        return turnDietsRecommend;
    }

    public void setTurnDietsRecommend(boolean turnDietsRecommend) {
        this.turnDietsRecommend = turnDietsRecommend;
    }

    public SportType getSportType() {
        return sportType;
    }

    public boolean isTurnAutoLock() {
        return turnAutoLock;
    }

    public void setTurnAutoLock(boolean turnAutoLock) {
        this.turnAutoLock = turnAutoLock;
    }

    public void setSportType(SportType sportType) {
        this.sportType = sportType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as one byte, 1 or 0, and comes back true for any nonzero byte.
        dest.writeByte((byte) (this.turnAudio ? 1 : 0));
        dest.writeByte((byte) (this.turnSportsRecommend ? 1 : 0));
        dest.writeByte((byte) (this.turnDietsRecommend ? 1 : 0));
        dest.writeByte((byte) (this.turnAutoLock ? 1 : 0));
        // A null sportType is written as -1, otherwise as its ordinal. The reader maps -1 back to
        // null and indexes SportType.values() with anything else. A parcel written before
        // SportType constants are reordered or removed therefore decodes to a different type or
        // throws ArrayIndexOutOfBoundsException.
        dest.writeInt(this.sportType == null ? -1 : this.sportType.ordinal());
        dest.writeInt(this.id);
    }

    protected UserPreferences(Parcel in) {
        this.turnAudio = in.readByte() != 0;
        this.turnSportsRecommend = in.readByte() != 0;
        this.turnDietsRecommend = in.readByte() != 0;
        this.turnAutoLock = in.readByte() != 0;
        // Reads in the order written: four flag bytes, the sport type index, then id.
        int tmpSportType = in.readInt();
        this.sportType = tmpSportType == -1 ? null : SportType.values()[tmpSportType];
        this.id = in.readInt();
    }

    public static final Creator<UserPreferences> CREATOR = new Creator<UserPreferences>() {
        @Override
        public UserPreferences createFromParcel(Parcel source) {
            return new UserPreferences(source);
        }

        @Override
        public UserPreferences[] newArray(int size) {
            return new UserPreferences[size];
        }
    };

    @Override
    public String toString() {
        return "UserPreferences{" +
                "turnAudio=" + turnAudio +
                ", turnSportsRecommend=" + turnSportsRecommend +
                ", turnDietsRecommend=" + turnDietsRecommend +
                ", turnAutoLock=" + turnAutoLock +
                ", sportType=" + sportType +
                ", id=" + id +
                '}';
    }
}
