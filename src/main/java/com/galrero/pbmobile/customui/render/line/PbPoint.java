/*
 * A PointF that also carries chart data (date, time, price, cycle). New points start with zeros
 * and cycle -1, which isFreshPoint detects, and clone copies every field.
 */
package com.galrero.pbmobile.customui.render.line;

import android.graphics.PointF;

public class PbPoint extends PointF {
    public int date;
    public int time;
    public int price;
    /**
     * -1 marks a cycle that has not been set.
     */
    public int cycle;

    public PbPoint() {
        super();
        this.setInitKLineInfo();
    }

    public PbPoint(float x, float y) {
        super(x, y);
        this.setInitKLineInfo();
    }

    private void setInitKLineInfo() {
        this.date = 0;
        this.time = 0;
        this.price = 0;
        this.cycle = -1;
    }

    /**
     * price is not checked, so a point that has only its price set still counts as fresh.
     */
    public boolean isFreshPoint() {
        return this.date == 0 && this.time == 0 && this.cycle == -1;

    }

    @Override
    public PbPoint clone() {
        PbPoint point = new PbPoint(this.x, this.y);
        point.date = this.date;
        point.time = this.time;
        point.price = this.price;
        point.cycle = this.cycle;
        return point;
    }

    @Override
    public String toString() {
        return "PbPoint{" +
                " x:" + x +
                " ,  y:" + y +

                ", date=" + date +
                ", time=" + time +
                ", price=" + price +
                ", cycle=" + cycle +
                '}';
    }
}
