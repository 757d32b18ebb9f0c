/*
 * Pairs an android.graphics.Point with a text label; setPoint keeps the caller's Point reference,
 * so later changes to that Point show through.
 */
package com.garrilix.yundong.Bean;

import android.graphics.Point;

/**
 * 记录充电的贝塞尔点及标签
 *
 */
public class ChargeNode {
    private Point point;
    private String des;

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
