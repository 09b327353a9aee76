/*
 * Plain data holder for one message: sender icon address, read flag, title, body, send and receive
 * times, and a type code. Besides the Message getters and setters it adds getType and setType,
 * which the Message interface lacks, so code that needs the type must hold a MessageImpl.
 * Instances are rebuilt from a parcel through CREATOR and the Parcel constructor, which must read
 * fields in the same order writeToParcel writes them.
 */
package com.belmemex.mountaineerin.beans.conversation;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageImpl implements Message {

    private String iconAddress;//发送人头像
    private boolean isRead;//是否已读
    private String title;//消息标题
    private MessageBody message;//消息
    private long sendTime;//发送时间
    private long receivedTime;//接收时间
    /**
     * This field is only reachable through MessageImpl, not the Message interface, and it is
     * written last in the parcel.
     */
    private int type; // 消息类型

    public MessageImpl() {
    }

    /**
     * Stores every argument as given with no checks, so null strings and a null body are kept as
     * null.
     */
    public MessageImpl(String iocnRul, boolean read, String title, MessageBody message, long sendTime, long receivedTime, int type) {
        this.iconAddress = iocnRul;
        this.isRead = read;
        this.title = title;
        this.message = message;
        this.sendTime = sendTime;
        this.receivedTime = receivedTime;
        this.type = type;
    }

    /**
     * 获取图标
     *
     * @return 图标RUL
     */
    @Override
    public String getIconAddress() {
        return iconAddress;
    }

    /**
     * 设置图标
     *
     * @param iocnRul 图标URL
     */
    @Override
    public void setIconAddress(String iocnRul) {
        this.iconAddress = iocnRul;
    }

    /**
     * ConversationImpl.setMessages reads this flag to count unread messages.
     */
    @Override
    public boolean isRead() {
        return isRead;
    }

    /**
     * 设置已读状态
     *
     * @param read 是否已经读取
     */
    @Override
    public void setRead(boolean read) {
        this.isRead = read;

    }

    /**
     * 获取消息标题
     *
     * @return 标题
     */
    @Override
    public String getTitle() {
        return title;
    }

    /**
     * 设置消息标题
     *
     * @param title 标题
     */
    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 获取消息主体
     *
     * @return 消息主体
     */
    @Override
    public MessageBody getMessage() {
        return message;
    }

    /**
     * 设置消息主体
     *
     * @param message 消息主体
     */
    @Override
    public void setMessage(MessageBody message) {
        this.message = message;
    }

    /**
     * 获取消息发送时间
     *
     * @return 消息发送时间
     */
    @Override
    public long getSendTime() {
        return sendTime;
    }

    /**
     * 设置消息发送时间
     */
    @Override
    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * 获取消息接收时间
     *
     * @return 消息接收时间
     */
    @Override
    public long getReceivedTime() {
        return receivedTime;
    }

    /**
     * 设置消息接收时间
     *
     * @param receivedTime 接收时间
     */
    @Override
    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The read flag goes out as a byte, 1 for true and 0 for false. The body is written as a
     * nested Parcelable with flags 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.iconAddress);
        dest.writeByte(isRead ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeParcelable(this.message, 0);
        dest.writeLong(this.sendTime);
        dest.writeLong(this.receivedTime);
        dest.writeInt(this.type);
    }

    /**
     * Reads the fields back in exactly the write order. Any nonzero byte counts as read, and the
     * body is rebuilt with the MessageBody class loader.
     */
    protected MessageImpl(Parcel in) {
        this.iconAddress = in.readString();
        this.isRead = in.readByte() != 0;
        this.title = in.readString();
        this.message = in.readParcelable(MessageBody.class.getClassLoader());
        this.sendTime = in.readLong();
        this.receivedTime = in.readLong();
        this.type = in.readInt();
    }

    /**
     * This is the Creator that Android looks up to rebuild MessageImpl objects and arrays from a
     * parcel.
     */
    public static final Parcelable.Creator<MessageImpl> CREATOR = new Parcelable.Creator<MessageImpl>() {
        public MessageImpl createFromParcel(Parcel source) {
            return new MessageImpl(source);
        }

        public MessageImpl[] newArray(int size) {
            return new MessageImpl[size];
        }
    };
}
