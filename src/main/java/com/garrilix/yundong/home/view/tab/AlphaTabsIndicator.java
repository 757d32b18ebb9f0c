/*
 * Turns the children of this LinearLayout into tabs for a ViewPager, one child per page.
 * setViewPager registers this view as the pager's page-change listener and gives each child a
 * click listener that jumps to the page with the same index. Page-change callbacks then keep the
 * tabs in step: onPageScrolled blends the alpha of the two tabs around the scroll position, and
 * onPageSelected fixes which tab is selected and fully opaque.
 */
package com.garrilix.yundong.home.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * 首页底部标签栏: one child per ViewPager page. A tap selects the page; while the pages scroll the
 * two neighbouring tabs cross-fade, and the selected tab is fully opaque.
 */
public class AlphaTabsIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    public static final float UNSELECTED_ALPHA = 0.5f;

    /**
     * Null until setViewPager is called; the click listeners read it through the outer instance
     * when a tab is tapped.
     */
    public ViewPager viewPager;

    public AlphaTabsIndicator(Context context) {
        super(context);
    }

    public AlphaTabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Tabs must already be children when this runs, because click listeners go only to the
     * children present now.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        for (int i = 0; i < getChildCount(); i++) {
            // Copied into a final local so each anonymous listener keeps its own page index
            // instead of the loop variable.
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing false jumps straight to the page without a smooth scroll;
                    // onPageSelected then updates the tabs.
                    AlphaTabsIndicator.this.viewPager.setCurrentItem(index, false);
                }
            });
        }
        // Syncs the tabs with the pager's current page, since no onPageSelected arrives for a page
        // that is already showing.
        setTabCurrentItem(viewPager.getCurrentItem());
    }

    public void setTabCurrentItem(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            // Tabs with an index past the pager's page count are simply never selected; a position
            // with no tab deselects every tab.
            tab.setSelected(i == position);
            tab.setAlpha(i == position ? 1f : UNSELECTED_ALPHA);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // An offset of 0 means the pager rests on a page, and the last tab has no right neighbour
        // to fade toward, so both cases change nothing.
        if (positionOffset > 0 && position + 1 < getChildCount()) {
            // With positionOffset 0.4 the left tab gets 1 - 0.5 * 0.4 = 0.8 and the right tab 0.5
            // + 0.5 * 0.4 = 0.7, so each moves linearly between 1 and UNSELECTED_ALPHA.
            getChildAt(position).setAlpha(1f - (1f - UNSELECTED_ALPHA) * positionOffset);
            getChildAt(position + 1).setAlpha(UNSELECTED_ALPHA + (1f - UNSELECTED_ALPHA) * positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setTabCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
