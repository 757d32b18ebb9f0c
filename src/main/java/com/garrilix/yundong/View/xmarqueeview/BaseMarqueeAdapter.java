/*
 * Abstract adapter holding the item list for an XMarqueeView: subclasses create and fill item
 * views, while setDatas and notifyDataChanged call the one registered listener so the view can
 * refresh.
 */
package com.garrilix.yundong.View.xmarqueeview;

import android.view.View;

import java.util.List;

public abstract class BaseMarqueeAdapter<T> {

    public List<T> datas;
    public OnDataChangedListener listener;

    public BaseMarqueeAdapter(List<T> datas) {
        this.datas = datas;
        // Only the constructor rejects null; setDatas accepts null, and getCount then reports
        // zero.
        if (datas == null) {
            throw new RuntimeException("XMarqueeView datas is Null");
        }
    }


    public abstract View createView(XMarqueeView parent);

    public abstract void bindView(View parent, View view, int position);


    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public void notifyDataChanged() {
        if (listener != null) {
            listener.onDataChanged();
        }
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
        notifyDataChanged();
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    public interface OnDataChangedListener {
        void onDataChanged();
    }
}
