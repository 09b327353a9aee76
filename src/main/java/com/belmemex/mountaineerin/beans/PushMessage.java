/*
 * Maps one push notification to a row of tab_push_message through LiteOrm's column annotations,
 * with a read flag that callers set while the other fields are only read back through getters.
 */
package com.belmemex.mountaineerin.beans;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * A push message's extras ({@code {"messageType":1,"mountId":"..","text":"..","time":<s>}}), kept
 * in the local database.
 */
@Table("tab_push_message")
public class PushMessage {

    /**
     * Assigned by the database as an auto-increment key, not by this class.
     */
    @Column("_id")
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;
    /**
     * see {@link com.belmemex.mountaineerin.constant.PushMessageConst}
     */
    @Column("message_type")
    private int messageType;
    /**
     * 服务器的轨迹id
     */
    @Column("mount_id")
    private String mountId;
    @Column("_text")
    private String text;
    /**
     * 推送时间,秒
     */
    @Column("_time")
    private long time;
    /**
     * A new object starts unread, since a boolean field defaults to false.
     */
    @Column("is_read")
    private boolean isRead;

    public int getMessageType() {
        return messageType;
    }

    public String getMountId() {
        return mountId;
    }

    public String getText() {
        return text;
    }

    /**
     * Seconds, not milliseconds: multiply by 1000 before passing it to code that takes epoch
     * millis, so 1500000000 becomes 1500000000000.
     */
    public long getTime() {
        return time;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }
}
