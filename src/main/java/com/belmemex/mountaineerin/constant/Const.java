/*
 * Adds app constants on top of com.alnelin.common.consts.Const: time spans, distances in metres,
 * map line styling, the extension database name, kilometre voice prompts and calorie factors.
 * SECOND is 1000, so every long time value here is in milliseconds; for example,
 * CHECK_TRACK_INTERVAL is 3 * 60000 = 180000.
 */
package com.belmemex.mountaineerin.constant;

import android.graphics.Color;

import com.alnelin.common.beans.LatLng;

import java.util.HashMap;

public class Const extends com.alnelin.common.consts.Const {

    /**
     * 秒
     */
    public static final long SECOND = 1 * 1000;
    /**
     * 毫秒
     */
    public static final long MILLI_SECOND = 1;
    /**
     * 米
     */
    public static final long M = 1;
    /**
     * 千米
     */
    public static final long KM = M * 1000;
    /*
    * 分钟
    * */
    public static final long MINUTE = SECOND * 60;

    /**
     * Float forms keep divisions of elapsed milliseconds fractional. HOUR works out to 3,600,000.
     */
    public static final float MINUTE_F = 60*1000.0f;

    public static final float HOUR = MINUTE_F*60;

    public static final long COMPLETED_OUT_DATE_INTERVAL = 10 * SECOND;


    public static final float LINE_WIDTH = 5f;
    public static final int LINE_COLOR = Color.parseColor("#19FF00");

    public static final float ZINDEX = 3.0f;

    /**
     * TrackExtDB passes this name to LiteOrm as its database.
     */
    public static final String DB_TRACK_EXT = "db_track_ext";


    /**
     * Keyed by whole kilometres climbed: 1, 2, 3, 5, 8 and 10. Other counts have no entry, so a
     * lookup for 4 returns null. The static block below fills it once.
     */
    public static final HashMap<Integer, String> DEFAULT_VOICE_PLAY_LIST = new HashMap<Integer, String>();

    public static final long HEART_RATE_TEST_TIME = 16 * SECOND;

    public static final long CHECK_TRACK_INTERVAL = 3 * MINUTE;

    static {
        DEFAULT_VOICE_PLAY_LIST.put(1, "您已登山1公里，加油哦！");
        DEFAULT_VOICE_PLAY_LIST.put(2, "您已登山2公里，加油哦！");
        DEFAULT_VOICE_PLAY_LIST.put(3, "您已登山3公里，请补充水分！");
        DEFAULT_VOICE_PLAY_LIST.put(5, "您已登山5公里，太棒啦，加油！");
        DEFAULT_VOICE_PLAY_LIST.put(8, "您已登山8公里，太棒啦，加油！");
        DEFAULT_VOICE_PLAY_LIST.put(10, "您已登山10公里，太棒啦，加油！");
    }


    public static final long SPORT_HEART_RATE_POWER_TEST_KILL_SELF_INTERVAL = 60 * SECOND;

    public static final long SPORT_RESUME_BETWEEN_INTERVAL = 45 * SECOND;

    /*千卡  低于山顶的比例*/
    public static final float TO_UP = 0.1349f;
    public static final float TO_DOWN = 0.0658f;
    public static final float LINEAR = 0.0100f;
    /**
     * 1 * MINUTE, so 60000 ms between calorie computations.
     */
    public static final long CALORIE_COMPUTE_INTERVAL = 1 * MINUTE;


    public static final int SPORT_UPLOAD_THREAD_NUM = 3;


    public static final LatLng CHONG_QING_XIU_SHAN = new LatLng(28.442695, 108.981543, null);
}
