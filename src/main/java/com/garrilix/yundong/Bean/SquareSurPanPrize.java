/*
 * Holds one prize cell of a square draw board: its icon and background bitmaps, drawing bounds,
 * id, name, image URL and type, plus an optional click callback. Callers fill it through setters,
 * test a touch point with isClick, and then call click to forward the tap to the registered
 * OnClickListener.
 */
package com.garrilix.yundong.Bean;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

public class SquareSurPanPrize {
    private Bitmap icon; //奖品Icon
    /**
     * Holds a Bitmap, not a color value, despite the name.
     */
    private Bitmap bgColor;//交替背景色
    private Rect rect;   //大奖图片所在范围
    private int id;//大奖id
    private String name;//大奖名
    private String src;  //大奖图片原图尺寸的url
    /**
     * Public as well as reachable through getListener and setListener, so callers may also assign
     * it directly.
     */
    public OnClickListener listener;
    private String type;

    // true when the point lies in the middle cell of a 3x3 grid of the given width
    public boolean isClick(Point point, int width) {
        // Integer division and strict comparisons set the bounds: with width 300 they are 100 and
        // 200, so x and y must each fall in 101 to 199. The & operator evaluates all four tests
        // but gives the same result as &&.
        boolean isClick = (point.x > width / 3)
                & (point.x < width / 3 * 2)
                & (point.y > width / 3)
                & (point.y < width / 3 * 2);
        return isClick;
    }


    public Bitmap getBgColor() {
        return bgColor;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public OnClickListener getListener() {
        return listener;
    }

    public String getName() {
        return name;
    }

    public Rect getRect() {
        return rect;
    }

    public String getSrc() {
        return src;
    }

    public String getType() {
        return type;
    }

    public void setBgColor(Bitmap bgColor) {
        this.bgColor = bgColor;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Does nothing when no listener has been set.
     */
    public void click(){
        if (listener != null) {
            listener.click();
        }
    }

    public  interface OnClickListener {
        void click();
    }
}
