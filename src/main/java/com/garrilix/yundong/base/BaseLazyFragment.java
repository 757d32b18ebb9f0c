/*
 * Base fragment on the ImmersionBar fragment class that turns its visibility callbacks into
 * loadData and releaseData hooks, both empty here for subclasses to override. It leaves the
 * lazy-view and immersion-bar hooks empty and mirrors the user-visible hint in userVisible.
 */
package com.garrilix.yundong.base;

public class BaseLazyFragment extends com.gyf.immersionbar.components.ImmersionFragment {
    public boolean userVisible;//是否可见
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            userVisible = true;
        }else {
            userVisible = false;
        }
    }

    @Override
    public void onLazyAfterView() {
    }

    @Override
    public void onLazyBeforeView() {
    }

    @Override
    public void initImmersionBar() {
    }

    // ImmersionFragment reports visibility through onVisible/onInvisible; subclasses load and release there.
    @Override
    public void onVisible() {
        loadData();
    }

    @Override
    public void onInvisible() {
        releaseData();
    }

    public void loadData() {
    }

    public void releaseData() {
    }

}
