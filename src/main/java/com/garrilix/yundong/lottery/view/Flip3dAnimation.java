/*
 * A 3D card-flip animation. On each frame it first reports the interpolated time to an optional
 * listener, then uses a Camera to rotate the view about the Y axis while pushing it back along Z,
 * most at the midpoint. The Camera is created in initialize, which the animation framework calls
 * before any frame is applied.
 */
package com.garrilix.yundong.lottery.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Flip3dAnimation extends Animation {
    public final float pivotX;
    public final float pivotY;
    public final boolean flipIn;
    public Camera camera;
    public FlipAnimationListener listener;

    public Flip3dAnimation(float midX,float midY,boolean flipIn) {
        this.pivotX = midX;
        this.pivotY = midY;
        this.flipIn = flipIn;
        // Fixed 800 ms duration; callers can still change it afterwards.
        setDuration(800);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        if (listener != null) {
            listener.onInterpolatedTime(interpolatedTime);
        }
        // 起止角度
        float startDegree = 0;
        float endDegree = 0;

        // Flip-in sweeps from 0 to 180 degrees, and flip-out from 360 down to 180.
        if (flipIn) {
            startDegree = 0;
            endDegree = 180;
        } else if (!flipIn) {
            startDegree = 360;
            endDegree = 180;
        }

        // 当前旋转角度
        float degree = startDegree + (endDegree - startDegree) * interpolatedTime;

        // 是否到了动画后半段
        boolean isInAnimationHolf = interpolatedTime > 0.5;

        // Example: flip-in at time 0.75 gives 135, which becomes -45, so the view faces forward
        // instead of showing its back.
        if (isInAnimationHolf) {
            // 如果到了动画后半段，则应该补偿旋转180度的角度
            degree = degree - 180;
        }

        // 越接近动画中点，Z轴距离越大
        float zDepth = (0.5f - Math.abs(interpolatedTime - 0.5f)) * 310f;//距离
        final Matrix matrix = t.getMatrix();
        camera.save();
        // 移动三维空间图像
        camera.translate(0, 0, zDepth);
        // 以Y轴旋转,degree为度数
        camera.rotateY(degree);
        camera.getMatrix(matrix);
        camera.restore();
        //以(pivotX, pivotY)为中心进行变换
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }



    public void setListener(FlipAnimationListener listener) {
        this.listener = listener;
    }

    public interface FlipAnimationListener {
        void onInterpolatedTime(float interpolatedTime);
    }
}
