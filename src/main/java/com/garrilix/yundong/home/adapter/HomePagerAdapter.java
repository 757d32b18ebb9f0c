/*
 * Supplies the five home tabs to a ViewPager and reports an analytics event when a tab is
 * selected. The fragments are created once in the constructor and kept in a list, so getItem hands
 * back the same instance for a position. Selection events are reported only after setTabsIndicator
 * has been given a non-null indicator.
 */
package com.garrilix.yundong.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.EventReporter;
import com.garrilix.yundong.home.fragment.HomeMainFragment;
import com.garrilix.yundong.home.fragment.HomeMeFragment;
import com.garrilix.yundong.home.view.tab.AlphaTabsIndicator;
import com.garrilix.yundong.lottery.fragment.CircleLotteryFragment;
import com.garrilix.yundong.lottery.fragment.GuessIdiomFragment;
import com.garrilix.yundong.lottery.fragment.LuckyRedFragment;

import java.util.ArrayList;
import java.util.List;

public class HomePagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

    public List<Fragment> fragments;
    public AlphaTabsIndicator tabsIndicator;

    /**
     * The order of the additions fixes tab positions 0 to 4, which onPageSelected maps to event
     * names; reordering here requires changing those branches too.
     */
    public HomePagerAdapter(FragmentManager fm, boolean isFragmentResume) {
        super(fm);
        fragments = new ArrayList<>();
        fragments.add(HomeMainFragment.newInstance());
        fragments.add(CircleLotteryFragment.newInstance(true));
        fragments.add(LuckyRedFragment.newInstance(true));
        fragments.add(GuessIdiomFragment.newInstance(true));
        fragments.add(HomeMeFragment.newInstance());
    }

    public void setTabsIndicator(AlphaTabsIndicator tabsIndicator) {
        this.tabsIndicator = tabsIndicator;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Returns the pre-built instance rather than creating one, so each request for a position gets
     * the same fragment object.
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Nothing is reported until an indicator is attached, even though the indicator is not
        // otherwise used in this method.
        if (null == tabsIndicator) {
            return;
        }

        // Example: selecting position 2 reports count_click_chb; a position outside 0 to 4 reports
        // nothing.
        if(position == 0){
            EventReporter.getInstance().reportEvent(AppApplication.getContext(),"count_click_llz");
        } else if (1 == position) {
            EventReporter.getInstance().reportEvent(AppApplication.getContext(),"count_click_dzp");
        } else if (2 == position) {
            EventReporter.getInstance().reportEvent(AppApplication.getContext(),"count_click_chb");
        } else if(3 == position){
            EventReporter.getInstance().reportEvent(AppApplication.getContext(),"count_click_tab_ccy");
        }else if(4 == position){
            EventReporter.getInstance().reportEvent(AppApplication.getContext(),"count_into_my");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
