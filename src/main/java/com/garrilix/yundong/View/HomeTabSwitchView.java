/*
 * A two-tab switch built from an inflated RadioGroup: checking a button sets the group's selected
 * flag and reports tab 0 or 1 to an optional TabChangeListener. setCheckItem chooses a tab from
 * code, and that path reaches the listener through the same checked-change callback.
 */
package com.garrilix.yundong.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrilix.yundong.R;

public class HomeTabSwitchView extends FrameLayout implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup radioGroup;

    private TabChangeListener tabChangeListener;

    private RadioButton firstRadioButton, secondRadioButton;

    public HomeTabSwitchView(@NonNull Context context) {
        this(context,null);
    }

    public HomeTabSwitchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * The shorter constructors chain here, so the layout is inflated once whichever constructor
     * the framework uses.
     */
    public HomeTabSwitchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View home_tab_view = View.inflate(context, R.layout.home_tab_switch_view, null);
        radioGroup = home_tab_view.findViewById(R.id.rootView);
        firstRadioButton = home_tab_view.findViewById(R.id.rb1);
        secondRadioButton = home_tab_view.findViewById(R.id.rb2);
        // Starts selected to match the first tab; the flag is true for tab 0 and false for tab 1.
        radioGroup.setSelected(true);
        radioGroup.setOnCheckedChangeListener(this);
        addView(home_tab_view);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // clearCheck reports -1, which matches neither case, so only a real choice reaches the
        // listener.
        switch (checkedId){
            case R.id.rb1:
                radioGroup.setSelected(true);
                if (tabChangeListener != null) {
                    tabChangeListener.onHomeTabChange(0);
                }
                break;
            case R.id.rb2:
                radioGroup.setSelected(false);
                if (tabChangeListener != null) {
                    tabChangeListener.onHomeTabChange(1);
                }
                break;
        }
    }

    /**
     * 设置选中
     * @param home_title_type
     */
    public void setCheckItem(int home_title_type) {
        // Clearing first makes setChecked cause a change even when that button is already checked,
        // so the listener hears every call. Any value other than 1 selects the first tab, e.g. 0
        // and 5 both give tab 0.
        if (radioGroup != null) {
            radioGroup.clearCheck();
        }
        if (home_title_type == 1 && secondRadioButton != null) {
            secondRadioButton.setChecked(true);
        } else if (firstRadioButton != null) {
            firstRadioButton.setChecked(true);
        }
    }

    /**
     * 上下标题切换监听
     */
    public interface TabChangeListener {
        void onHomeTabChange(int type);
    }

    /**
     * Replaces any earlier listener; null turns notifications off.
     */
    public void setHomeTabChangeListener(TabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }
}
