/*
 * Static helpers that apply a digit font to text views, estimate calories burned and find the
 * largest or smallest value in an altitude list. The track estimate splits a track at its highest
 * point. Time from the track's start to that point is charged at the climbing rate, and time from
 * that point to the last point at the descending rate. Both parts go through the per-minute
 * formula in the first getCalorie.
 */
package com.belmemex.mountaineerin.utils;

import android.widget.TextView;

import com.alnelin.common.utils.ALog;
import com.alnelin.common.utils.CommonUtils;
import com.alnelin.trackservice.beans.Track;
import com.alnelin.trackservice.beans.TrackPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Utils {
    private static final String TAG = "Utils";

    /**
     * 为多个文本控件应用数字字体
     *
     * @param tvs
     */
    public static void applyDigitFonts(TextView... tvs) {
        ALog.e(TAG, "applyDigitFonts -> " + Arrays.toString(tvs));
        for (TextView tv : tvs) {
            applyDigitFont(tv);
        }
    }

    public static void applyDigitFont(TextView tv) {
        CommonUtils.applyFont(tv, "font.TTF");
    }

    /**
     * 计算卡路里
     *
     * @param min       运动时间,单位分钟
     * @param weightKg  体重 单位,千克
     * @param isToUp 上升做卡路里,下降卡路里
     * @return 返回卡路里
     */
    public static float getCalorie(float min, float weightKg, boolean isToUp) {
        if (isToUp) {
            // Example: 60 minutes at 70 kg while climbing gives 60*70*0.1349 = 566.58, while
            // descending gives 60*70*0.0658 = 276.36.
            return min * weightKg * 0.1349F;
        }
        return min * weightKg * 0.0658F;
    }


    public static float getCalorie(Track track,float kg){
        List<TrackPoint> trackPoints = track.getPoints();
        TrackPoint maxP=null;
        int position=-1;
        if(trackPoints==null||trackPoints.isEmpty()){
            return 0;
        }
        for (int i = 0; i < trackPoints.size(); i++) {
            TrackPoint trackPoint=trackPoints.get(i);
            if(maxP==null){
                maxP=trackPoint;
                position=i;
                continue;
            }
            // Because of >=, on ties the later point wins, so a plateau at the top counts as
            // climbing time until its last point.
            if(trackPoint.getPoint().getAlt()>=maxP.getPoint().getAlt()){
                maxP=trackPoint;
                position=i;
            }
        }
        if(maxP==null||position==-1){
            return 0;
        }
        float c = 0;
        long sTime=track.getStartTime();//ms
        // Climbing time is measured from the track's start time, not from the first point's time.
        // Dividing by 60000 turns milliseconds into minutes, so 1800000 ms becomes 30 minutes.
        long maxT= maxP.getPoint().getTime() - sTime;
        c += getCalorie(maxT*1F/(1000*60),kg,true);

        long sTime2=maxP.getPoint().getTime();//ms
        long eTime=trackPoints.get(trackPoints.size()-1).getPoint().getTime();//ms
        long downT=eTime-sTime2;
        c += getCalorie(downT*1F/(1000*60),kg,false);
        return  c;
    }

    public static float getMaxAlt(ArrayList<Float> alts) {
        // Null or empty input gives 0 instead of throwing.
        if (alts==null || alts.isEmpty()){
            return 0;
        }
        float l = 0;

        for (float a:alts) {
            l=Math.max(l,a);//最大值
        }
        return  l;

    }

    public static float getMinAlt(ArrayList<Float> alts) {
        if (alts==null||alts.isEmpty()){
            return 0;
        }
        // Starts from the first element, so the result is always a value from the list.
        float r = alts.get(0);
        for (float a:alts) {
            r=Math.min(r,a);//最小值
        }
        return  r;
    }
}
