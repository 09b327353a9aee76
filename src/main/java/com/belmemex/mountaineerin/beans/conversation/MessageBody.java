package com.belmemex.mountaineerin.beans.conversation;

import android.os.Parcelable;

import java.io.Serializable;

/**
 * 消息主体
 */
public interface MessageBody extends Parcelable,Serializable {

    /**
     * 获取文本内容
     *
     * @return 文本内容
     */
    String getText();

    /**
     * 设置文本内容
     *
     * @param text 文本内容
     */
    void setText(String text);

}
