/*
 * A custom View that draws a circular satellite sky plot: a black background, a dashed grid, a
 * centre dot coloured by fix state, text labels, and one ring per satellite whose yellow arc shows
 * signal strength. refreshGpsView stores the latest satellite list, fix flag and accuracy, then
 * asks for a redraw. onDraw moves the origin to the centre worked out in onSizeChanged and paints
 * the grid, labels and satellites in that order, so later layers cover earlier ones. The steps
 * share the mutable paint, textPaint, path and bounds objects, so each step sets style, colour and
 * size or resets the path before it draws.
 */
package com.alnelin.trackservice.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class GpsView extends View {


    /**
     * 精度
     */
    int accuracy = -1;

    /**
     * 圆心坐标
     */
    float centerX, centerY;

    // 圆型半径
    float radius;

    /**
     * 可见的卫星列表
     */
    List<GPSat> satellites;

    /**
     * Pixels per dp, used to scale every size and offset, so the plot looks the same across screen
     * densities.
     */
    float density;
    /**
     * A single rectangle reused for every arc and ring, so drawing a frame allocates no new RectF.
     */
    RectF bounds = new RectF();
    /**
     * 是否已定位
     */
    Boolean hasFix = false;
    Paint paint = new Paint();
    Paint textPaint;
    /**
     * A single Path reused by all three drawing steps; each use starts with reset.
     */
    Path path;


    public GpsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        path = new Path();
        paint.setAntiAlias(true);
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * 绘制文字标签
     *
     * @param canvas 画布
     */
    private void drawLabels(Canvas canvas) {


        // All text is centred on x = 0, which is the plot centre because onDraw has already
        // translated the canvas.
        textPaint.setTextAlign(Paint.Align.CENTER);

        //将卫星的数量打印出来
        int satcount = 0;
        if (satellites != null) {
            satcount = satellites.size();
        }
        textPaint.setTextSize(density * 15);
        textPaint.setColor(satellites != null ? Color.BLACK : Color.LTGRAY);
        // The count sits 5dp below the centre, over the centre dot; a null list shows 0 in light
        // grey instead of black.
        canvas.drawText(Integer.toString(satcount), 0f, 5f * density, textPaint);

        textPaint.setTextSize(density * 10);
        textPaint.setColor(Color.DKGRAY);
        canvas.drawText("ACCURACY", 0f, 60f * density, textPaint);

        textPaint.setTextSize(density * 12);
        textPaint.setColor(Color.GRAY);
        // With accuracy 42 this prints "42 m"; with -1 it prints an empty string.
        canvas.drawText(accuracy > -1 ? (accuracy + " m") : "", 0f, 75f * density, textPaint);


        path.reset();
        textPaint.setTextSize(density * 12);
        textPaint.setColor(Color.LTGRAY);
        bounds.set(-this.radius, -this.radius, this.radius, this.radius);
        // Android arcs start at +x and run clockwise, so 180 sweeping 180 is the upper half. The
        // text is centred along it, which puts N at the top, and the 15dp offset pushes it inside
        // the rim.
        path.addArc(bounds, 180, 180);
        canvas.drawTextOnPath("N", path, 0f, 15f * density, textPaint);

        path.reset();
        textPaint.setTextSize(density * 10);
        textPaint.setColor(Color.DKGRAY);
        bounds.set(-20f * density, -20f * density, 20f * density, 20f * density);
        path.addArc(bounds, 180, 180);
        // A 20dp arc sits just outside the 15dp centre dot; the -5dp offset lifts ABOVE clear of
        // that arc.
        canvas.drawTextOnPath("ABOVE", path, 0f, -5f * density, textPaint);

        path.reset();
        textPaint.setTextSize(density * 10);
        textPaint.setColor(Color.DKGRAY);
        bounds.set(-this.radius, -this.radius, this.radius, this.radius);
        // 270 sweeping 180 runs from top through right to bottom, so the label is centred at the
        // east edge.
        path.addArc(bounds, 270, 180);
        canvas.drawTextOnPath("HORIZON", path, 0f, 12f * density, textPaint);

        path.reset();
        // The mirror arc from bottom through left to top puts the second label at the west edge;
        // bounds still holds the full-radius rectangle from above.
        path.addArc(bounds, 90, 180);
        canvas.drawTextOnPath("HORIZON", path, 0f, 12f * density, textPaint);

    }

    /**
     * 绘制卫星
     *
     * @param canvas 画布
     */
    private void drawSatellites(Canvas canvas) {
        // A null list draws no satellites, while the labels still show a count of 0.
        if (satellites != null) {

            paint.setStyle(Paint.Style.STROKE);
            textPaint.setColor(Color.LTGRAY);
            textPaint.setTextSize(density * 10);
            textPaint.setTextAlign(Paint.Align.CENTER);

            for (GPSat sat : satellites) {

                float np = sat.snr; // 获取信噪比

                // The distance from the centre is cos(elevation) times the radius: 0° lands on the
                // rim, 90° at the centre, and 60° at half the radius.
                float radius = (float) Math.cos(Math.toRadians(sat.elevation)) * this.radius; // 通过仰角计算卫星到圆心的距离

                // cx holds the vertical coordinate and cy the horizontal, and they are used
                // swapped below. Azimuth 0 gives cx = -radius, cy = 0, which is the top; azimuth
                // 90 gives cx = 0, cy = radius, which is the right.
                int cx = (int) (Math.sin(Math.toRadians(sat.azimuth - 90f)) * radius); // 通过方位角计算卫星的位置
                int cy = (int) (Math.cos(Math.toRadians(sat.azimuth - 90f)) * radius); // 通过方位角计算卫星的位置

                // 设置卫星的 大小
                bounds.set(cy - 10f * density, cx - 10f * density, cy + 10f * density, cx + 10f * density);

                // 添加背景圆环
                path.reset();
                // A thin grey outline marks every satellite, even one whose signal arc is empty.
                paint.setColor(Color.GRAY);
                paint.setStrokeWidth(0.5f * density);
                // 270 sweeping 360 is a full circle that starts at the top, where the signal arc
                // also starts.
                path.addArc(bounds, 270, 360);
                canvas.drawPath(path, paint);

                // 添加信号

                path.reset();
                // The arc length grows with SNR against a full scale of 40: SNR 20 gives 180°, and
                // SNR 50 would give 450° but is capped at a full 360° ring.
                paint.setColor(Color.YELLOW);
                paint.setStrokeWidth(2f * density);
                // 信噪比以 40 为满格换算成角度,最大只能是360°
                path.addArc(bounds, 270, np / 40f * 360 > 360f ? 360 : np / 40f * 360);
                canvas.drawPath(path, paint);


                // Ephemeris wins over almanac: green if ephemeris is present, orange if only the
                // almanac is, red if neither is.
                if (sat.hasEphemeris) {
                    textPaint.setColor(Color.GREEN);
                } else if (sat.hasAlmanac) {
                    textPaint.setColor(0xfff08000);
                } else {
                    textPaint.setColor(Color.RED);
                }
                // The id is drawn at (cy, cx), the ring's centre, with its baseline 3dp lower so
                // the digits sit roughly in the middle.
                canvas.drawText(Integer.toString(sat.prn), cy, cx + 3f * density, textPaint);
            }
        }
    }

    /**
     * 绘制表格
     *
     * @param canvas 画布
     */
    private void drawGrid(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        // Fills the whole clip black, covering whatever the previous frame left.
        canvas.drawColor(Color.BLACK);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f * density);
        paint.setColor(Color.DKGRAY);
        // Pulling the circle in by half the stroke width keeps the stroke inside the radius.
        canvas.drawCircle(0, 0, radius - 0.5f * density, paint);

        path.reset();
        paint.setColor(0x88d3d3d3);
        paint.setStrokeWidth(0.5f * density);
        // Dashes of 4dp on and 4dp off; the effect stays on the shared paint for every line until
        // it is cleared further down.
        paint.setPathEffect(new DashPathEffect(new float[]{4f * density, 4f * density}, 0));
        path.moveTo(-this.radius, 0);
        path.lineTo(this.radius, 0);
        canvas.drawPath(path, paint);

        path.reset();
        path.moveTo(0, -this.radius);
        path.lineTo(0, this.radius);
        canvas.drawPath(path, paint);

        path.reset();

        // Angles 210 and 330, with the coordinates swapped, give (-0.866r, -0.5r) and (0.866r,
        // -0.5r): a horizontal chord half a radius above the centre.
        int cx = (int) (Math.sin(Math.toRadians(210)) * this.radius);
        int cy = (int) (Math.cos(Math.toRadians(210)) * this.radius);
        int cnx = (int) (Math.sin(Math.toRadians(330)) * this.radius);
        int cny = (int) (Math.cos(Math.toRadians(330)) * this.radius);
        path.moveTo(cy, cx);
        path.lineTo(cny, cnx);
        canvas.drawPath(path, paint);

        path.reset();

        // Angles 240 and 300 give the chord at y = -0.866r, running from x = -0.5r to 0.5r.
        int cx1 = (int) (Math.sin(Math.toRadians(240)) * this.radius);
        int cy1 = (int) (Math.cos(Math.toRadians(240)) * this.radius);
        int cnx1 = (int) (Math.sin(Math.toRadians(300)) * this.radius);
        int cny1 = (int) (Math.cos(Math.toRadians(300)) * this.radius);
        path.moveTo(cy1, cx1);
        path.lineTo(cny1, cnx1);
        canvas.drawPath(path, paint);

        path.reset();

        // Angles 30 and 150 give the chord at y = 0.5r, below the centre.
        int cx2 = (int) (Math.sin(Math.toRadians(30)) * this.radius);
        int cy2 = (int) (Math.cos(Math.toRadians(30)) * this.radius);
        int cnx2 = (int) (Math.sin(Math.toRadians(150)) * this.radius);
        int cny2 = (int) (Math.cos(Math.toRadians(150)) * this.radius);
        path.moveTo(cy2, cx2);
        path.lineTo(cny2, cnx2);
        canvas.drawPath(path, paint);

        path.reset();

        // Angles 60 and 120 give the chord at y = 0.866r, near the bottom.
        int cx3 = (int) (Math.sin(Math.toRadians(60)) * this.radius);
        int cy3 = (int) (Math.cos(Math.toRadians(60)) * this.radius);
        int cnx3 = (int) (Math.sin(Math.toRadians(120)) * this.radius);
        int cny3 = (int) (Math.cos(Math.toRadians(120)) * this.radius);
        path.moveTo(cy3, cx3);
        path.lineTo(cny3, cnx3);
        canvas.drawPath(path, paint);

        // Clearing the dash here keeps it off the centre dot and off the satellite rings drawn
        // later with the same paint.
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        // Green for a fix; orange when satellites are known but there is no fix; dark grey when no
        // list has arrived.
        if (hasFix) {
            paint.setColor(0xff609000);
        } else if(satellites!=null){
            paint.setColor(0xfff08000);
        }else{
            paint.setColor(Color.DKGRAY);
        }

        // The dot is 15dp, which sizes the ABOVE arc at 20dp and leaves the satellite count inside
        // it.
        canvas.drawCircle(0, 0, 15f * density, paint);
    }


    /**
     * newSats may be null, which shows the no-data state; invalidate only schedules onDraw and
     * does not draw right away.
     */
    public void refreshGpsView(List<GPSat> newSats, Boolean hasFix, int accuracy) {
        this.satellites = newSats;
        this.hasFix = hasFix;
        this.accuracy = accuracy;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore keep the translation from leaking to whatever draws on this canvas
        // next.
        canvas.save();
        canvas.translate(centerX, centerY);
        drawGrid(canvas);
        drawLabels(canvas);
        drawSatellites(canvas);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // For example, w 400, h 600 and density 2 give centre (200, 300) and radius 200 - 22 =
        // 178. The 11dp margin leaves room for the 10dp satellite rings that sit on the rim.
        int minSize = h > w ? w : h;
        centerX = w / 2;
        centerY = h / 2;
        radius = minSize / 2 - (11f * density);
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
