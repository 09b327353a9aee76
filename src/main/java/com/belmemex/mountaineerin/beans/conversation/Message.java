package com.belmemex.mountaineerin.beans.conversation;

import android.os.Parcelable;

import java.io.Serializable;

/**
 * 消息
 */
public interface Message extends Parcelable, Serializable {
    /**
     * 获取图标
     *
     * @return 图标RUL
     */
    String getIconAddress();

    /**
     * 设置图标
     *
     * @param iocnUrl 图标URL
     */
    void setIconAddress(String iocnUrl);

    /**
     * 是否已读
     *
     * @return true表示已经被读取
     */
    boolean isRead();

    /**
     * 设置已读状态
     *
     * @param read 是否已经读取
     */
    void setRead(boolean read);

    /**
     * 获取消息标题
     *
     * @return 标题
     */
    String getTitle();

    /**
     * 设置消息标题
     *
     * @param title 标题
     */
    void setTitle(String title);

    /**
     * 获取消息主体
     *
     * @return 消息主体
     */
    MessageBody getMessage();

    /**
     * 设置消息主体
     *
     * @param message 消息主体
     */
    void setMessage(MessageBody message);

    /**
     * 获取消息发送时间
     *
     * @return 消息发送时间
     */
    long getSendTime();

    /**
     * 设置消息发送时间
     */
    void setSendTime(long sendTime);

    /**
     * 获取消息接收时间
     *
     * @return 消息接收时间
     */
    long getReceivedTime();

    /**
     * 设置消息接收时间
     *
     * @param receivedTime 接收时间
     */
    void setReceivedTime(long receivedTime);
}
