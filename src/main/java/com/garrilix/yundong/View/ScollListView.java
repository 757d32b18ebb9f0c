/*
 * Extends ListView with pull-to-refresh through a header and load-more through a footer. Pulling
 * down while the first visible item is index 0 reveals the header, whose negative top padding
 * shrinks by one third of the drag distance. onTouchEvent moves the state field between DONE, PULL
 * and RELEASE, and updateHeaderState redraws the header for whichever state is set. Releasing past
 * the header height sets REFRESHING and calls the refresh listener. When scrolling stops with the
 * footer as the last visible position, loadMore notifies the load listener, and loadingMore blocks
 * further loads until setLoadComplete(true).
 */
package com.garrilix.yundong.View;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrilix.yundong.R;

import java.util.Date;

public class ScollListView extends ListView implements AbsListView.OnScrollListener{
    public LayoutInflater inflater;

    /**
     * Set through setonRefreshListener, which also turns refreshEnabled on; triggerRefresh does
     * nothing while this is null.
     */
    public OnRefreshListener refreshListener;                //刷新的监听器
    public OnLoadMoreListener loadMoreListener;            //加载的监听器
    /**
     * Checked first by checkLoadMore; setLoadEnable(false) clears it and removes the footer, and
     * setOnLoadMoreListener sets it again.
     */
    public boolean loadEnabled = true;                    //是否启动加载功能

    public boolean refreshEnabled;                           //是否启用下拉刷新
    /**
     * Guard against repeated loads: set in checkLoadMore just before loadMore, and cleared only by
     * setLoadComplete(true).
     */
    public boolean loadingMore;                                //是否正在加载

    // 头部
    public LinearLayout headerView; // 整个头部视图
    public ImageView arrowImageView;// 箭头
    public ProgressBar progressBar; // 进度条
    public TextView tipsTextView; //刷新提示文字
    public TextView lastUpdatedTextView; //刷新时间提示文字
    /**
     * Measured natural height of the header. A top padding of minus this value hides the header
     * above the list, and the drag distance divided by three must reach it to enter RELEASE.
     */
    public int headerHeight; // 头部视图高度

    /**
     * Holds one of the constants below; updateHeaderState switches on it, and onTouchEvent ignores
     * drags while it is REFRESHING or FREFRESHFINISH.
     */
    public int state; // 标记头部视图当前的状态，松开准备刷新、下拉准备刷新、正在刷新、正常、显示刷新结果
    final int RELEASE = 0; // 松开准备刷新
    final int PULL = 1; // 下拉准备刷新状态
    final int REFRESHING = 2; // 正在刷新
    final int DONE = 3; // 正常状态
    final int FREFRESHFINISH = 4; // 此状态下不响应拖动
    final int SHOW_RESULT = 100; // 刷新结束，显示结果文字


    // 下拉箭头翻转动画
    public RotateAnimation rotateUpAnimation;
    /**
     * Both animations rotate the arrow 180 degrees about its centre over 250 ms and keep the end
     * pose, so the arrow stays flipped until the opposite animation or clearAnimation runs.
     */
    public RotateAnimation rotateDownAnimation;

    // 按下时的y坐标
    public int startY;

    // 是否已在列表顶部开始记录拖动
    public boolean dragging;

    // 整个listView中第一个可见item的索引
    public int firstVisibleItem;

    /**
     * Set when PULL moves to RELEASE so that a later return to PULL plays rotateDownAnimation;
     * reset on ACTION_UP.
     */
    public boolean arrowFlipped;
    public String loadingText = "正在刷新...";
    //刷新完成，显示的字符串
    public String finishText;

    // 加载更多的底部视图
    public ListViewFoot footView;

    /**
     * Runs from both constructors, after the ListView itself has been built.
     */
    public final void initView(Context context) {
        this.setCacheColorHint(0);// 取消CacheColorHint
        inflater = LayoutInflater.from(context);
        footView = new ListViewFoot(context);


        // 实例化头部视图
        headerView = (LinearLayout) inflater.inflate(
                R.layout.mylist_header_layout, null);
        arrowImageView = (ImageView) headerView
                .findViewById(R.id.mylist_header_layout_arrowImageView);
        progressBar = (ProgressBar) headerView
                .findViewById(R.id.mylist_header_layout_progressBar);
        tipsTextView = (TextView) headerView
                .findViewById(R.id.mylist_header_layout_tipsTextView);
        lastUpdatedTextView = (TextView) headerView
                .findViewById(R.id.mylist_header_layout_lastUpdatedTextView);

        // The header is measured by hand because it has not been laid out yet, and headerHeight is
        // needed at once for the hiding padding.
        this.measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();

        // 添加底部、头部视图并设置滚动监听器
        this.addFooterView(footView);

        // Added as a non-selectable item at list position 0, so the firstVisibleItem == 0 checks
        // in onTouchEvent test whether the list is scrolled to its top.
        this.addHeaderView(headerView, null, false);
        // The list listens to its own scrolling: onScroll records the first visible position and
        // onScrollStateChanged drives load-more.
        this.setOnScrollListener(this);

        // 上拉动画
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateUpAnimation.setInterpolator(new LinearInterpolator());
        rotateUpAnimation.setDuration(250);
        rotateUpAnimation.setFillAfter(true);

        // 下拉动画
        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateDownAnimation.setInterpolator(new LinearInterpolator());
        rotateDownAnimation.setDuration(250);
        rotateDownAnimation.setFillAfter(true);

        // Starts in DONE with pulling off; only setonRefreshListener turns pulling on.
        state = DONE;
        // 默认没有下拉刷新功能
        refreshEnabled = false;
    }

    /**
     * Applies the visuals for the current state only, so callers set state first; FREFRESHFINISH
     * has no case, and the header is then left as it is.
     */
    public final void updateHeaderState() {
        switch (state) {
            case RELEASE:// 松开准备刷新状态
                arrowImageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

                tipsTextView.setVisibility(View.VISIBLE);
                lastUpdatedTextView.setVisibility(View.VISIBLE);

                arrowImageView.clearAnimation();
                // Flips the arrow up to show that releasing now will refresh.
                arrowImageView.startAnimation(rotateUpAnimation);// 向上翻

                tipsTextView.setText("松开刷新");
                break;

            case PULL:// 下拉准备刷新状态

                progressBar.setVisibility(View.GONE);
                tipsTextView.setVisibility(View.VISIBLE);
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.VISIBLE);

                // 从RELEASE_To_REFRESH状态转变来的
                if (arrowFlipped) {
                    arrowFlipped = false;
                    arrowImageView.clearAnimation();
                    arrowImageView.startAnimation(rotateDownAnimation);// 向下翻

                    tipsTextView.setText("下拉刷新");
                } else {
                    tipsTextView.setText("下拉刷新"); // 从DONE状态转变来的
                }
                break;
            case REFRESHING:// 正在刷新状态
                // Zero top padding shows the whole header while refreshing, whatever padding the
                // drag left behind.
                headerView.setPadding(0, 0, 0, 0);
                progressBar.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.GONE);

                tipsTextView.setText(loadingText);
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                break;
            case SHOW_RESULT:
                headerView.setPadding(0, 0, 0, 0);
                progressBar.setVisibility(View.GONE);

                arrowImageView.clearAnimation();

                tipsTextView.setText(finishText);
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                // After one second hideHeaderRunnable sets DONE and hides the header; new
                // Handler() binds to the calling thread's Looper, so this case must run on a
                // thread that has one, such as the UI thread.
                new Handler().postDelayed(hideHeaderRunnable, 1000);
                break;
            case DONE:// 回到正常状态
                // Pushes the header back out of view.
                headerView.setPadding(0, -1 * headerHeight, 0, 0);
                progressBar.setVisibility(View.GONE);
                arrowImageView.clearAnimation();
                tipsTextView.setText("下拉刷新");
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Posted from the SHOW_RESULT case; returns the header to DONE.
     */
    public Runnable hideHeaderRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                state = DONE;
                ScollListView.this.updateHeaderState();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * 检测是否加载更多
     */
    public final void checkLoadMore(AbsListView view, int scrollState) {
        if (!loadEnabled) {// 加载功能可用时，才进行数据检测加载工作
            return;
        }
        try {
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                    && loadingMore == false) {// 不是加载状态时
                // The last visible position equals the footer's position only when the footer is
                // on screen, that is, when the list is scrolled to its end; the check runs only
                // once scrolling is idle.
                if (view.getLastVisiblePosition() == view
                        .getPositionForView(footView)) {
                    // Set before the listener runs, so a setLoadComplete(true) from within it
                    // stands. The flag stays true until then; no further load is started.
                    loadingMore = true;
                    loadMore();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 计算headView的宽高
     */
    public final void measureView(View child) {
        // Without layout params, the header is measured as full width and wrap-content height.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Width is measured against an empty unspecified parent spec; only the resulting height is
        // used.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A fixed positive height is used exactly; wrap or match heights get UNSPECIFIED, so the
        // child reports its natural height, which becomes headerHeight.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }

        child.measure(childWidthSpec, childHeightSpec);
    }

    public final void loadMore() {

        // The footer is given state 2 with no text before the listener runs; with no listener the
        // footer is still updated and loadingMore stays true.
        footView.updateFootState(2, "");
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }


    public final void triggerRefresh() {
        if (refreshListener != null) {

            // state becomes SHOW_RESULT before the listener runs, but updateHeaderState is not
            // called here. The header keeps its REFRESHING look until updateHeaderState is called,
            // which then shows finishText and hides the header a second later. No branch of
            // onTouchEvent matches SHOW_RESULT, so drags are not tracked meanwhile.
            state = SHOW_RESULT;
            refreshListener.onRefresh();

        }
    }

    /********************************* 接口 *********************************************/
    /**
     * 设置加载完成
     */
    public void setLoadComplete(boolean loadsuccess, String errstr) {
        if (loadsuccess) {
            loadingMore = false;
        } else {
            // On failure loadingMore stays true, so idle scrolls no longer start loads; the footer
            // shows state 3 with errstr and loses its click listener.
            loadingMore = true;
            footView.updateFootState(3, errstr);
            footView.setOnClickListener(null);
        }
    }

    // 接口方法实现
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // Kept for onTouchEvent, which starts a pull only while this is 0.
        this.firstVisibleItem = firstVisibleItem;

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        checkLoadMore(view, scrollState);

    }

    /**
     * 触屏
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With refresh off, every event goes straight to ListView.
        if (refreshEnabled) {

            int y;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Records the start point only when the list is already at the top; otherwise
                    // a drag can still start later in ACTION_MOVE.
                    if (firstVisibleItem == 0 && !dragging) {
                        // 判断listView是否已经滑到顶部
                        dragging = true;
                        startY = (int) ev.getY();
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    y = (int) ev.getY();

                    // 判断listView是否已经滑到顶部
                    if (!dragging && firstVisibleItem == 0) {
                        dragging = true;
                        startY = y;
                    }

                    if (state != REFRESHING && dragging
                            && state != FREFRESHFINISH) {

                        /**
                         * 下面这段代码是按几个状态来讲解的：(松开刷新状态、下拉刷新状态、正常状态)
                         */

                        if (state == RELEASE) {// 松开准备刷新状态下
                            // Keeps the list pinned to its top while the header is being pulled.
                            setSelection(0);

                            // 向上拖回到头部高度以内(回到下拉刷新状态)
                            if ((y - startY) / 3 < headerHeight
                                    && y - startY > 0) {
                                state = PULL;
                                updateHeaderState();
                            }
                            // 向上拖动，回到正常状态
                            else if (y - startY <= 0) {
                                state = DONE;
                                updateHeaderState();
                            }
                        }

                        // Runs in the same event after the RELEASE block, so a state that just
                        // became PULL is checked again here.
                        if (state == PULL) {// 下拉准备刷新状态
                            setSelection(0);

                            // 向下拖动足够距离，进入松开刷新状态
                            if ((y - startY) / 3 >= headerHeight) {
                                state = RELEASE;
                                arrowFlipped = true;
                                updateHeaderState();
                            }
                            // 向上拖动，回到正常状态
                            else if (y - startY <= 0) {
                                state = DONE;
                                updateHeaderState();
                            }
                        }

                        // Any downward movement from DONE starts a pull.
                        if (state == DONE && y - startY > 0) {
                            state = PULL;
                            updateHeaderState();
                        }

                        if (state == PULL) {
                            // Top padding grows from -headerHeight with the drag: headerHeight 60
                            // and a drag of 90 give -60 + 30 = -30, so half the header shows.
                            headerView
                                    .setPadding(0,
                                            -1 * headerHeight + (y - startY) / 3,
                                            0, 0);
                        }

                        if (state == RELEASE) {
                            // Past the threshold the padding turns positive: a drag of 240 with
                            // headerHeight 60 gives 80 - 60 = 20, leaving a gap above the header.
                            headerView.setPadding(0, (y - startY) / 3
                                    - headerHeight, 0, 0);
                        }
                    }

                    break;

                case MotionEvent.ACTION_UP:
                    if (state != REFRESHING && state != FREFRESHFINISH) {

                        // Releasing before the threshold hides the header without refreshing.
                        if (state == PULL) {
                            state = DONE;
                            updateHeaderState();
                        }
                        if (state == RELEASE) {
                            // REFRESHING is drawn before the listener is called; triggerRefresh
                            // then changes state to SHOW_RESULT.
                            state = REFRESHING;
                            updateHeaderState();
                            triggerRefresh();// 刷新数据
                        }
                    }
                    // Resetting these lets the next gesture start a fresh pull measurement.
                    dragging = false;
                    arrowFlipped = false;
                    break;

            }
        }
        // The event is always passed on, so normal scrolling and clicks keep working during pulls.
        return super.onTouchEvent(ev);
    }

    // 设置刷新时间
    public void setAdapter(BaseAdapter adapter) {
        // Overloads ListView.setAdapter(ListAdapter) rather than overriding it, so only calls
        // whose argument is typed as BaseAdapter stamp the current time, formatted for the device
        // locale.
        lastUpdatedTextView.setText("最近更新:" + new Date().toLocaleString());
        super.setAdapter(adapter);
    }


    // 设置加载图标显示/隐藏
    public void setFootShow(boolean show) {
        if (show) {
            footView.setVisibility(View.VISIBLE);
        } else {
            // GONE also gives up the footer's space, unlike INVISIBLE.
            footView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置是否需要加载功能
     */
    public void setLoadEnable(boolean loadEnable) {
        loadEnabled = loadEnable;
        // The footer is removed only when loading is turned off; a later setOnLoadMoreListener
        // sets the flag back to true but does not add the footer again.
        if (!loadEnable) {
            removeFooterView(footView);
        }
    }

    /**
     * 设置加载监听器
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        // Registering a listener turns loading back on, even after setLoadEnable(false).
        loadEnabled = true;
        loadMoreListener = listener;
    }

    /**
     * 设置刷新监听器
     */
    public void setonRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        // Pull-to-refresh stays off until a listener is set, because initView clears
        // refreshEnabled.
        refreshEnabled = true;
    }

    /**
     * 刷新监听器
     *
     */
    public interface OnRefreshListener {
        public void onRefresh();
    }

    /**
     * 加载接口
     */
    public interface OnLoadMoreListener {
        public void onLoadMore();
    }

    /**
     * Both constructors finish with initView, which needs the context to inflate the header and
     * build the footer.
     */
    public ScollListView(Context context) {
        super(context);
        initView(context);
    }

    public ScollListView(Context context, AttributeSet attrs) {

        super(context, attrs);
        initView(context);
    }
}
