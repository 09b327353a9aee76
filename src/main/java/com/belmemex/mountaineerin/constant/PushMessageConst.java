package com.belmemex.mountaineerin.constant;

/**
 * 推送常量
 */
public class PushMessageConst {

    /**
     * 这个键对应的值取值范围为{@link #MESSAGE_HEART_EVALUATION},{@link #PLAY_MESSAGE_VOICE},{@link #MESSAGE_DIET_RECOMMEND}.{@link #MESSAGE_SPORT_RECOMMEND}
     *
     */
    public static final String MESSAGE_TYPE_KEY="messageType";
    /**
     * 心脏评测
     */
    public static final int MESSAGE_HEART_EVALUATION = 1;
    /**
     * 播放语音消息，接收方解析后进行语音播放
     */
    public static final int PLAY_MESSAGE_VOICE = 2;
    /**
     * 饮食推荐
     */
    public static final int MESSAGE_DIET_RECOMMEND = 3;
    /**
     * 登山运动推荐
     */
    public static final int MESSAGE_SPORT_RECOMMEND = 4;

    /**
     * 超时时间 半小时
     */
    public static final long PUSH_MESSAGE_OUT_DATE = 30 * 60 * 1000;
}
