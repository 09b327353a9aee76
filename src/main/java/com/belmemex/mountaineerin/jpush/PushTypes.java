/*
 * Holds the integer code for the user-conflict push message type.
 */
package com.belmemex.mountaineerin.jpush;

public class PushTypes {

    /**
     * 推送账号冲突
     */
    public static final int MESSAGE_TYPE_USER_CONFLICT = 1;
}
