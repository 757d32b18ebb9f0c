/*
 * A footer row for a list that inflates a progress bar and a status text and switches them between
 * a load-more prompt, a loading state and an end-of-list message chosen by updateFootState.
 */
package com.garrilix.yundong.View;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrilix.yundong.R;

public class ListViewFoot extends LinearLayout {

    /**
     * 上下文
     */
    private Context context;

    /**
     * listViewFoot布局变量
     */
    private View footView;

    /**
     * 进度条
     */
    private ProgressBar progressBar;
    /**
     * 状态
     */
    private TextView stateText;

    /**
     * Only these two constructors exist, so the view can be built in code or from XML but not with
     * a style attribute.
     */
    public ListViewFoot(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ListViewFoot(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 初始化底部页面
     *
     * @param context context
     */
    private void initView(Context context) {
        this.context = context;
        footView = LayoutInflater.from(context).inflate(R.layout.listview_foot_layout, null);
        // Inflated without a parent, the layout gets no params from its XML root, so full width
        // and wrapped height are set before adding it.
        footView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(footView);
        progressBar = footView.findViewById(R.id.pb);
        stateText = footView.findViewById(R.id.tv_state);
    }


    /**
     * 更新footView状态
     *
     * @param state state状态, 1 显示 查看更多,
     *              2 显示 加载中.... ,
     *              3  没有更多内容提示 ,
     *              其他的为没有要加载的
     * @param showTipStr 如果state为3，它就变成提示内容，为""时默认为 ～没有咯～
     */
    public void updateFootState(int state,String showTipStr){
        // States other than 1, 2 or 3 change nothing and leave the previous text and spinner in
        // place; showTipStr is read only for state 3, where null or empty falls back to the
        // default message.
        if (state == 1) {
            progressBar.setVisibility(View.GONE);
            stateText.setText("点击查看更多");
        }else if (state == 2) {
            progressBar.setVisibility(View.VISIBLE);
            stateText.setText("加载中......");
        }else if (state == 3) {
            progressBar.setVisibility(View.GONE);
            if (TextUtils.isEmpty(showTipStr)){
                stateText.setText("～没有咯～");
            }else {
                stateText.setText(showTipStr);
            }
        }
    }
}
