/*
 * Pull-to-refresh container that shows an inflated header with a progress bar above a content
 * child. Touches are intercepted only when the content is at its top and no refresh is running.
 * Once the finger moves down past the touch slop, onTouchEvent moves content and header together
 * by a damped distance and scales the progress bar. Releasing beyond totalDragDistance starts an
 * animation to targetOffset that then calls OnRefreshListener; otherwise an animation returns both
 * views to offset zero. currentTop, startOffset and the two animation objects are shared between
 * touch handling, layout and the animation listeners.
 */
package com.garrilix.yundong.base;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garrilix.yundong.R;

public class PullRefreshLayout extends ViewGroup {

    /**
     * Header view inflated in the constructor and added as a child; its index is recomputed in
     * onMeasure for the drawing order.
     */
    public RelativeLayout refreshContainer;
    public int refreshViewIndex;

    public OnRefreshListener refreshListener;
    /**
     * Whether the end of the refresh animation calls the listener; setRefreshingWithNotify sets
     * it, true for a user pull and false for setRefreshing.
     */
    public boolean notifyOnRefresh;

    public ProgressBar progressBar;
    /**
     * The content child found by ensureTarget; measure and layout skip their work until it is set.
     */
    public View refreshView;

    /**
     * Current top of the content view, updated after every offset and at the end of each
     * animation; onLayout adds it so a relayout keeps the pulled position.
     */
    public int currentTop;
    public float initialMotionY;
    /**
     * Pointer id being tracked, or -1 when no gesture is active.
     */
    public int activePointerId;

    /**
     * Extra downward shift of the header, set by setProgressViewOffset and applied in onLayout.
     */
    public int progressViewOffset = 0;
    // 刷新状态：0 空闲，1 可释放刷新，2 刷新中，3 拖动中
    public int refreshState = 3;

    public int touchSlop;

    /**
     * Pull distance, after halving the finger travel, that must be exceeded to trigger a refresh;
     * equals targetOffset, 64dp.
     */
    public int totalDragDistance;
    public int refreshViewHeight;
    /**
     * Pull distance below which the progress bar stays at scale 1; see updateProgressScale.
     */
    public int minScaleOffset;
    /**
     * Content top captured when an animation starts, from which that animation interpolates.
     */
    public int startOffset;
    public int targetOffset;
    public int animationDuration;

    public boolean isBeingDragged;
    public boolean isRefreshing;
    public Interpolator interpolator = new DecelerateInterpolator(2.0f);

    public interface OnRefreshListener {
        void onRefresh();
    }

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 获取滑动的阈值
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 获取动画的执行时间，并赋初值
        animationDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        // 拉到指定位置时，释放事件将被触发
        totalDragDistance = targetOffset = dpToPx(64);
        // 当拉到指定位置时，小于minScaleOffset将会被缩放
        minScaleOffset = dpToPx(30);

        // Inflated without a parent and added here, before any children declared in XML, and
        // hidden until a pull begins.
        refreshContainer = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.base_pull_to_refresh, null);
        progressBar = refreshContainer.findViewById(R.id.refresh_loading);
        refreshViewHeight = dpToPx(60);
        refreshContainer.setVisibility(View.GONE);
        addView(refreshContainer);

        setWillNotDraw(false);
        // Needed so getChildDrawingOrder is consulted and the header can be drawn above the
        // content.
        setChildrenDrawingOrderEnabled(true);
    }

    /**
     * 获取后向视图索引
     * @param childCount 视图的个数
     * @param i 当前的索引
     * @return 后向视图的索引
     */
    @Override
    public int getChildDrawingOrder(int childCount, int i) {
        // With childCount 3 and the header at index 0, draw steps 0, 1, 2 map to children 1, 2, 0,
        // so the header is drawn last and appears over the content; -1 means the header was not
        // found and the natural order is kept.
        if (refreshViewIndex < 0) {
            return i;
        } else if (i == childCount - 1) {
            // Draw the selected child last
            return refreshViewIndex;
        } else if (i >= refreshViewIndex) {
            // Move the children after the selected child earlier one
            return i + 1;
        } else {
            // Keep the children before the selected child the same
            return i;
        }
    }

    /**
     * 获取最后的偏移量
     * @return 最后的偏移量
     */
    public int getFinalOffset() {
        return targetOffset;
    }

    /**
     * dp 转 px 的
     * @param dp 传入的dp的大小
     * @return 对应的px
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getContext().getResources().getDisplayMetrics());
    }

    /**
     * 是否拦截事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 是否正处于刷新状态，或者是否滑动到刷到的顶部
        if(!isEnabled() || canChildScrollUp() || isRefreshing)return false;

        // ACTION_DOWN resets the drag flag and records the start y; the zero offset call only
        // refreshes currentTop and brings the header to the front.
        switch (MotionEventCompat.getActionMasked(ev)){
            case MotionEvent.ACTION_DOWN:
                setTargetOffsetTopAndBottom(0 , true);
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                isBeingDragged = false;
                float initialMotionY = getMotionEventY(ev, activePointerId);
                // -1 is the value getMotionEventY returns for a pointer that is not in the event.
                if (initialMotionY == -1) {
                    return false;
                }
                this.initialMotionY = initialMotionY;
                break;

            case MotionEvent.ACTION_MOVE:
                if(activePointerId == -1)return false;
                float y = getMotionEventY(ev, activePointerId);
                if(y == -1)return false;
                float yDiff = y - this.initialMotionY;
                // Only downward travel beyond the touch slop starts a drag; once it is true this
                // method returns true and later events go to onTouchEvent.
                if(yDiff > touchSlop && !isBeingDragged){
                    isBeingDragged = true;
                }
                break;

            case MotionEventCompat.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                activePointerId = -1;
                break;
        }
        return isBeingDragged;
    }

    /**
     * 布局控件
     * @param changed 布局是否发生变化
     * @param left 左边框的坐标
     * @param top 顶部的坐标
     * @param right 右边的框的坐标
     * @param bottom 底部的框的坐标
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        ensureTarget();
        if (refreshView == null) return;
        final int height = getMeasuredHeight();
        final int width = getMeasuredWidth();
        final int pLeft = getPaddingLeft();
        final int pTop = getPaddingTop();
        final int pRight = getPaddingRight();
        final int pBottom = getPaddingBottom();
        // The content is shifted down by currentTop; the header, refreshViewHeight tall, is placed
        // so its bottom edge sits at progressViewOffset + currentTop, which keeps it above the top
        // edge at rest and pulls it down together with the content.
        refreshView.layout(pLeft, pTop + currentTop, pLeft + width - pRight, pTop + height - pBottom + currentTop);
        refreshContainer.layout(pLeft, -refreshViewHeight + progressViewOffset + currentTop,
                pLeft + width - pRight, progressViewOffset + currentTop);
    }

    /**
     * 对控件进行测量
     * @param widthMeasureSpec 宽度
     * @param heightMeasureSpec 高度
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ensureTarget();

        if(refreshView == null)return;

        int width = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // Content fills the padded area exactly; the header gets the same width and a fixed
        // refreshViewHeight.
        refreshView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        refreshContainer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(refreshViewHeight, MeasureSpec.EXACTLY));

        // Recomputed on each measure because bringToFront in setTargetOffsetTopAndBottom moves the
        // header to the end of the child list.
        refreshViewIndex = -1;
        for (int i = 0; i <getChildCount(); i++){
            if(getChildAt(i) == refreshContainer){
                refreshViewIndex = i;
                break;
            }
        }
    }

    /**
     * 处理拖动过程中的触摸事件
     * @param e 事件
     * @return 是否被消费
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        try {
            // Until onInterceptTouchEvent has started a drag, events are handled as by a plain
            // ViewGroup.
            if(!isBeingDragged)return super.onTouchEvent(e);
            switch (MotionEventCompat.getActionMasked(e)){
                case MotionEvent.ACTION_MOVE:
                    // 找到输入点
                    int pointerId = MotionEventCompat.findPointerIndex(e, activePointerId);
                    if (pointerId < 0) return false;
                    final float y = MotionEventCompat.getY(e, pointerId);
                    // 拉动的距离
                    float overScrollTop = (y - initialMotionY) * 0.5f;
                    // 拉动的相对距离(以totalDragDistance为一个单位)
                    float originalDragPct = overScrollTop / totalDragDistance;
                    // Dragging back above the start point ends handling of this move without
                    // moving anything.
                    if(originalDragPct < 0)return false;

                    float dragPct = Math.min(1.0f, Math.abs(originalDragPct));
                    // extraOS stays negative until the threshold is passed, which clamps the
                    // tension term to zero: with a 128 px threshold a 100 px finger move gives
                    // overScrollTop 50, dragPct 0.39 and targetY 50.
                    float extraOS = Math.abs(overScrollTop) - totalDragDistance;
                    float slingshotDist = targetOffset;

                    // Past the threshold, extra travel is added at a falling rate: with
                    // totalDragDistance and targetOffset at 128 px and the finger 400 px below the
                    // start, overScrollTop is 200, dragPct 1 and extraOS 72, so the slingshot
                    // percent is 0.5625, tensionPercent (0.1406 - 0.0198) * 2 = 0.2417, extraMove
                    // 128 * 0.2417 * 2 ≈ 62, and targetY 189.
                    float tensionSlingshotPercent = Math.max(0, Math.min(extraOS, slingshotDist * 2) / slingshotDist);
                    float tensionPercent = (float) ((tensionSlingshotPercent / 4) - Math.pow((tensionSlingshotPercent / 4), 2)) * 2;
                    float extraMove = slingshotDist * tensionPercent * 2;

                    // Because extraOS is capped at 2 * targetOffset, tensionPercent reaches at
                    // most 0.5 and targetY never exceeds 2 * targetOffset.
                    int targetY = (int) ((slingshotDist * dragPct) + extraMove);

                    if (refreshContainer.getVisibility() != View.VISIBLE)
                        refreshContainer.setVisibility(View.VISIBLE);

                    // Past the threshold the state becomes 1 and the progress bar jumps to full
                    // scale; below it the bar scales with overScrollTop through updateDragState.
                    if (overScrollTop > totalDragDistance) {
                        setRefreshState(1);
                    } else {
                        updateDragState(3, overScrollTop);
                    }

                    // The offset is relative, so subtracting currentTop places the content at
                    // targetY instead of adding targetY to the current position.
                    setTargetOffsetTopAndBottom(targetY - currentTop, true);
                    break;

                case MotionEventCompat.ACTION_POINTER_DOWN:
                    // A new finger becomes the active pointer, so the drag follows the finger that
                    // touched down last.
                    activePointerId = MotionEventCompat
                            .getPointerId(e, MotionEventCompat.getActionIndex(e));
                    break;

                case MotionEventCompat.ACTION_POINTER_UP:
                    onSecondaryPointerUp(e);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // -1 means the gesture already ended or never had a pointer.
                    if (activePointerId == -1) {
                        return false;
                    }

                    final int pointerIndex = MotionEventCompat.findPointerIndex(e, activePointerId);
                    final float y2 = MotionEventCompat.getY(e, pointerIndex);
                    //拖拽没有超过总高度
                    float overScrollTop2 = (y2 - initialMotionY) * 0.5f;
                    isBeingDragged = false;
                    // The release uses the same halved distance as the move; beyond
                    // totalDragDistance a notifying refresh starts, otherwise the header animates
                    // back and the state returns to 0.
                    if(overScrollTop2 > totalDragDistance){
                        setRefreshingWithNotify(true, true);
                        setRefreshState(2);
                    }else {
                        isRefreshing = false;
                        startResetAnimation();
                        setRefreshState(0);
                    }
                    activePointerId = -1;
                    return false;
            }
            return true;
        }catch(IllegalArgumentException illegalArgumentException){
            // An IllegalArgumentException, which MotionEvent throws for an out-of-range pointer
            // index, is logged and the event still counts as consumed.
            Log.e("PullRefreshLayout", illegalArgumentException.getMessage());
            return true;
        }
    }

    /**
     * 拖动过程中更新刷新的状态
     * @param state 表示刷新的状态
     * @param overScrollTop 拉到刷新点的距离
     */
    public final void updateDragState(int state, float overScrollTop) {
        // Only state 3, dragging, is acted on; any other value is ignored and refreshState stays
        // unchanged.
        if (state == 3) {
            progressBar.clearAnimation();
            updateProgressScale(overScrollTop);
            refreshState = state;
        }
    }

    /**
     * 滑动到刷新位置的动画
     */
    public final Animation scrollToRefreshAnimation = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation tf) {
            // Interpolates the content top from startOffset to targetOffset and applies the
            // difference from the view's actual top, so each frame lands on an absolute position
            // whatever earlier frames did.
            int targetTop = startOffset + (int) ((targetOffset - startOffset) * interpolatedTime);
            int offset = targetTop - refreshView.getTop();
            setTargetOffsetTopAndBottom(offset, false);
        }
    };

    /**
     * 该方法用于收回进度条动画
     */
    public final Animation scrollToStartAnimation = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            moveSpinner(interpolatedTime);
        }
    };

    /**
     * 移动小球
     * @param progress 动画进度
     */
    public final void moveSpinner(float progress) {
        // Moves from startOffset at progress 0 to 0 at progress 1; for startOffset 150 and
        // progress 0.4 the target is 150 - 60 = 90.
        int targetTop = startOffset - (int) (startOffset * progress);
        int offset = targetTop - refreshView.getTop();
        setTargetOffsetTopAndBottom(offset, false);
    }

    /**
     * 开始刷新的动画
     */
    public final void startRefreshAnimation() {
        // Both animations start from wherever the content is now, which may be mid-pull or
        // mid-animation.
        startOffset = currentTop;
        scrollToRefreshAnimation.reset();
        scrollToRefreshAnimation.setDuration(animationDuration);
        scrollToRefreshAnimation.setInterpolator(interpolator);
        scrollToRefreshAnimation.setAnimationListener(refreshPositionListener);
        // Running the animation on the header makes applyTransformation run each frame; the
        // movement itself comes from setTargetOffsetTopAndBottom, not from the transformation.
        refreshContainer.clearAnimation();
        refreshContainer.startAnimation(scrollToRefreshAnimation);
    }

    /**
     * 开始重置动画
     */
    public final void startResetAnimation(){
        startOffset = currentTop;
        scrollToStartAnimation.reset();
        scrollToStartAnimation.setDuration(animationDuration);
        scrollToStartAnimation.setInterpolator(interpolator);
        scrollToStartAnimation.setAnimationListener(resetPositionListener);
        refreshContainer.clearAnimation();
        refreshContainer.startAnimation(scrollToStartAnimation);
    }

    /**
     * 进入刷新状态时的动画监听器
     */
    public Animation.AnimationListener refreshPositionListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            refreshContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // If refreshing was turned off while the animation ran, the header is hidden and a
            // reset animation starts instead of a notification.
            if(isRefreshing){
                if(notifyOnRefresh && refreshListener != null){
                    refreshListener.onRefresh();
                }
            }else {
                refreshContainer.setVisibility(View.GONE);
                startResetAnimation();
            }
            // Records the settled position so the next drag or relayout starts from it.
            currentTop = refreshView.getTop();
        }

        @Override
        public void onAnimationRepeat(Animation animation) { }
    };

    /**
     * 重置动画的监听器
     */
    public Animation.AnimationListener resetPositionListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) { }

        @Override
        public void onAnimationEnd(Animation animation) {
            refreshContainer.setVisibility(View.GONE);
            currentTop = refreshView.getTop();
        }

        @Override
        public void onAnimationRepeat(Animation animation) { }
    };

    /**
     * 设置控件从初始位置都显示位置的变化
     * @param targetTop 间距顶部的距离
     * @param requiresUpdate 是否更新
     */
    public final void setTargetOffsetTopAndBottom(int targetTop, boolean requiresUpdate) {
        Log.i("setTargetOffsetTop:", "offset:" + targetTop);
        // Shifts content and header by the same relative amount so they stay aligned; bringToFront
        // keeps the header above the content, and currentTop is read back from the content
        // afterwards.
        refreshView.offsetTopAndBottom(targetTop);
        refreshContainer.bringToFront();
        refreshContainer.offsetTopAndBottom(targetTop);
        currentTop = refreshView.getTop();
        if (requiresUpdate && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            invalidate();
        }
    }

    /**
     * 更新进度条的缩放比例
     * @param progress 拖动的进度条
     */
    public final void updateProgressScale(float progress) {
        if (progress > totalDragDistance) {
            progressBar.setScaleX(1.8f);
            progressBar.setScaleY(1.8f);
        } else if (progress > minScaleOffset) {
            // Linear from 1.0 at minScaleOffset to 1.8 at totalDragDistance; with 60 and 128 px, a
            // progress of 94 gives 34 * 0.8 / 68 + 1 = 1.4.
            float scale = (progress - minScaleOffset) * (1.8f - 1.0f) / (totalDragDistance - minScaleOffset) + 1.0f;
            progressBar.setScaleX(scale);
            progressBar.setScaleY(scale);
        } else {
            progressBar.setScaleX(1.0f);
            progressBar.setScaleY(1.0f);
        }
    }

    /**
     * 手指抬起
     * @param e 事件具体对象
     */
    public final void onSecondaryPointerUp(MotionEvent e) {
        int pointerIndex = MotionEventCompat.getActionIndex(e);
        int pointerId = MotionEventCompat.getPointerId(e, pointerIndex);
        // If the lifted finger was the active one, tracking moves to the other of the first two
        // pointers: index 1 when index 0 lifted, otherwise index 0.
        if (pointerId == activePointerId) {
            int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            activePointerId = MotionEventCompat.getPointerId(e, newPointerIndex);
        }
    }

    /**
     * 获取手指在指定触摸点的位置
     * @param ev 事件中对应的事件的对象
     * @param activePointerId 触点的ID
     * @return 对应的位置
     */
    public final float getMotionEventY(MotionEvent ev, int activePointerId) {
        final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
        // Returns -1 when the id is not in this event; callers treat -1 as no position.
        if (index < 0) {
            return -1;
        }
        return MotionEventCompat.getY(ev, index);
    }

    /**
     * 找到刷新头以外的内容子控件
     */
    public final void ensureTarget(){
        if(refreshView != null)return;
        if(getChildCount() > 0){
            // The loop does not stop at the first match, so with several non-header children the
            // last one becomes the content; once found it is not looked up again.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != refreshContainer) {
                    refreshView = child;
                }
            }
        }
    }

    /**
     * 判断是否可以继续滑动
     * @return 是否存在滑动
     */
    public final boolean canChildScrollUp() {
        // Before API 14 the check depends on the view type: a list counts as scrolled if its first
        // visible item is past position 0 or its first child sits above the top padding, and other
        // views use scrollY; from API 14 the view's own canScrollVertically(-1) decides.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (refreshView instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) refreshView;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else if (refreshView instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) this.refreshView;
                int offset = 0;
                RecyclerView.LayoutManager lManager = recyclerView.getLayoutManager();
                if (lManager != null) {
                    if (lManager instanceof GridLayoutManager) {
                        offset = ((GridLayoutManager) lManager)
                                .findFirstVisibleItemPosition();
                    } else if (lManager instanceof LinearLayoutManager) {
                        offset = ((LinearLayoutManager) lManager)
                                .findFirstVisibleItemPosition();
                    } else if (lManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager sglManager = (StaggeredGridLayoutManager) lManager;
                        int[] lastPositions = new int[sglManager.getColumnCountForAccessibility(null, null)];
                        sglManager.findFirstVisibleItemPositions(lastPositions);
                        offset = getMinPosition(lastPositions);
                    }

                }
                return recyclerView.getChildCount() > 0
                        && (offset > 0 || recyclerView.getChildAt(0)
                        .getTop() < recyclerView.getPaddingTop());
            } else {
                return refreshView.getScrollY() > 0;
            }
        } else {
            return ViewCompat.canScrollVertically(refreshView, -1);
        }
    }

    /**
     * 取最小的位置（不大于0）
     * @param positions 坐标
     * @return 位置
     */
    public final int getMinPosition(int[] positions) {
        int minPosition = 0;
        if (positions != null && positions.length > 0) {
            for (int i = 0; i < positions.length; i++) {
                if (positions[i] < minPosition) {
                    minPosition = positions[i];
                }
            }
        }
        return minPosition;
    }

    /**
     * 为控件设置刷新的监听事件
     * @param refreshListener 监听事件
     */
    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * 设置刷新进度的偏移量
     * @param offset 偏移的距离
     */
    @SuppressWarnings("unused")
    public void setProgressViewOffset(int offset) {
        // Hides the header and stores the offset; onLayout applies it on the next layout pass.
        refreshContainer.setVisibility(View.GONE);
        progressViewOffset = offset;
        refreshContainer.invalidate();
    }

    /**
     * 设置控件是否在刷新状态
     * @param refreshing 是否是刷新状态
     */
    @SuppressWarnings("unused")
    public void setRefreshing(boolean refreshing) {
        // Programmatic changes never notify the listener; turning refreshing on animates the
        // header to targetOffset, turning it off animates it back.
        if (isRefreshing != refreshing) {
            setRefreshingWithNotify(refreshing, false);
        }
    }

    /**
     * 设置带回调的刷新状态的属性
     * @param refreshing 是否是刷新状态
     * @param notifyListener 是否回调
     */
    public void setRefreshingWithNotify(boolean refreshing, boolean notifyListener) {
        // A call with the current value does nothing, so a running animation is not restarted.
        if (isRefreshing != refreshing) {
            notifyOnRefresh = notifyListener;
            ensureTarget();
            isRefreshing = refreshing;
            if (isRefreshing) {
                startRefreshAnimation();
            } else {
                startResetAnimation();
            }
        }
    }

    /**
     * 设置刷新的状态的属性
     * @param refreshState 刷新的状态
     */
    public void setRefreshState(int refreshState) {
        // Repeating the current state does nothing; states 0 and 2 reset the progress bar to scale
        // 1, state 1 sets 1.8, and 3 only records the value because updateDragState scales the bar
        // during a drag.
        if (this.refreshState == refreshState) return;
        if(refreshState == 0){
            progressBar.setScaleX(1.0f);
            progressBar.setScaleY(1.0f);
        }else if (refreshState == 1){
            progressBar.setScaleX(1.8f);
            progressBar.setScaleY(1.8f);
        }else if(refreshState == 2){
            progressBar.setScaleX(1.0f);
            progressBar.setScaleY(1.0f);
        }
        this.refreshState = refreshState;
    }
}
