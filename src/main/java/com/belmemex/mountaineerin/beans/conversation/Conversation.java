package com.belmemex.mountaineerin.beans.conversation;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 对话
 */
public interface Conversation extends Parcelable, Serializable {

    /**
     * 获取未读消息个数
     */
    int getUnreadNumber();

    /**
     * 设置未读个数
     */
    void setUnreadNumber(int num);

    /**
     * 获取最后一条消息
     */
    Message getLastMessage();

    /**
     * 设置最后一条消息
     */
    void setLastMessage(Message last);

    /**
     * 获取一会话的所有消息
     */
    ArrayList<Message> getMessages();

    /**
     * 设置消息集合
     */
    void setMessages(ArrayList<? extends Message> full);

}
